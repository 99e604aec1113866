/*
 * Static helpers for a wallpaper and screen-lock app. They build paths under the app's private
 * files directory, read and write wallpaper, login and usage settings through PreferenceProvider's
 * two SharedPreferences stores, render pattern and PIN preview bitmaps, save bitmaps and views as
 * PNG files, and query the package manager about other apps. The two preview renderers share a
 * 3-column grid of 12 cells numbered 0 to 11, convert password strings with translatorTo, pick
 * unused cells with getRestPoint and finish with getRoundBitmap. The gallery flow runs
 * openGalleryCus, then initGalleryInfo, then startPhotoPick, which stores the config in
 * GalleryManager before launching the picker. Many methods catch and log their exceptions and
 * report failure as null, false, "" or 0 instead of throwing.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.DailyWallpaperRecommend;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.SplashActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.imagecrop.PhotoPickUpActivity;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * Holds no state: every member is static. Most settings keys are string literals repeated at each
 * reader and writer, so renaming a key in one place means renaming it wherever it is read or
 * written too.
 */
public class WallpaperUtils {

    /**
     * Parses a 12-hour timestamp followed by an AM/PM marker. Because "hh" runs from 01 to 12, the
     * marker is what tells morning from afternoon. The ParsePosition overload returns null instead
     * of throwing when the text does not match, so callers must check for null. The marker text
     * follows the default locale.
     */
    public static Date DateUtils(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = formatter.parse(strDate, pos);
        return strtodate;
    }

    /**
     * Directory for downloaded still images. getPhotoAfterCropImgName creates it, and
     * isWallPaperExist checks it for progress codes 100 and 105.
     */
    public static String OnlineImagesDir(Context app) {
        return getFilesDir(app) + "/onlineImages";
    }

    /**
     * Directory for downloaded VR images. isWallPaperExist checks it for progress code 102, and
     * getThumbFolderPath nests its thumb folder inside it.
     */
    public static String OnlineVRImagesDir(Context app) {
        return getFilesDir(app) + "/onlineVRImages";
    }

    /**
     * Runs three checks in order before opening the picker and stops at the first failure. A null
     * config returns silently, while a missing image loader or a missing SD card shows a toast on
     * the config's activity.
     */
    private static void startPhotoPick(Context context, GalleryConfig config,
            String crop_action) {
        if (config == null ) {
            return;
        }
        if ( config.getImageLoader() == null) {
            Toast.makeText(config.getActivity(), R.string.open_gallery_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceUtils.existSDCard()) {
            Toast.makeText(config.getActivity(), R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }
        // The config must be stored here before the activity starts, because the intent carries
        // only the three extras and not the config itself.
        GalleryManager.setmGalleryConfig(config);
        Intent intent = new Intent(context, PhotoPickUpActivity.class);
        intent.putExtra("crop_photo_action", true);
        intent.putExtra("photocropactivity.crop_action", crop_action);
        // The result comes back to the calling Activity's onActivityResult with request code 1002.
        // The cast means context must be an Activity, or a ClassCastException is thrown.
        intent.putExtra("action",
                "pick_up_image");
        ((Activity) context).startActivityForResult(intent, 1002);
    }

    /**
     * 判断是否是MIUI系统
     */
    private static boolean isMiuiRom() {
        // Scans the system properties file line by line and returns true as soon as any line
        // contains the given key, ignoring case. A missing or unreadable file raises an
        // IOException, which is logged and yields false.
        File file = new File("/system/build.prop");
        FileReader fr;
        try {
            fr = new FileReader(file);
            BufferedReader br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.toLowerCase().contains("ro.miui.ui.version.name")) {
                    br.close();
                    return true;
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * byte[]转16进制
     *
     * @param b byte[]
     * @return 16进制字符串
     */
    public static String bytesToHexString(byte[] b) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Returns null, not "", for a null or empty array, so callers must handle null.
        if (b == null || b.length <= 0) {
            return null;
        }
        for (int i = 0; i < b.length; i++) {
            // Each byte is masked with 0xFF so that negative bytes become 128 to 255, and
            // single-digit hex is padded with a leading 0. For bytes 0x0A and -1, v is 10 and then
            // 255, giving "0a" and "ff", so the result is "0aff".
            int v = b[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * Creates the directory along with any missing parents when the path does not exist. A failed
     * mkdirs is not reported, and an existing file at that path is left alone.
     */
    public static void checkFolderExist(String path) {
        File fileFolder = new File(path);
        if (!fileFolder.exists()) {
            fileFolder.mkdirs();
        }
    }

    /**
     * Crops to the aspect ratio destWidth:destHeight without scaling, so the result keeps the
     * source's full pixel size along one axis. A relatively taller source keeps its full width and
     * its bottom slice; otherwise the full height and a horizontally centered slice are kept.
     */
    public static Bitmap cropBitmapUp(Bitmap oldBitmap, float destWidth, float destHeight) {
        Bitmap newBitmap;
        // Example: a 1000x2000 source with a 100x100 target gives 2.0 > 1.0. Then destHeightScaled
        // = 100 * (1000 / 100) = 1000, and the crop starts at y = 2000 - 1000 = 1000, keeping the
        // lower half.
        if (oldBitmap.getHeight() / (float) oldBitmap.getWidth() > (destHeight / (float) destWidth)) {
            float destHeightScaled = destHeight * (oldBitmap.getWidth() / (float) destWidth);
            newBitmap = Bitmap.createBitmap(
                    oldBitmap,
                    0,
                    oldBitmap.getHeight() - (int) destHeightScaled,
                    oldBitmap.getWidth(),
                    (int) destHeightScaled
            );
        } else {
            // Example: a 2000x1000 source with a 100x100 target gives 0.5, which is not above 1.0.
            // Then destWidthScaled = 100 * (1000 / 100) = 1000 and x = (2000 - 1000) / 2 = 500,
            // keeping the middle half. Equal ratios also land here and return the whole image.
            float destWidthScaled = destWidth * (oldBitmap.getHeight() / (float) destHeight);
            int x = (int) ((oldBitmap.getWidth() - destWidthScaled) / 2);
            newBitmap = Bitmap.createBitmap(
                    oldBitmap,
                    x,
                    0,
                    (int) destWidthScaled,
                    oldBitmap.getHeight()
            );

        }
        return newBitmap;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dpToPx(float dpValue, Resources resource) {
        // Multiplies by the display density and truncates toward zero. At density 2.0, 16dp gives
        // 32px, and 10.3dp gives 20px because 20.6 is truncated.
        DisplayMetrics metrics = resource.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, metrics);
    }

    /**
     * Renders a pattern-lock preview on a size by size grid layer. Unused cells get normalBitmap,
     * the path is drawn in pw order as connected lines in LineColor, and used cells then get
     * selectedBitmap on top. The layer is centered on a taller translucent card with rounded
     * corners. Each entry of pwStrs must parse as an integer n, placed at column n % 3 and row n /
     * 3.
     */
    public static Bitmap drawPatternView(String[] pwStrs, int size, Bitmap normalBitmap, Bitmap selectedBitmap, int LineColor) {
        List<Integer> pw = translatorTo(pwStrs);
        // The added 100 is a margin. The returned card is size + 100 wide and 4/3 of that tall,
        // while the grid layer keeps the original size. With size 300, the card is 400 by 533 and
        // the grid is 300 by 300.
        size += 100;

        int height = (int) (size * 4 / 3d);
        // 绘制透明背景
        int[] arr = new int[size * height];
        // Every pixel in the card's backing array is set to black with alpha 0x66, which is 102 of
        // 255, about 40% opaque. For a 400 by 533 card the array holds 213,200 ints.
        for (int i = 0; i < arr.length; i++) {
            arr[i] = Color.parseColor("#66000000");
        }

        Bitmap bitmap = Bitmap.createBitmap(size - 100, size - 100, Bitmap.Config.ARGB_4444);
        // 绘制密码
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(LineColor);
        int[] pCenter = new int[2];

        // Sets the unit size as one eighteenth of the grid side, in integer math. Icons are drawn
        // 4 * width square and lines are width / 3 thick: a grid of 300 gives width 16, 64 px
        // icons and a 5 px stroke.
        int width = (size - 100) / 18;

        paint.setStrokeWidth(width / 3);

        // 绘制正常图案
        Paint paintDraw = new Paint();
        paintDraw.setAntiAlias(true);

        // Cells in pw are left out here because they are painted later with selectedBitmap.
        // getRestPoint also drops cells 9 and 11.
        List<Integer> restPw = getRestPoint(pw);
        for (Integer n : restPw) {
            // The cell origin is a 25 px inset plus the column or row times a third of the grid.
            // The product is taken before the division, so with grid 300 and n = 5, x = 25 + 2 *
            // 300 / 3 = 225 and y = 25 + 1 * 300 / 3 = 125.
            int x = 25 + (n % 3) * (size - 100) / 3;
            int y = 25 + (n / 3) * (size - 100) / 3;
            Rect rect = new Rect(x, y, x + width * 4, y + width * 4);

            Rect srect = new Rect();
            Rect drect = new Rect();

            // The source rect covers the whole icon and the destination is the cell rect, so an
            // icon of any size is stretched to 4 * width square.
            srect.top = 0;
            srect.left = 0;
            srect.right = normalBitmap.getWidth();
            srect.bottom = normalBitmap.getHeight();

            drect.top = rect.top;
            drect.left = rect.left;
            drect.right = rect.right;
            drect.bottom = rect.bottom;
            canvas.drawBitmap(normalBitmap, (Rect) srect, (Rect) drect, paintDraw);
        }

        int i = 1;

        // Each line runs from one cell's center to the next cell's center in the order given, so
        // pattern [0, 4, 8] draws two segments. The first point only seeds pCenter, which is why
        // drawing waits until i > 1.
        for (Integer n : pw) {
            int x = 25 + (n % 3) * (size - 100) / 3;
            int y = 25 + (n / 3) * (size - 100) / 3;
            Rect rect = new Rect(x, y, x + width * 4, y + width * 4);

            if (i > 1) {
                canvas.drawLine(pCenter[0], pCenter[1], rect.centerX(), rect.centerY(), paint);
            }
            pCenter[0] = rect.centerX();
            pCenter[1] = rect.centerY();
            i++;
        }


        // 绘制选中图案
        for (Integer n : pw) {
            int x = 25 + (n % 3) * (size - 100) / 3;
            int y = 25 + (n / 3) * (size - 100) / 3;
            Rect rect = new Rect(x, y, x + width * 4, y + width * 4);

            Rect srect = new Rect();
            Rect drect = new Rect();

            srect.top = 0;
            srect.left = 0;
            srect.right = selectedBitmap.getWidth();
            srect.bottom = selectedBitmap.getHeight();

            drect.top = rect.top;
            drect.left = rect.left;
            drect.right = rect.right;
            drect.bottom = rect.bottom;

            // Selected icons are painted after the lines, so they cover the ends of each segment
            // at the cell centers.
            canvas.drawBitmap(selectedBitmap, srect, drect, paintDraw);
        }

        // A save followed at once by restore leaves the canvas state unchanged.
        canvas.save();
        canvas.restore();

        Bitmap finalbit = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_4444);

        Canvas canvas2 = new Canvas(finalbit);

        // The background is built from the color array at full card size and drawn first. It is
        // recycled right after drawing because nothing else uses it.
        Bitmap bitmapBack = Bitmap.createBitmap(arr, size, height, Bitmap.Config.ARGB_4444);

        canvas2.drawBitmap(bitmapBack, 0, 0, null);

        bitmapBack.recycle();

        // A 50 px left offset centers the grid horizontally in a card that is 100 px wider.
        // Vertically, a card height of 533 and a grid of 300 give (533 - 300) / 2 = 116.5, cast to
        // 116.
        canvas2.drawBitmap(bitmap, 50, (int) ((height - (size - 100)) / 2d), null);

        bitmap.recycle();

        canvas2.save();
        canvas2.restore();

        // The ARGB_4444 card is copied into a new ARGB_8888 bitmap with a 14 px corner radius.
        // finalbit itself is not recycled here.
        return getRoundBitmap(finalbit, 14);
    }

    /**
     * Renders a PIN-pad preview on the same 12-cell grid. Unused cells show their digit as plain
     * white text, and cells in pw get the bitmap as a key background with the digit centered on
     * it. Cell n shows digit n + 1 except cell 10, which shows 0. Cells 9 and 11 stay blank,
     * giving a 1 to 9 pad with 0 below the 8.
     */
    public static Bitmap drawPwView(String[] pwStrs, int size, Bitmap bitmap, int LineColor) {
        List<Integer> pw = translatorTo(pwStrs);
        size += 100;
        // As in drawPatternView, the card is size + 100 wide and 4/3 as tall. Here the inner layer
        // is also 4/3 as tall as it is wide, so with size 300 the card is 400 by 533 and the layer
        // is 300 by 400.
        int height = (int) (size * 4 / 3d);

        // 绘制透明背景
        int[] arr = new int[size * height];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = Color.parseColor("#66000000");
        }


        Bitmap bitmap21 = Bitmap.createBitmap(size - 100, (int) ((size - 100) / 3d * 4), Bitmap.Config.ARGB_4444);
        // 绘制密码
        Canvas canvas = new Canvas(bitmap21);
        // 绘制数字
        Paint paintText = new Paint();
        paintText.setAntiAlias(true);
        // Text height is a ninth of the layer width, truncated, so a width of 300 gives 33.
        paintText.setTextSize((size - 100) / 9);
        paintText.setTextAlign(Paint.Align.CENTER);
        paintText.setColor(Color.parseColor("#ffffff"));
        // 绘制图片

        Paint paintDraw = new Paint();
        paintDraw.setAntiAlias(true);

        Paint paintSelected = new Paint();
        paintSelected.setColor(Color.parseColor("#ffffff"));
        paintSelected.setAntiAlias(true);

        int width = (size - 100) / 18;

        // 数字
        List<Integer> restPw = getRestPoint(pw);
        for (Integer n : restPw) {
            // Unused digits are drawn with their baseline at the center of a full third-wide cell.
            // With a layer width of 300 and n = 4, x = 50 + 1 * 300 / 3 = 150 and y = 150.
            int x = (size - 100) / 3 / 2 + (n % 3) * (size - 100) / 3;
            int y = (size - 100) / 3 / 2 + (n / 3) * (size - 100) / 3;

            if (n == 9 || n == 11) {
                continue;
            }

            canvas.drawText(String.valueOf(n + 1 == 11 ? 0 : n + 1), x, y, paintText);
        }

        Paint.FontMetricsInt fontMetrics_time = paintText.getFontMetricsInt();
        // 图片
        for (Integer n : pw) {
            if (n == 9 || n == 11) {
                continue;
            }
            // Key backgrounds use a different layout from the plain digits: x starts 25 px into
            // the cell, and rows are compressed to 0.8 of a third. With a layer of 300 and n = 7
            // (row 2), y = 50 + (int)(2 * 0.8 * 300 / 3) = 210 and x = 25 + 100 = 125.
            int x = 25 + (n % 3) * (size - 100) / 3;
            int y = (size - 100) / 3 / 2 + (int) ((n / 3) * 0.8 * (size - 100) / 3d);

            Rect rect = new Rect(x, y, x + width * 4, y + width * 4);

            // Computes a baseline that centers the text vertically in the rect; the font metric
            // top is negative. For a rect from 210 to 274 with metrics top -35 and bottom 9, the
            // baseline is (274 + 210 - 9 + 35) / 2 = 255.
            int baseline_time = (rect.bottom + rect.top - fontMetrics_time.bottom - fontMetrics_time.top) / 2;

            Rect srect = new Rect();
            Rect drect = new Rect();

            srect.top = 0;
            srect.left = 0;
            srect.right = bitmap.getWidth();
            srect.bottom = bitmap.getHeight();

            drect.top = rect.top;
            drect.left = rect.left;
            drect.right = rect.right;
            drect.bottom = rect.bottom;

            canvas.drawBitmap(bitmap, srect, drect, paintDraw);

            // Same mapping as the unused-digit pass: cell 10 shows 0, and every other cell shows n
            // + 1.
            if (n + 1 == 11) {
                canvas.drawText(String.valueOf(0), rect.centerX(), baseline_time, paintText);
            } else {
                canvas.drawText(String.valueOf(n + 1), rect.centerX(), baseline_time, paintText);
            }
        }

        canvas.save();
        canvas.restore();

        // This card uses ARGB_8888, unlike the ARGB_4444 card in drawPatternView.
        Bitmap finalbit = Bitmap.createBitmap(size, height, Bitmap.Config.ARGB_8888);

        Canvas canvas2 = new Canvas(finalbit);

        Bitmap bitmapBack = Bitmap.createBitmap(arr, size, height, Bitmap.Config.ARGB_8888);

        canvas2.drawBitmap(bitmapBack, 0, 0, null);

        bitmapBack.recycle();

        // A 50 px left offset centers the 300-wide layer in the 400-wide card. The vertical offset
        // uses integer math: (533 - 300 * 4 / 3) / 2 = (533 - 400) / 2 = 66.
        canvas2.drawBitmap(bitmap21, 50, (height - (size - 100) * 4 / 3) / 2, null);
        bitmap21.recycle();

        canvas2.save();
        canvas2.restore();

        return getRoundBitmap(finalbit, 14);
    }

    /**
     * Returns "" instead of "/allstyles" when the files directory is unavailable, so callers can
     * test for an empty string. encodeCurrBgDir has no such guard. saveViewAsFile writes into this
     * folder.
     */
    public static String encodeAllStyleDir(Context context) {
        String rootFileDir = getFilesDir(context);
        return rootFileDir == null || "".equals(rootFileDir) ? "" : getFilesDir(context) + "/allstyles";
    }

    /**
     * With a null context this yields "/currbg", because getFilesDir returns "" and no guard is
     * applied.
     */
    public static String encodeCurrBgDir(Context context) {
        return getFilesDir(context) + "/currbg";
    }

    /**
     * Uses the same empty-string guard as encodeAllStyleDir.
     */
    public static String encodeSelfieDir(Context context) {
        String rootFileDir = getFilesDir(context);
        return rootFileDir == null || "".equals(rootFileDir) ? "" : getFilesDir(context) + "/selfie";
    }

    /**
     * Reads "settings_3d_path", the same key that getRippleWallpaperPath reads and that
     * set3dWallpaperPath and setScreenLockRippleWallpaper write. Returns "" when the key was never
     * set.
     */
    public static String get3dWallpaperPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("settings_3d_path", "");
    }

    /**
     * Picks one banner ad unit uniformly at random, so each id in a group of three has a
     * one-in-three chance. The server-configured group for key comes first, and
     * AdUnitIds.secondaryAdUnits is used only when that group is null or empty. Returns "" when
     * neither source has an entry.
     */
    public static String getAdmobBannerRandomAdId(Context context, String key) {
        String adUnitID = "";

        List<String> groupList = ServerConfigHelper.getBannerAdGroup(context, key);
        if (null == groupList || groupList.size() == 0) {
            groupList = AdUnitIds.secondaryAdUnits.get(key);
        }
        if (groupList != null && groupList.size() > 0) {
            Random random = new Random();
            int randomNum = random.nextInt(groupList.size());
            adUnitID = groupList.get(randomNum);
        }
        return adUnitID;
    }

    /**
     * Uses the same random selection and fallback rule as the banner variant, but falls back to
     * AdUnitIds.primaryAdUnits.
     */
    public static String getAdmobNativeRandomAdId(Context context, String key) {
        String adUnitID = "";

        List<String> groupList = ServerConfigHelper.getNativeAdGroup(context, key);
        if (null == groupList || groupList.size() == 0) {
            groupList = AdUnitIds.primaryAdUnits.get(key);
        }
        if (groupList != null && groupList.size() > 0) {
            Random random = new Random();
            int randomNum = random.nextInt(groupList.size());
            adUnitID = groupList.get(randomNum);
        }
        return adUnitID;
    }

    /**
     * Ends with a separator, unlike OnlineImagesDir, so a file name can be appended directly.
     */
    public static String getAllBlackPaperPath(Context context) {
        return getFilesDir(context) + "/onlineThumbs/";
    }

    public static String getBrokenBgPath(Context context) {
        return getFilesDir(context) + "/brokenScreen.png";
    }

    /**
     * Returns false until setBrokenState stores a value.
     */
    public static boolean getBrokenState(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean("broken_state", false);
    }

    public static boolean getChangeLayoutClickState(Context context) {
        return PreferenceProvider.getStatShared(context).getBoolean(PreferenceProvider.userHasClickedChangeLayoutKey, false);
    }

    /**
     * Takes the first non-empty value from four sources in order: the stored "channel", the stored
     * "from", the manifest meta-data "channel", and finally the literal "empty". A lookup failure,
     * including absent meta-data, is logged and treated as empty, so the result is never null or
     * "".
     */
    public static String getChannel(Context context) {
        SharedPreferences sp = PreferenceProvider.getStatShared(context);
        String channel = sp.getString("channel", null);
        if (TextUtils.isEmpty(channel)) {
            channel = sp.getString("from", null);
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                ApplicationInfo appInfo = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                channel = appInfo.metaData.getString("channel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = "empty";
        }
        return channel;
    }

    public static boolean getCurrentVideoHasVoiceStat(Context context) {
        return PreferenceProvider.getStatShared(context).getBoolean("current_video_hasvoice", false);
    }

    /**
     * Hashes the file in 1024-byte chunks, so memory use stays the same for any file size. The
     * result is 32 lowercase hex characters from bytesToHexString. Returns null for a directory, a
     * missing path or any read error.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bytesToHexString(digest.digest());
    }

    /**
     * A null context yields "" instead of throwing. Among the path builders, only
     * encodeAllStyleDir and encodeSelfieDir test for that value.
     */
    public static String getFilesDir(Context context) {
        if (context != null) {
            return context.getFilesDir().getAbsolutePath();
        }
        return "";
    }

    /**
     * With inJustDecodeBounds the decoder reads only the header and allocates no pixels, so this
     * stays cheap for large files. The result is {width, height} of the stored image.
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * Returns 0 when the package is not found. firstInstallTime is in milliseconds since the
     * epoch.
     */
    public static long getInstallTimeByPackageName(Context context, String pkgName,
            PackageManager packageManager) {
        long firstInstalltime = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pkgName,
                    PackageManager.GET_META_DATA);
            firstInstalltime = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return firstInstalltime;
    }

    /**
     * Returns the count kept by updateLaunchTimes, which is 0 before the first update; isNewUser
     * relies on that.
     */
    public static int getLaunchTimes(Context context) {
        return PreferenceProvider.getStatShared(context).getInt(PreferenceProvider.userLaunchTimesKey, 0);
    }

    /**
     * Returns "" until a blur path is stored. Both setLiveWallpaperPath overloads overwrite this
     * key.
     */
    public static String getLiveWallpaperBlurPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("current_wallpaper_live_blur_path", "");
    }

    /**
     * Returns "" when no live wallpaper path has been stored.
     */
    public static String getLiveWallpaperPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("settings_live_path", "");
    }

    public static boolean getLiveWallpaperVoice(Context context) {
        return PreferenceProvider.getSettingShared(context).getBoolean("settings_live_voice_state", false);
    }

    /**
     * Reads "user_id" from the JSON stored under "user_info". Returns null when nothing is stored,
     * when the text is not valid JSON, or when the key is missing, because getString throws and
     * the exception is logged.
     */
    public static String getLoginUserId(Context context) {
        String userInfo = PreferenceProvider.getStatShared(context).getString(
                "user_info", "");
        String userid = null;
        if (!TextUtils.isEmpty(userInfo)) {
            try {
                JSONObject infoJson = new JSONObject(userInfo);
                userid = infoJson.getString("user_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userid;
    }

    /**
     * Returns null for an empty name, an unknown package or any throwable. The
     * GET_UNINSTALLED_PACKAGES flag also finds packages that were removed with their data kept.
     */
    public static Drawable getPackageIcon(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = null;
        ApplicationInfo appInfo = null;
        try {
            pm = context.getPackageManager();
            appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            if (appInfo == null) {
                return null;
            }
            return appInfo.loadIcon(pm);
        } catch (Throwable ee) {
        }
        return null;
    }

    /**
     * Creates the online images directory if needed and returns its path ending in a separator,
     * with no file name added.
     */
    public static String getPhotoAfterCropImgName(Context context) {
        String photoCropPath = OnlineImagesDir(context) + File.separator;
        File photoCropFile = new File(photoCropPath);
        if (!photoCropFile.exists()) {
            photoCropFile.mkdirs();
        }
        return photoCropPath;
    }

    /**
     * Lists the cells of the 12-cell grid that are not in pw, in ascending order, leaving out 9
     * and 11. For pw = [0, 4, 8] it returns [1, 2, 3, 5, 6, 7, 10]. Membership uses List.contains,
     * so duplicates in pw change nothing.
     */
    public static List<Integer> getRestPoint(List<Integer> pw) {
        List<Integer> restPw = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            if (!pw.contains(i)) {
                if (i == 9 || i == 11) {
                    continue;
                } else {
                    restPw.add(i);
                }
            }
        }
        return restPw;
    }

    /**
     * Reads "settings_3d_path", the same key as get3dWallpaperPath, not the "settings_ripple_path"
     * key that saveLastRipplePath writes.
     */
    public static String getRippleWallpaperPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("settings_3d_path", "");
    }

    /**
     * Masks the source to a rounded rectangle. An opaque round rect is drawn into a transparent
     * ARGB_8888 bitmap, then SRC_IN keeps source pixels only where that shape has alpha, so the
     * corners become transparent. Only the fill's alpha matters; its grey color never shows. The
     * source bitmap is left unchanged and is not recycled.
     */
    public static Bitmap getRoundBitmap(Bitmap src, int round_pixels) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);

        int rgb = 0x424242;
        paint.setColor(0xff000000 | rgb);
        canvas.drawRoundRect(rectF, round_pixels, round_pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, rect, rect, paint);

        return output;
    }

    /**
     * 获取屏幕分辨率
     */
    public static DisplayMetrics getScreenPix(Activity activity) {
        // Fills in the default display's metrics. The pixel sizes feed initGalleryInfo as the crop
        // dimensions.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * 返回安装快捷方式Intent
     *
     * @param iconResId    icon
     * @param appNameResId name
     */
    public static Intent getShortCutIntent(Context context, int iconResId,
            int appNameResId, Class<?> clazz, boolean hasReveive) {
        // Resolves the name resource to text and delegates to the String overload.
        return getShortCutIntent(context, iconResId, context.getString(appNameResId), clazz, hasReveive);
    }

    /**
     * 返回安装快捷方式Intent
     *
     * @param iconResId  icon
     * @param appNameRes name
     */
    public static Intent getShortCutIntent(Context context, int iconResId,
            String appNameRes, Class<?> clazz, boolean hasReveive) {
        // Builds the legacy launcher broadcast that asks for a shortcut with this name and icon,
        // which starts clazz. The "duplicate" extra set to false asks for no second copy. The
        // launch intent carries "from" = "hot_notification", and with NEW_TASK plus CLEAR_TOP,
        // activities above an existing instance of clazz are cleared.
        Intent shortcutintent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");

        // 不允许重复创建
        shortcutintent.putExtra("duplicate", false);

        // 操作名称.
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, appNameRes);

        // 操作图标
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
                .fromContext(context, iconResId);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

        // 设置关联程序
        Intent launcherIntent = new Intent(context, clazz);
        launcherIntent.putExtra("from", "hot_notification");
        launcherIntent.setAction(Intent.ACTION_MAIN);
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);

        return shortcutintent;
    }

    /**
     * Nests inside the VR images directory and ends with a separator. saveThumbBitmapAsFile
     * creates it and appends the file name directly.
     */
    public static String getThumbFolderPath(Context context) {
        return getFilesDir(context) + "/onlineVRImages/thumb/";
    }

    /**
     * Builds the user from the JSON under "user_info". "user_id", "type", "name" and "icon" are
     * required, while "fb_id" and "google_id" are optional. Returns null when nothing is stored or
     * the JSON is invalid. If a required key is missing after the object was created, the
     * exception is logged and the partly filled object is still returned.
     */
    public static AdUnitIdInfo getUser(Context context) {
        AdUnitIdInfo user = null;
        try {
            String userInfo = PreferenceProvider.getStatShared(context).getString(
                    "user_info", "");
            if (!TextUtils.isEmpty(userInfo)) {
                JSONObject infoJson = new JSONObject(userInfo);
                user = new AdUnitIdInfo();
                user.userId = infoJson.getString("user_id");
                if (infoJson.has("fb_id")) {
                    user.fbId = infoJson.getString("fb_id");
                }
                if (infoJson.has("google_id")) {
                    user.googleId = infoJson.getString("google_id");
                }
                user.type = infoJson.getString("type");
                user.name = infoJson.getString("name");
                user.photoUrl = infoJson.getString("icon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Reads a separate top-level "user_id" key, not the one inside "user_info" that getLoginUserId
     * parses. Returns "" when unset.
     */
    public static String getUserId(Context context) {
        return PreferenceProvider.getStatShared(context).getString(
                "user_id", "");
    }

    /**
     * Returns "" until a VR blur path is stored. The one-argument setVRWallpaperPath resets it to
     * "".
     */
    public static String getVRWallpaperBlurPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("current_wallpaper_vr_blur_path", "");
    }

    public static String getVRWallpaperPath(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("settings_vr_path", "");
    }

    /**
     * Ends with a separator, which is why isWallPaperExist appends the file name without adding
     * one.
     */
    public static String getVideoFolderPath(Context context) {
        return getFilesDir(context) + "/onlineVideos/";
    }

    /**
     * Returns "common_type" until setWallpaperType stores another value.
     */
    public static String getWallpaperType(Context context) {
        return PreferenceProvider.getSettingShared(context).getString("settings_wallpaper_type", "common_type");
    }

    /**
     * Returns a code from 0 to 5 taken from the first rule that matches, so order matters: a
     * device meeting two rules gets the earlier code. Manufacturer and model text are compared
     * ignoring case, and 0 means no rule matched. The file scan in isMiuiRom runs only after all
     * four build checks fail.
     */
    public static int identifyDeviceBrand() {
        String brand = Build.MANUFACTURER;
        int androidVersion = Build.VERSION.SDK_INT;
        String model = Build.MODEL;
        int brandType = 0;

        // samsung
        if (brand != null && brand.trim().toLowerCase().contains("samsung") && androidVersion >= 9 && (model == null || (!model.trim().toLowerCase().contains("google") && !model.trim().toLowerCase().contains("nexus")))) {
            // This first rule also requires SDK_INT of at least 9 and a model that is null or
            // contains neither excluded word. The later rules have no version check.
            brandType = 1;
        }

        // zte
        else if ((brand != null && brand.toLowerCase().contains("zte")) || (model != null && model.toLowerCase().contains("zte"))) {
            brandType = 2;
        }

        // huawei
        else if (brand != null && brand.toLowerCase().contains("huawei") && model != null && (!model.toLowerCase().contains("nexus"))) {
            brandType = 3;
        }

        // asus
        else if (brand != null && brand.toLowerCase().contains("asus") && model != null && model.toLowerCase().contains("asus")) {
            brandType = 4;
        }

        // miui
        else if (isMiuiRom()) {
            brandType = 5;
        }

        return brandType;
    }

    /**
     * Uses the full screen size in pixels as the crop width and height, so a picked photo is
     * cropped to the screen's aspect ratio.
     */
    public static GalleryConfig initGalleryInfo(Activity ac) {
        DisplayMetrics dm = getScreenPix(ac);
        return initGalleryInfo(ac.getApplicationContext(), dm.widthPixels,
                dm.heightPixels);
    }

    /**
     * First sets the global gallery theme through GalleryManager.init, then builds a separate
     * config for this call with single selection, editing and forced cropping to width by height,
     * with the camera shown. Each call re-initializes the global theme.
     */
    public static GalleryConfig initGalleryInfo(Context ac, int width, int height) {
        // 配置功能项
        GalleryConfigBuilderHolder.Builder builder = new GalleryConfigBuilderHolder.Builder()
                .setTitleBarBgColor(Color.rgb(255, 87, 34))
                .setTitleBarTextColor(Color.BLACK)
                .setTitleBarIconColor(Color.BLACK)
                .setFabNornalColor(Color.RED)
                .setFabPressedColor(Color.BLUE)
                .setCheckNornalColor(Color.WHITE)
                .setCheckSelectedColor(Color.BLACK)
                .setIconBack(R.drawable.ic_action_previous_item)
                .setIconRotate(R.drawable.ic_action_repeat)
                .setIconCrop(R.drawable.ic_action_crop)
                .setIconCamera(R.drawable.ic_action_camera);

        GalleryManager.init(builder.build());

        GalleryImageLoader imageloader = new GalleryImageLoader();

        // 配置界面选择
        GalleryConfig galleryConfig = new GalleryConfig.Builder(ac)
                .imageloader(imageloader)
                // ImageLoader 实现
                .singleSelect() // 单选
                .enableEdit()
                .enableCrop() // 开启裁切功能
                .cropWidth(width)
                // 裁切宽度
                .cropHeight(height)
                // 裁切高度
                .cropReplaceSource(false)
                .forceCrop(true)
                .forceCropEdit(true)
                .showCamera()
                // 是否显示拍照
                .build();

        return galleryConfig;
    }

    public static void initImageLoader(Context context) {
        // NORM_PRIORITY - 2 is 3, which is below normal thread priority. 50 * 1024 * 1024 is
        // 52,428,800 bytes, a 50 MiB disk cache limit.
        int threadPriority = Thread.NORM_PRIORITY - 2;
        int cacheSizeLimit = 50 * 1024 * 1024;

        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(
                context);
        configBuilder.threadPriority(threadPriority);
        // Holds at most one decoded size of each image in the memory cache.
        configBuilder.denyCacheImageMultipleSizesInMemory();
        // Disk cache files are named by the MD5 hash of the image URI.
        configBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        configBuilder.diskCacheSize(cacheSizeLimit);
        // LIFO serves the most recent request first. This setup must run before
        // ImageLoader.getInstance() is used to load images.
        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.writeDebugLogs();
        ImageLoaderConfiguration defaultConfig = configBuilder.build();
        ImageLoader.getInstance().init(defaultConfig);
    }

    /**
     * 判断某个APP是否已安装
     */
    public static boolean isAppInstalled(Context context, String uri) {
        // The uri parameter is a package name. A null context gives false, and a
        // NameNotFoundException means the package is not installed: it is logged and gives false.
        if (context == null) {
            return false;
        }

        PackageManager packageManager = null;
        PackageInfo pkInfo = null;

        try {
            packageManager = context.getPackageManager();
            pkInfo = packageManager.getPackageInfo(uri, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            pkInfo = null;
        }

        return (pkInfo != null);
    }

    /**
     * Treats a package as running if a process has exactly that name or, failing that, if one of
     * up to 500 running services belongs to it. A process named "pkg:remote" does not match "pkg".
     * Ten listed package names are always reported as not running, whatever the scans found.
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();

        boolean isAppRunning = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : procInfos) {
            if (appProcess.processName.equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }
        if (!isAppRunning) {
            List<ActivityManager.RunningServiceInfo> runningServiceInfos = am.getRunningServices(500);
            for (ActivityManager.RunningServiceInfo serviceInfo : runningServiceInfos) {
                if (packageName.equals(serviceInfo.service.getPackageName())) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        if (packageName.equals("com.lionmobi.powerclean") ||
                packageName.equals("com.lionmobi.netmaster") ||
                packageName.equals("com.lionmobi.ezlocker") ||
                packageName.equals("com.quick.gamebooster") ||
                packageName.equals("com.lm.powersecurity") ||
                packageName.equals("com.bullmobi.powerscan") ||
                packageName.equals("com.lionmobi.photoedit") ||
                packageName.equals("com.mindfun.mars") ||
                packageName.equals("com.discovery.wifikey") ||
                packageName.equals("com.hiblock.caller")) {
            isAppRunning = false;
        }
        return isAppRunning;
    }

    /**
     * Creates only the last path segment with mkdir, so a missing parent makes creation fail
     * without notice; checkFolderExist uses mkdirs instead. Null or "" does nothing.
     */
    public static void isDirExists(String path) {
        if (path == null || "".equals(path)) {
            return;
        }

        File root = new File(path);
        if (!root.exists() || !root.isDirectory()) {
            root.mkdir();
        }
    }

    /**
     * Returns true when any service of the package declares the BIND_INPUT_METHOD permission,
     * which input method services use. Returns false for unknown packages, packages with no
     * services, or any exception.
     */
    public static boolean isInputMethodApp(Context packageContext, String packageName) {
        PackageManager packageManager = packageContext.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            if (packageInfo == null) {
                return false;
            } else {
                ServiceInfo[] services = packageInfo.services;
                if (services == null) {
                    return false;
                } else {
                    for (int i = 0; i < services.length; i++) {
                        if (services[i].permission != null && services[i].permission.equals("android.permission.BIND_INPUT_METHOD")) {
                            return true;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up the photo id in the liked-wallpaper DAO from DaoFactory. The cast fails if the
     * factory returns another type.
     */
    public static boolean isLiked(PhotoAdItem wallpapper) {
        LikedWallpaperDao favoriteDao = (LikedWallpaperDao) DaoFactory
                .getInstance()
                .createItemDao(2);
        return favoriteDao.isLiked(wallpapper.getPhotoId());
    }

    /**
     * Counts as logged in when a non-empty user id is parsed from "user_info".
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getLoginUserId(context));
    }

    /**
     * Returns true only before the first updateLaunchTimes call, so it must be checked before the
     * count is bumped during a launch.
     */
    public static boolean isNewUser(Context context) {
        return getLaunchTimes(context) == 0;
    }

    /**
     * 当前系统的app信息
     */
    public static boolean isSystemApp(PackageInfo pInfo) {
        // Tests the FLAG_SYSTEM bit in the package's application flags.
        return ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * 是否为系统核心库
     */
    public static boolean isThisASystemPackage(PackageManager pm, PackageInfo pInfo) {
        // Compares the package's first signature with the first signature of the "android"
        // platform package. If pInfo was not fetched with GET_SIGNATURES, its signatures are null
        // and the result is false.
        try {
            PackageInfo sys = pm.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            return (pInfo != null && pInfo.signatures != null && sys.signatures[0].equals(pInfo.signatures[0]));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Returns true when the application's launchFlag is set or when any VIP info is stored; either
     * one is enough.
     */
    public static boolean isVipForWallpaper(Context context) {
        String vipInfo = PreferenceProvider.getStatShared(context).getString(
                "vip_wallpaper_info", "");
        return EZLockerApplication.getInstance().launchFlag || !TextUtils.isEmpty(vipInfo);
    }

    /**
     * Maps the item's progress code to where its download lives, named by the last path segment of
     * item.getPath(). Codes 100 and 105 point into OnlineImagesDir, 102 into OnlineVRImagesDir,
     * 103 into the video folder, and 104 to a folder under 3d_resource. Any other code returns
     * false.
     */
    public static boolean isWallPaperExist(Context context, PhotoAdItem item) {
        String getMD5Path;
        String getName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1, item.getPath().length());
        if (item.progress == 100 || item.progress == 105) {
            getMD5Path = OnlineImagesDir(context) + File.separator + getName;
        } else if (item.progress == 102) {
            getMD5Path = OnlineVRImagesDir(context) + File.separator + getName;
        } else if (item.progress == 103) {
            getMD5Path = getVideoFolderPath(context) + getName;
        } else if (item.progress == 104) {
            String parentDir = context.getFilesDir().getAbsolutePath() + "/3d_resource/";

            String jsonName = item.getPath().substring(item.getPath().lastIndexOf("/") + 1);
            // Drops the last four characters, such as a ".zip" extension, so "scene.zip" maps to
            // the folder 3d_resource/scene/. A name shorter than four characters throws.
            jsonName = jsonName.substring(0, jsonName.length() - 4);
            getMD5Path = parentDir + jsonName + "/";
        } else {
            getMD5Path = null;
        }

        if (!TextUtils.isEmpty(getMD5Path)) {
            // The 3D case only needs the folder to exist. Every other case needs a regular file,
            // so a directory with that name does not count.
            if (item.progress == 104) {
                File parentDir = new File(getMD5Path);
                return parentDir.exists();
            }

            File photo = new File(getMD5Path);
            return photo.exists() && photo.isFile();
        }
        return false;
    }

    /**
     * 打开本地图库
     */
    public static void openGalleryCus(Context ac) {
        // Logs an analytics event, then builds a screen-sized crop config and opens the picker. ac
        // must be an Activity because it is cast here and again inside startPhotoPick.
        FlurryAgent.logEvent("pick_local_wallpaper");
        Activity activity = (Activity) ac;
        GalleryConfig mGalleryConfig = initGalleryInfo(activity);
        WallpaperUtils.startPhotoPick(ac, mGalleryConfig, "crop_photo_action");
    }

    /**
     * Broadcasts the launcher's uninstall-shortcut action. The shortcut to remove is described by
     * its name and by an intent that targets app with ACTION_MAIN, so both should match what was
     * installed.
     */
    public static void removeShortcut(Context context, Class<?> app,
            int appNameResId) {

        Intent intentRemove = new Intent(context.getApplicationContext(), app);
        intentRemove.setAction(Intent.ACTION_MAIN);

        // creating shortcut to be removed
        Intent shortcut = new Intent();
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentRemove);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(appNameResId));
        shortcut
                .setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        context.getApplicationContext().sendBroadcast(shortcut);

    }

    /**
     * Writes a PNG, which is lossless, so the quality value 100 has no effect. Any existing file
     * at path is replaced. Returns false on any exception.
     */
    public static boolean saveBitmapAsFile(Bitmap bitmap, String path) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path, false));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Blurs with radius 24 through BitmapBlur and writes the blurred copy, not the input, as a
     * PNG. Returns false on any exception.
     */
    public static boolean saveBlurBitmapAsFile(Context context, Bitmap bitmap, String path) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path, false));
            Bitmap blurBitmap = BitmapBlur.blurBitmap(context, bitmap, 24);
            blurBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Appends the id plus a trailing comma to the stored list, so after ids "a1" and then "b2" the
     * value is "a1,b2,". Repeated clicks store duplicates.
     */
    public static void saveClickedBannerID(Context ac, String bannerId) {
        SharedPreferences sharedPref = PreferenceProvider.getStatShared(ac);
        String ids = sharedPref.getString("clicked_banner_id", "");
        StringBuffer sbBanners = new StringBuffer(ids);
        sbBanners.append(bannerId).append(",");
        sharedPref.edit().putString("clicked_banner_id", sbBanners.toString()).commit();
    }

    /**
     * Uses the same comma-terminated append as saveClickedBannerID, under the key
     * "clicked_native_id".
     */
    public static void saveClickedNativeID(Context ac, String nativeId) {
        SharedPreferences sharedPref = PreferenceProvider.getStatShared(ac);
        String ids = sharedPref.getString("clicked_native_id", "");
        StringBuffer sbNatives = new StringBuffer(ids);
        sbNatives.append(nativeId).append(",");
        sharedPref.edit().putString("clicked_native_id", sbNatives.toString()).commit();
    }

    /**
     * Stores the value under "settings_ripple_path". commit reports whether the write reached
     * storage.
     */
    public static boolean saveLastRipplePath(Context context, String path) {
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_ripple_path", path).commit();
    }

    /**
     * Creates the thumbnail folder and its parents on demand and writes fileName inside it as a
     * PNG, overwriting any existing file. The folder path already ends in a separator. Returns
     * false on any exception.
     */
    public static boolean saveThumbBitmapAsFile(Context context, Bitmap bitmap, String fileName) {
        try {
            String folder = getThumbFolderPath(context);
            File dir = new File(folder);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(folder + fileName, false));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Renders the view offscreen at its natural size: measuring with UNSPECIFIED in both
     * directions lets it choose its own size, and layout places it at the origin. The drawing
     * cache is copied with createBitmap because disabling the cache afterwards releases its
     * bitmap. Returns null when anything throws, for example when a zero-size view leaves no cache
     * to copy.
     */
    public static Bitmap saveViewAsBitmap(View rootView) {
        try {
            rootView.setDrawingCacheEnabled(true);
            rootView.measure(
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            int old = rootView.getDrawingCacheBackgroundColor();
            // Sets a transparent cache background. If the previous background color was non-zero,
            // the old cache is destroyed so it is rebuilt with the new color instead of being
            // reused.
            rootView.setDrawingCacheBackgroundColor(0x00000000);
            if (old != 0) {
                // clear the previous drawing cache
                rootView.destroyDrawingCache();
            }
            rootView.buildDrawingCache();

            Bitmap bitmap = Bitmap.createBitmap(rootView.getDrawingCache());
            rootView.setDrawingCacheEnabled(false);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the view snapshot as "<fileName>.png" into the allstyles folder, but only while
     * external storage reports MEDIA_MOUNTED. Every failure, including a null snapshot or a stream
     * that never opened, is logged and swallowed, and the view is returned either way.
     */
    public static View saveViewAsFile(Context ac, View rootView, String fileName) {
        Bitmap bitmap = saveViewAsBitmap(rootView);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(WallpaperUtils.encodeAllStyleDir(ac) + File.separator + fileName + ".png"));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return rootView;
    }

    /**
     * Writes the same key that get3dWallpaperPath and getRippleWallpaperPath read.
     */
    public static boolean set3dWallpaperPath(Context context, String path) {
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_3d_path", path).commit();
    }

    /**
     * Stores the flag that getBrokenState reads; it defaults to false until this is called.
     */
    public static boolean setBrokenState(Context context, boolean brokenState) {
        return PreferenceProvider.getSettingShared(context).edit().putBoolean("broken_state", brokenState).commit();
    }

    /**
     * Writes to the stat store, which is where getCurrentVideoHasVoiceStat reads it.
     */
    public static boolean setCurrentVideoHasVoice(Context context, boolean currentVideoHasVoice) {
        return PreferenceProvider.getStatShared(context).edit().putBoolean(
                "current_video_hasvoice", currentVideoHasVoice).commit();
    }

    public static boolean setCurtom3dWallpaperJson(Context context, String json) {
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_custom_3d_json", json).commit();
    }

    /**
     * Makes two separate commits: the blur path is cleared first, then the live path is stored.
     * Both writes always run, and the non-short-circuit & returns true only if both succeeded.
     */
    public static boolean setLiveWallpaperPath(Context context, String liveWallpaperPath) {
        boolean f = PreferenceProvider.getSettingShared(context).edit().putString("current_wallpaper_live_blur_path",
                "").commit();
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_live_path", liveWallpaperPath).commit() & f;
    }

    /**
     * Makes the same two commits as the one-argument version, but stores blurPath instead of
     * clearing it.
     */
    public static boolean setLiveWallpaperPath(Context context, String liveWallpaperPath, String blurPath) {
        boolean f = PreferenceProvider.getSettingShared(context).edit().putString("current_wallpaper_live_blur_path",
                blurPath).commit();
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_live_path", liveWallpaperPath).commit() & f;
    }

    public static boolean setLiveWallpaperVoice(Context context, boolean f) {
        return PreferenceProvider.getSettingShared(context).edit().putBoolean("settings_live_voice_state", f).commit();
    }

    /**
     * Writes both keys in a single commit, so they are saved together or not at all.
     */
    public static boolean setScreenLockRippleWallpaper(Context context, String path, String blurPath) {
        return PreferenceProvider.getSettingShared(context).edit()
                .putString("settings_3d_path", path)
                .putString("settings_ripple_blur_path", blurPath)
                .commit();
    }

    /**
     * Unlike the other wallpaper setters, this writes to the stat store, not the settings store,
     * with both paths in a single commit.
     */
    public static boolean setScreenLockWallpaper(Context context, String normalPath, String blurPath) {
        return PreferenceProvider.getStatShared(context).edit().putString("current_wallpaper_normal_path",
                normalPath).putString("current_wallpaper_blur_path", blurPath).commit();
    }

    /**
     * Runs when the first optional argument is true or when the "shortcut_of_daily_recommend" flag
     * is not yet set; because && binds tighter than ||, a missing or false argument falls back to
     * the flag. It removes shortcuts for both DailyWallpaperRecommend and SplashActivity, installs
     * one that opens SplashActivity, then sets the flag so later calls without true do nothing.
     */
    public static void setUpDailyRecommendShortCut(Context context, boolean... updateShortcut) {
        if (updateShortcut != null && updateShortcut.length >= 1 && updateShortcut[0]
                || !PreferenceProvider.getSettingShared(context).getBoolean("shortcut_of_daily_recommend", false)) {
            WallpaperUtils.removeShortcut(context, DailyWallpaperRecommend.class, R.string.daily_recommend);
            WallpaperUtils.removeShortcut(context, SplashActivity.class, R.string.daily_recommend);
            context.sendBroadcast(WallpaperUtils.getShortCutIntent(context, R.drawable.daily_recommend_img_for_sc, R.string.daily_recommend, SplashActivity.class, true));
            PreferenceProvider.getSettingShared(context).edit().putBoolean("shortcut_of_daily_recommend", true).commit();
        }
    }

    /**
     * Clears the VR blur path first, then stores the VR path. Returns true only if both commits
     * succeed.
     */
    public static boolean setVRWallpaperPath(Context context, String vrWallpaperPath) {
        boolean f = PreferenceProvider.getSettingShared(context).edit().putString("current_wallpaper_vr_blur_path",
                "").commit();
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_vr_path", vrWallpaperPath).commit() & f;
    }

    /**
     * Makes the same pair of writes as the one-argument version, in the opposite order, storing
     * blurPath instead of clearing it.
     */
    public static boolean setVRWallpaperPath(Context context, String vrWallpaperPath, String blurPath) {
        boolean f = PreferenceProvider.getSettingShared(context).edit().putString("settings_vr_path", vrWallpaperPath).commit();
        return PreferenceProvider.getSettingShared(context).edit().putString("current_wallpaper_vr_blur_path", blurPath).commit() & f;
    }

    public static boolean setWallpaperType(Context context, String type) {
        return PreferenceProvider.getSettingShared(context).edit().putString("settings_wallpaper_type", type).commit();
    }

    /**
     * Builds a long toast with a custom guide layout pinned to the top and stretched across the
     * width, but does not show it; the caller must call show().
     */
    public static Toast settingGuildToast(Context context) {
        Toast toast = new Toast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View guildView = inflate.inflate(R.layout.item_close_system_pwd_guide, null);
        toast.setView(guildView);

        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }

    /**
     * Opens the system chooser to share the share_text_des string as plain text; only the text is
     * attached.
     */
    public static void shareByURL(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text_des));
        sharingIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * getLaunchIntentForPackage returns null for a package that is not installed or has no
     * launcher activity. The resulting NullPointerException is caught and gives false. NEW_TASK
     * allows the start from a non-Activity context.
     */
    public static boolean startAppWithPackageName(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses each entry as a base-10 integer in order, so {"0","4","8"} gives [0, 4, 8]. A
     * non-numeric or null entry throws NumberFormatException to the caller.
     */
    public static List<Integer> translatorTo(String[] pw) {
        List<Integer> ls = new ArrayList<>();
        for (String s : pw) {
            ls.add(Integer.parseInt(String.valueOf(s)));
        }
        return ls;
    }

    /**
     * Reads, increments and writes back the launch count. The first call stores 1, after which
     * isNewUser returns false.
     */
    public static void updateLaunchTimes(Context context) {
        SharedPreferences sp = PreferenceProvider.getStatShared(context);
        int userLaunchTimes = sp.getInt(PreferenceProvider.userLaunchTimesKey, 0);
        ++userLaunchTimes;
        sp.edit().putInt(PreferenceProvider.userLaunchTimesKey, userLaunchTimes).commit();
    }

    /**
     * Records the current time in milliseconds only when no value exists, treating 0 as unset, so
     * later calls keep the first launch time.
     */
    public static void updateUserFirstLaunchTime(Context context) {
        SharedPreferences sp = PreferenceProvider.getStatShared(context);

        long userFirstLaunchDate = sp.getLong(
                "user_first_launch_date", 0);
        if (userFirstLaunchDate == 0) {
            sp.edit().putLong("user_first_launch_date",
                    System.currentTimeMillis()).commit();
        }
    }
}
