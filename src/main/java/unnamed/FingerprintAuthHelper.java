/*
 * Decides whether the fingerprint unlock option can work on this device, and if not, resets the
 * stored fingerprint setting to its off values. Subclasses supply setup and the hardware and
 * enrollment checks, and isFingerprintAuthAvailable combines those checks. checkOSKeyGuardState
 * reads one shared preference group and runs a different set of checks for Samsung and non-Samsung
 * devices. It writes the reset back when those checks fail. On Samsung devices, a
 * SecurityException from the checks shows a help dialog, but only when the given context is a
 * Main2Activity.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.Main2Activity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SLHelpTextDialog;

/**
 * 指纹辅助类
 */

public abstract class FingerprintAuthHelper {

    /**
     * Cached application context, set on the first isSystemKeyguardOn call; later calls ignore the
     * context they are given.
     */
    private Context appContext;

    /**
     * In SystemFingerprintHelper, both checks below report false until this has run.
     */
    public abstract boolean setupFPApi(Context context);

    /**
     *  @return true 如果当前设备有指纹硬件，并且支持指纹API，否则返回 false
     */
    public abstract boolean isHardwareDetected();

    /**
     * @return  true 如果当前设备录入指纹，否则返回 false
     */
    public abstract boolean hasEnrolledFingerprint();

    /**
     * @return 配置是活动的
     */
    public boolean isFingerprintAuthAvailable(){

        // Both checks must be true; when no hardware is detected, the enrollment check is skipped
        // by short-circuit evaluation.
        return isHardwareDetected() && hasEnrolledFingerprint();

    }

    /**
     * 检测钥匙圈状态
     * @return true 钥匙圈是开启的， false 钥匙圈未开启
     */

    public boolean isSystemKeyguardOn(Context context){

        if (appContext == null){
            appContext = context.getApplicationContext();
        }

        // A null KeyguardManager makes this method return false.
        KeyguardManager kgm = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);

        if (kgm != null) {
            return kgm.isKeyguardSecure();
        }

        return false;

    }

    /**
     * 检查应用锁状态 - 如果 LockSettings 里的 pwdtype 属性不为 3，那么钥匙圈即为开启状态
     **/
    public boolean isKeyguardOn(Context context){

        return LockSettings.getPwdStyle(context) != 3;

    }

    /**
     * 检测是否为三星设备
     * @param context
     * @return true 是三星设备
     */
    public static boolean isSamsungDevice(Context context) {

        // Returns true only when the brand code is 1.
        return WallpaperUtils.identifyDeviceBrand() == 1;

    }

    public static short checkUserTag(Context context){

        // Returns 0 when the stored flag is true and 2 otherwise, including when the flag was
        // never written. Callers treat 0 as a reason to leave the settings untouched.
        return (PreferenceProvider.getFingerEnableShared(context).getBoolean(
                "is_stupid_man", false)) ? (short) 0 : (short) 2;

    }

    /**
     * 检查指纹的开关配置
     */
    public void checkOSKeyGuardState(Context context){

        // 读取指纹配置类型，默认值为 3
        int fingerPrintSettingsType = PreferenceProvider
                .getFingerEnableShared(context).getInt(
                        "fingerprint_settings_real_soft_type", 3);

        // Samsung devices skip the keyguard checks used in the other branch and run their checks
        // inside a try that catches SecurityException.
        if (isSamsungDevice(context)) {

            try {

                if (checkUserTag(context) == 0){

                    return;

                }

                // 指纹对应 type 不等于 2 时不处理
                if (fingerPrintSettingsType != 2){

                    return;

                }

                // 指纹可用时不处理
                if (isFingerprintAuthAvailable()){

                    return;

                }

                // commit writes synchronously, so the reset is stored before this method returns.
                // Type 3 matches the default read above.
                PreferenceProvider.getFingerEnableShared(context).edit()
                                  .putBoolean("fingerprint_toggle_on", false)
                                  .putInt("fingerprint_settings_real_soft_type", 3)
                                  .commit();

            } catch (SecurityException e1) {

                e1.printStackTrace();

                SLHelpTextDialog faultKnoxGuard = SLHelpTextDialog.newInstance(
                        new SLHelpTextDialog.BundleBuilder()
                            .setResDialogTitle(R.string.app_name)
                            .setResDialogMessage(R.string.knox_security_exception_message)
                            .setPositiveBtn(R.string.knox_security_exception_positive)
                            .setNegativeBtn(R.string.cancel)
                            .setShouldShowNegativeBtn(true)
                            .build(),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                // With any other context there is no fragment manager to use, so the dialog is
                // built but never shown.
                if (context instanceof Main2Activity){

                    faultKnoxGuard.show(((Main2Activity) context)
                            .getFragmentManager(), "dialog_knox_exception");

                }

            }
        }

        // 非三星设备
        else {

            // 系统钥匙圈未开启、指纹不可用或应用锁未开启时，关闭指纹配置
            if (checkUserTag(context) == 0
                    || fingerPrintSettingsType != 2
                    || isSystemKeyguardOn(context)
                    && isFingerprintAuthAvailable()
                    && isKeyguardOn(context)){
                // Example: tag 2, type 2, a secure keyguard, an available fingerprint and pwd
                // style 1 make the last group true, so nothing changes. With pwd style 3 the
                // condition is false and the setting is reset.
                return;
            }

            PreferenceProvider.getFingerEnableShared(context).edit()
                    .putBoolean("fingerprint_toggle_on", false)
                    .putInt("fingerprint_settings_real_soft_type", 3).commit();

        }

    }
    
}
