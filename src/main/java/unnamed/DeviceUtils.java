package unnamed;

import android.os.Environment;

public class DeviceUtils {

    /**
     * Whether the external storage is mounted and writable.
     */
    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
