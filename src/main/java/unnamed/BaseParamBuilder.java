/*
 * Collects device and app facts into a map of base request parameters: id, time zone, package, OS
 * and app version, device model, channel, sub-channel and locale. Its helpers return fallback
 * values instead of failing: an empty string for a missing ANDROID_ID and Integer.MAX_VALUE when
 * the version code can't be read.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BaseParamBuilder {
    private static String getTimeZoneId() { return TimeZone.getDefault().getID(); }
    public static String getAndroidID(Context context){
        String device_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes "", so the "aid" entry is never null.
        return device_id==null?"":device_id;
    }

    public static String getAndroidOsVersion() { return Build.VERSION.RELEASE; }

    public static int getApkVersion(Context context){
        int version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // On failure "ver" becomes "2147483647".
            version = Integer.MAX_VALUE;
        }
        return version;
    }

    public static Map<String, String> getBaseParam(Context context){
        Map<String, String> params = new HashMap<>();
        params.put("aid", getAndroidID(context));
        params.put("timezone", getTimeZoneId());
        params.put("pkg_name", context.getPackageName());
        params.put("cid", "50");
        params.put("os_ver", getAndroidOsVersion());
        params.put("ver", String.valueOf(getApkVersion(context)));
        params.put("model_code", getDeviceModel());
        params.put("ch", WallpaperUtils.getChannel(context));
        // An empty string is used when no sub-channel has been stored.
        params.put("sub_ch", PreferenceProvider.getStatShared(context).getString("sub_ch", ""));
        // Language and country joined by a dash, e.g. "en-US"; when the locale has no country this
        // gives "en-".
        params.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());

        return params;
    }

    // Manufacturer followed by the model, with any manufacturer prefix stripped from the model
    public static String getDeviceModel() {
        String model = Build.MODEL;
        String brand = Build.MANUFACTURER;

        if (brand != null) {
            // Build.BRAND is used only when the manufacturer is empty, and "UNKNOWN" only when the
            // brand is empty too.
            if (brand.isEmpty() && (brand = Build.BRAND) != null && brand.isEmpty()) {
                brand = "UNKNOWN";
            }
        }

        // The prefix match ignores case. A maker "Maker" with model "MAKER X1" matches "maker "
        // and drops 6 characters, giving "Maker X1"; with model "MakerX1" the bare prefix branch
        // drops 5 characters, giving the same result.
        if (model.toLowerCase().startsWith(brand.toLowerCase() + " ") ||
                model.toLowerCase().startsWith(brand.toLowerCase() + "_") ||
                model.toLowerCase().startsWith(brand.toLowerCase() + "-"))
            model = model.substring(brand.length() + 1);
        else if (model.toLowerCase().startsWith(brand.toLowerCase()))
            model = model.substring(brand.length());

        return brand + " " + model;
    }
}
