/*
 * Implements the fingerprint checks of FingerprintAuthHelper as one process-wide instance created
 * through an enum holder. setupFPApi must run first: it caches the application context and stores
 * a manager in one untyped field. On Android 6.0 and above that manager is the platform
 * FingerprintManager, and below it is FingerprintManagerCompat. Both checks return false while the
 * field is null. Each check picks its cast with the same SDK test used at setup.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/**
 * Fingerprint API helper: system FingerprintManager on Android >= 6.0, compat manager below
 */
public class SystemFingerprintHelper extends FingerprintAuthHelper {

    /**
     * 单例初始化
     */
    private SystemFingerprintHelper() {
    }

    /**
     * 把类的实例化放在枚举中，枚举常量在 Java 中只会有一个
     * 这样就可以有效保证唯一性
     */
    public enum SingletonHolder {
        INSTANCE;
        SystemFingerprintHelper instance;

        SingletonHolder() {

            // Built once, when the enum constant is initialized on first use of SingletonHolder.
            instance = new SystemFingerprintHelper();

        }

        public static SystemFingerprintHelper getInstance(){

            return INSTANCE.instance;

        }

    }

    /**
     * Kept separate from the parent's appContext, so setting one does not fill the other.
     */
    private Context appContext2;
    /**
     * Holds either a FingerprintManager or a FingerprintManagerCompat, depending on SDK level. The casts below must use
     * the same version test.
     */
    private Object platformManager;

    @Override
    public boolean setupFPApi(Context context) {

        if (appContext2 == null) {

            appContext2 = context.getApplicationContext();
        }

        // If getSystemService returns null, both checks below report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            platformManager = appContext2
                    .getSystemService(Context.FINGERPRINT_SERVICE);

        } else {

            platformManager = FingerprintManagerCompat
                    .from(appContext2);
        }

        // Returns true in every case, even when the manager came back null.
        return true;

    }

    @Override
    public boolean hasEnrolledFingerprint() {

        if (platformManager != null) {

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    (((FingerprintManager) platformManager).hasEnrolledFingerprints())
                    : ((FingerprintManagerCompat) platformManager)
                    .hasEnrolledFingerprints();
        }

        return false;

    }

    @Override
    public boolean isHardwareDetected() {

        if (platformManager != null) {

            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                    (((FingerprintManager) platformManager)
                            .isHardwareDetected())
                    : (((FingerprintManagerCompat) platformManager)
                    .isHardwareDetected());
        }

        return false;

    }

}
