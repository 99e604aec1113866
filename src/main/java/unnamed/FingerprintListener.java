/*
 * Starts and stops fingerprint authentication through the support-library FingerprintManagerCompat
 * for an activity. startFingerPrintListen passes a shared CancellationSignal and the caller's
 * callback to authenticate. stopsFingerPrintListen cancels that signal and clears it, so the next
 * start builds a fresh one. The manager is created in the constructor and rebuilt lazily if it is
 * ever null.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * 智能指纹 - 指纹监听器
 */

public class FingerprintListener {

    /**
     * 指纹专用 解锁接口
     */
    private FingerprintManagerCompat fingerprintManager;
    /**
     * 指纹专用 取消信号
     */
    public CancellationSignal cancelSignal = new CancellationSignal();

    public FingerprintListener(Activity act){

        fingerprintManager = FingerprintManagerCompat.from(act);

    }

    /**
     * 指纹监听
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void startFingerPrintListen(Activity act, FingerprintManagerCompat.AuthenticationCallback callback) {

        // Needed after stopsFingerPrintListen has nulled the signal, so that a cancelled signal is
        // not handed to authenticate again.
        if (cancelSignal == null) {
            cancelSignal = new CancellationSignal();
        }

        if (fingerprintManager == null){
            fingerprintManager = FingerprintManagerCompat.from(act);
        }

        // 认证过程中的异常一律忽略
        try {
            // Passes no crypto object, flags 0 and no handler. Any Throwable is swallowed, so the
            // caller learns of results only through the callback.
            fingerprintManager.authenticate(null, 0, cancelSignal, callback,
                    null);
        } catch (Throwable ignore){
        }

    }

    /**
     * 停止获取指纹
     */
    public void stopsFingerPrintListen(){

        // Repeated calls do nothing once the signal is null.
        if (cancelSignal != null){
            cancelSignal.cancel();
            cancelSignal = null;
        }

    }

}
