/*
 * Static helpers that format durations as "mm:ss", hash text to hex MD5, render and compare dates,
 * convert dp to pixels, read screen size, query installed packages and pick random integers. Each
 * method stands alone apart from two links: getInstallDateBetweenNow feeds an install time into
 * daysBetween, and the interstitial pair shares the stat preferences keys "result_interstitial"
 * and "result_interstitial_last_show_time". The check method only reads those keys, so the caller
 * must call updateFirstUserForResultInterstitial after each show for the four-show, two-day limit
 * to advance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class AppUtils {
    /**
     * Splits milliseconds into whole minutes and seconds, dropping leftover millis. For example,
     * 125000 gives 125 s and "02:05". Minutes are not wrapped into hours, so 3725000 gives
     * "62:05".
     */
    public static String FormatToTimeStr(int millis) {
        int totalSeconds = millis / 1000;
        int minutes = 0;
        int seconds = totalSeconds;
        if (totalSeconds >= 60) {
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
        }

        return padZero(minutes) + ":" + padZero(seconds);
    }

    /**
     * Same split as the int overload, for long millisecond values.
     */
    public static String FormatToTimeStr(long millis) {
        long totalSeconds = millis / 1000L;
        long minutes = 0L;
        long seconds = totalSeconds;
        if (totalSeconds >= 60L) {
            minutes = totalSeconds / 60L;
            seconds = totalSeconds % 60L;
        }

        return padZero(minutes) + ":" + padZero(seconds);
    }

    /**
     * Returns 32 lowercase hex characters, two per digest byte, or null if MD5 is unavailable. The
     * bytes come from the platform default charset, and a null text throws.
     */
    public static String MD5Encode(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuffer buffer = new StringBuffer();
            byte[] hash = digest.digest(text.getBytes());

            for (int i = 0; i < hash.length; ++i) {
                // Masking with 255 turns the signed byte into 0..255. A value below 16 gives one
                // hex digit, so a zero is prepended first: 0x0A becomes "0a".
                String hex = Integer.toHexString(hash[i] & 255);
                if (hex.length() == 1) {
                    buffer.append(0);
                }

                buffer.append(hex);
            }

            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a leading zero below 10 so both time fields are at least two digits wide.
     */
    private static String padZero(int value) {
        StringBuilder builder;
        if (value < 10) {
            builder = new StringBuilder();
            builder.append("0");
            builder.append(value);
            return builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append("");
            builder.append(value);
            return builder.toString();
        }
    }

    private static String padZero(long value) {
        StringBuilder builder;
        if (value < 10L) {
            builder = new StringBuilder();
            builder.append("0");
            builder.append(value);
            return builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append("");
            builder.append(value);
            return builder.toString();
        }
    }

    /**
     * The start is cut back to its local midnight before subtracting, so the count is whole
     * 24-hour periods from that midnight. For a start at 15:00 on day 1 and an end at 10:00 on day
     * 3 the result is 2.
     */
    public static int daysBetween(long start, long end) {
        Date startDate = new Date(start);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String startDay = format.format(startDate);
        int days;

        // Counts from midnight of the start day
        try {
            // Division truncates toward zero. A count outside int range makes Integer.valueOf
            // throw, and that is caught below as 0.
            days = Integer.valueOf(String.valueOf((end - format.parse(startDay).getTime()) / 86400000L));
        } catch (Exception e) {
            e.printStackTrace();
            days = 0;
        }

        return days;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest: at density 2.75, 10 dp is 27.5 and becomes
        // 28 px.
        return (int) ((float) dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int formatDiskSize(long bytes) {
        // Truncating division by 1048576 (1024 × 1024) gives whole mebibytes, so 1.5 MiB gives 1.
        return (int) (bytes / 1048576L);
    }

    public static String getDate(Date date) {
        // Month-name output follows the device default locale, unlike the English-locale formats
        // below.
        return new SimpleDateFormat("MMM dd").format(date);
    }

    public static String getDateStringForToday() {
        return (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)).format(new Date());
    }

    public static String getDateStringForToday3() {
        return (new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH)).format(new Date());
    }

    public static String getDateStringFromLong2(long time) {
        return (new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)).format(new Date(time));
    }

    public static Uri getGooglePlayUri(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("https://play.google.com/store/apps/details?id=");
            builder.append(packageName);
            return Uri.parse(builder.toString());
        }
    }

    /**
     * Returns {hours, minutes}. The minute part always has 1 added, so 5400000 ms gives {1, 31}.
     */
    public static long[] getHMStringByTime(long time) {
        long hours = time / 3600000L;
        return new long[]{hours, time % 3600000L / 60000L + 1L};
    }

    public static int getHourInDay() {
        // Hour of day, 0 to 23, in the device default time zone.
        return Integer.valueOf((new SimpleDateFormat("HH", Locale.ENGLISH)).format(new Date()));
    }

    public static int getInstallDateBetweenNow(Context context) {
        // A stored time of 0 is replaced by now, so the day count becomes 0.
        long installTime = WallpaperUtils.getInstallTimeByPackageName(context, context.getPackageName(), context.getPackageManager());
        if (installTime == 0L) {
            installTime = System.currentTimeMillis();
        }

        return daysBetween(installTime, System.currentTimeMillis());
    }

    public static String getNameByPackage(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // 8192: also match uninstalled packages
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 8192);
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception e) {
            // Any failure, including an unknown package, yields null rather than an exception.
            return null;
        }
    }

    public static int getSaverRandomTime() {
        // nextInt(41) gives 0..40, so the result is 20..60 inclusive.
        return (new Random()).nextInt(41) + 20;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the full display size, not only the area left for app content.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getSixRandom() {
        // 100000 + 0..899999 keeps the result at exactly six digits, 100000..999999.
        return (new Random()).nextInt(900000) + 100000;
    }

    public static int getStrongRandom() {
        // Result is 2..5 inclusive.
        return (new Random()).nextInt(4) + 2;
    }

    public static String getTime(Date date) {
        return (new SimpleDateFormat("HH:mm", Locale.ENGLISH)).format(date);
    }

    public static String getTimeString(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return format.format(new Date(time));
    }

    public static int getTodayDayInYear() {
        // Uses a fixed GMT+8 zone, while the other date helpers use the device zone, so near
        // midnight the day can differ from local dates. The result is 1..366.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        calendar.setTimeInMillis(System.currentTimeMillis());
        // 6: Calendar.DAY_OF_YEAR
        return calendar.get(6);
    }

    public static String getWeek(Date date) {
        return (new SimpleDateFormat("E")).format(date);
    }

    public static String getWeekString(long time, String pattern, Context context) {
        // Pattern text is rendered in the device default locale.
        return (new SimpleDateFormat(pattern)).format(new Date(time));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        // A null context or an unknown package both return false. The lookup exception is only
        // logged.
        if (context == null) {
            return false;
        } else {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo != null) {
                installed = true;
            }

            return installed;
        }
    }

    public static boolean isFirstUserForResultInterstitial(Context context) {
        SharedPreferences statShared = PreferenceProvider.getStatShared(context);
        // With nothing stored yet, the count is 0 and the last time is 0, so the first call passes
        // both tests.
        int showCount = statShared.getInt("result_interstitial", 0);
        long lastShowTime = statShared.getLong("result_interstitial_last_show_time", 0L);
        // At most 4 shows, at least two days apart
        return System.currentTimeMillis() - lastShowTime > 172800000L && showCount < 4;
    }

    /**
     * Raises the show count by one and stamps the current time, in two separate commits. Until
     * this runs, the check keeps returning the same answer.
     */
    public static void updateFirstUserForResultInterstitial(Context context) {
        SharedPreferences statShared = PreferenceProvider.getStatShared(context);
        int showCount = statShared.getInt("result_interstitial", 0);
        statShared.edit().putInt("result_interstitial", showCount + 1).commit();
        statShared.edit().putLong("result_interstitial_last_show_time", System.currentTimeMillis()).commit();
    }
}
