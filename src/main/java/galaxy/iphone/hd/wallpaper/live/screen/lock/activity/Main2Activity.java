/*
 * Runs the app's main screen: a bottom tab bar that swaps four fragments inside one frame, plus a
 * side drawer of lock-screen features that each open another activity. onCreate starts the lock
 * service, binds a remote service to read the face-id state, starts the once-a-day analytics
 * upload on a worker thread, binds the views and selects the first tab. The field fragmentType
 * holds which tab is current (1 home, 2 find, 3 user, 4 category) and is shared by onClick,
 * onBackPressed, the resume callbacks and state saving. onResumeFragments shows that tab again on
 * every resume, and onResume refreshes the drawer's on/off labels and the downloaded-wallpaper
 * thumbnails.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment.MainPageUserFragment;
import galaxy.iphone.hd.wallpaper.live.screen.lock.service.ScreenLockService;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SLHelpTextDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdvertisingIdUtils;
import unnamed.HttpHelper;
import unnamed.AppUtils;
import unnamed.CategoryListFragment;
import unnamed.CountedItem;
import unnamed.DeviceInfo;
import unnamed.FaceIdHelper;
import unnamed.FaceidService;
import unnamed.FindFragment;
import unnamed.SystemFingerprintHelper;
import unnamed.FingerprintProvider;
import unnamed.FlurryStats;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import unnamed.LockSettings;
import unnamed.MainWallpaperFragment;
import unnamed.PermissionUtils;
import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import unnamed.RateDialogBuilder;
import unnamed.TaskManager;
import unnamed.ToastUtils;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

public class Main2Activity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * graphName, graphColor and btnType are cleared by resetPendingState on every resume and
     * passed as extras when the password button opens the lock or gesture password screens.
     */
    private String graphName;
    private int graphColor;
    private String btnType;
    private String passwordHint;
    /**
     * Reloaded from LockSettings in onResume. In onClick the value 3 opens
     * PasswordSettingActivity, 1 opens LockPasswordActivity with style 1, and 2 opens
     * GesturePasswordActivity with style 17. onResume shows the password switch as off only for 3.
     */
    private int pwdStyle = 3;
    private int pwdStyleCache = 3;
    private int styleType;
    private boolean vibrateEnabled = true;
    private boolean hideTrackPath;
    /**
     * Created in onCreate; onResume calls checkOSKeyGuardState on it, so it must be set before the
     * first resume.
     */
    private SystemFingerprintHelper fingerprintManager;
    private boolean fingerprintToggleOn;
    private TextView fingerprintSwitchText;
    /**
     * Taken from the launching intent's "toWhere" extra. "user" selects the user tab; any other
     * value, null included, selects the home tab.
     */
    private String toWhere;
    private DrawerLayout drawerLayout;
    private TextView titleText;
    private View drawerButton;

    private View noContentView;
    private View downloadedContent;
    private View preview_btn;
    private View broken_screen_btn;
    private View password_setting_btn;
    private View enable_fp_btn;
    private TextView passwordSwitchText;
    private View downloaded_btn;

    private View categoryBtn;
    private ImageView categoryImg;
    private View faceIdBtn;
    private TextView faceIdStateText;
    private View findBtn;
    private View uploadSelectedBtn;
    private View custom3dBtn;
    private View shortcutBtn;

    private TextView homeText;
    private TextView categoryText;
    private TextView findText;
    private TextView settingsText;
    private TextView uploadText;

    private View wallpaperSelectedBtn;
    private View settingsSelectedBtn;
    private View rippleBtn;
    private View wallpaperCarouselBtn;

    private View faceIdGuideView;
    private boolean guideFaceIdShown;
    private View guideFaceIdBtn;

    private View settingsBtn;

    private ImageView wallpaperImg;
    private ImageView findImg;
    private ImageView settingsImg;
    private ImageView uploadImg;

    /**
     * The three thumbnail slots of the drawer's downloaded section, filled in findFeatureViews;
     * refreshDownloadedWallpapers loads at most three items into them.
     */
    private ImageView[] thumbImages = new ImageView[3];

    private WallpaperRepository wallpaperManager;
    /**
     * Set to true by sendMainData before the worker thread starts and reset at the end of
     * uploadAnalytics, whether or not the upload succeeded. While it is true, a second
     * sendMainData call starts no second thread.
     */
    private boolean sendingData;

    /**
     * Hidden when the category tab is clicked, which also writes "is_new" as false.
     */
    private ImageView newBadgeView;

    /**
     * Bound in syncFaceIdStatus and unbound in onDestroy. On connect it reads the face-id status
     * over the binder and caches it through FaceIdHelper; onResume later reads that cached value
     * to label the drawer entry.
     */
    private ServiceConnection faceIdConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the service's stub interface so its methods can be called as
            // local ones.
            FaceidService faceidService = FaceidService.FaceidServiceStub.asInterface(service);
            try {
                boolean state = faceidService.getFaceIdStatus();
                FaceIdHelper.setFaceIdState(Main2Activity.this, state);
            } catch (Exception e) {
                // A failed remote call is only logged, so the cached face-id state keeps its
                // previous value.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Time of the last back press that showed the quit hint; 0 means none yet, so the first press
     * never exits.
     */
    private long lastBackPressTime = 0;
    /**
     * Window for the double back press: 2000 ms.
     */
    private final long backPressInterval = 2 * 1000L;
    /**
     * Each fragment reference stays null until showFragment first adds that fragment, and is set
     * back to null by onResumeFragments after a state restore.
     */
    private MainWallpaperFragment mainFragment;
    private FindFragment findFragment;
    private MainPageUserFragment userFragment;
    private CategoryListFragment categoryFragment;

    /**
     * Filled by onEventMainThread and emptied on every onPause, so it holds only the items posted
     * since the last pause.
     */
    private ArrayList<CountedItem> pendingEvents;
    /**
     * Set by onRestoreInstanceState so that the next onResumeFragments removes the fragments the
     * system recreated and adds fresh ones.
     */
    private boolean restoringState;
    private int fragmentType = 1;
    /**
     * One of "broken_type", "common_type", "live_type", "vr_type", "3d_type", "custom_3d_type" or
     * "ripple_type" as compared in onClick; it is read again on each broken-screen click.
     */
    private String wallpaperType;

    /**
     * Writes new_user as 1 only when is_new_user is still true (it defaults to true),
     * first_launch_time has been recorded (not 0), and less than 86,400,000 ms (24 h) have passed
     * since then. Examples: first launch 10 h ago gives 1, 30 h ago gives 0, and no recorded time
     * gives 0. uploadAnalytics sets is_new_user to false after an accepted upload, so later
     * reports send 0.
     */
    private void putNewUserFlag(JSONObject data) throws JSONException {
        long time = PreferenceProvider.getStatShared(this).getLong("first_launch_time", 0);
        boolean isNewUser = PreferenceProvider.getStatShared(this).getBoolean("is_new_user", true);
        if (isNewUser && time != 0) {
            long duration = System.currentTimeMillis() - time;
            if (duration < 24 * 60 * 60 * 1000) {
                data.put("new_user", 1);
                return;
            }
        }
        data.put("new_user", 0);
    }

    /**
     * When the face-id guide flag is set, this switches to the find tab and commits that
     * transaction. Both callers then run their own toWhere branch, which selects tab 1 or 3 and
     * commits a second transaction, so the tab committed last is the one that stays visible.
     * onResume clears the flag after it shows the guide overlay.
     */
    private void showGuideFaceId() {
        if (PreferenceProvider.getSettingShared(this).getBoolean("setting_is_guide_face_id_main2activity", false)) {
            fragmentType = 2;
            updateTabIcons(2);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            showFragment(transaction, 2);
        }
    }

    /**
     * Each case highlights one tab with its selected icon and the text_black color, and gives the
     * other tabs their unselected icon and black_alph_80. Values outside 1..5 leave every view
     * unchanged. It reads views bound in findViews without null checks, so findViews must run
     * first.
     */
    private void updateTabIcons(int fragmentType) {
        switch (fragmentType) {
            case 1:
                wallpaperImg.setImageResource(R.drawable.home_select_true);
                findImg.setImageResource(R.drawable.find_select_false);
                categoryImg.setImageResource(R.drawable.ic_category);
                settingsImg.setImageResource(R.drawable.user_unselected);
                uploadImg.setImageResource(R.drawable.upload_unselected);
                homeText.setTextColor(getResources().getColor(R.color.text_black));
                categoryText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                findText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                settingsText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                uploadText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                break;
            case 2:
                wallpaperImg.setImageResource(R.drawable.home_select_fase);
                findImg.setImageResource(R.drawable.find_select_true);
                categoryImg.setImageResource(R.drawable.ic_category);
                settingsImg.setImageResource(R.drawable.user_unselected);
                uploadImg.setImageResource(R.drawable.upload_unselected);
                homeText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                categoryText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                findText.setTextColor(getResources().getColor(R.color.text_black));
                settingsText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                uploadText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                break;
            case 3:
                wallpaperImg.setImageResource(R.drawable.home_select_fase);
                findImg.setImageResource(R.drawable.find_select_false);
                categoryImg.setImageResource(R.drawable.ic_category);
                settingsImg.setImageResource(R.drawable.user_selected);
                uploadImg.setImageResource(R.drawable.upload_unselected);
                homeText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                categoryText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                findText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                settingsText.setTextColor(getResources().getColor(R.color.text_black));
                uploadText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                break;

            case 4:
                wallpaperImg.setImageResource(R.drawable.home_select_fase);
                findImg.setImageResource(R.drawable.find_select_false);
                settingsImg.setImageResource(R.drawable.user_unselected);
                categoryImg.setImageResource(R.drawable.ic_category_selected);
                uploadImg.setImageResource(R.drawable.upload_unselected);
                homeText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                categoryText.setTextColor(getResources().getColor(R.color.text_black));
                findText.setTextColor(getResources().getColor(R.color.black_alph_80));
                settingsText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                uploadText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                break;
            // Case 5 highlights the upload tab. The upload button in onClick opens UploadActivity
            // and never sets fragmentType to 5.
            case 5:
                wallpaperImg.setImageResource(R.drawable.home_select_fase);
                findImg.setImageResource(R.drawable.find_select_false);
                settingsImg.setImageResource(R.drawable.user_unselected);
                categoryImg.setImageResource(R.drawable.ic_category);
                uploadImg.setImageResource(R.drawable.upload_selected);
                homeText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                categoryText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                findText.setTextColor(getResources().getColor(R.color.black_alph_80));
                settingsText.setTextColor(getResources()
                        .getColor(R.color.black_alph_80));
                uploadText.setTextColor(getResources().getColor(R.color.text_black));
                break;
        }
    }

    /**
     * Increments the launch counter first, then reports the server-provided layout type
     * ("wallpaper_display_type", default 2) to Flurry. The report is sent only once the
     * change-layout click state is true and at least 3 launches are counted.
     */
    private void updateLaunchStats() {
        WallpaperUtils.updateLaunchTimes(this);

        SharedPreferences serverShared = PreferenceProvider.getServerShared(this);
        int layoutType = serverShared.getInt("wallpaper_display_type", 2);
        if (WallpaperUtils.getChangeLayoutClickState(this)
                && WallpaperUtils.getLaunchTimes(this) >= 3) {
            FlurryStats.flurryLayoutStat(layoutType);
        }
    }

    /**
     * Binds the bottom tab bar, the drawer, the title and the search button, and routes their
     * clicks to onClick. onCreate calls it before showGuideFaceId and before the first tab is
     * selected, because both of those touch these views.
     */
    private void findViews() {
        newBadgeView = (ImageView) findViewById(R.id.iv_new);

        categoryBtn = findViewById(R.id.rl_category);
        categoryBtn.setOnClickListener(this);
        categoryImg = (ImageView) findViewById(R.id.iv_category);

        wallpaperSelectedBtn = findViewById(R.id.wallpaper_selected_btn);
        wallpaperSelectedBtn.setOnClickListener(this);

        findBtn = findViewById(R.id.find_select_btn);
        findBtn.setOnClickListener(this);

        settingsSelectedBtn = findViewById(R.id.settings_selected_btn);
        settingsSelectedBtn.setOnClickListener(this);

        uploadSelectedBtn = findViewById(R.id.upload_selected_btn);
        uploadSelectedBtn.setOnClickListener(this);

        wallpaperImg = (ImageView) findViewById(R.id.wallpaper_img);
        findImg = (ImageView) findViewById(R.id.find_img);
        settingsImg = (ImageView) findViewById(R.id.settings_img);
        uploadImg = (ImageView) findViewById(R.id.upload_img);

        homeText = (TextView) findViewById(R.id.text_home);
        categoryText = (TextView) findViewById(R.id.text_category);
        findText = (TextView) findViewById(R.id.text_find);
        settingsText = (TextView) findViewById(R.id.text_settings);
        uploadText = (TextView) findViewById(R.id.text_upload);

        drawerLayout = (DrawerLayout) findViewById(R.id.main2_drawer_layout);
        titleText = (TextView) findViewById(R.id.title_text);
        drawerButton = findViewById(R.id.drawer_layout_btn);
        drawerButton.setOnClickListener(this);

        findViewById(R.id.search_btn).setOnClickListener(this);
    }

    /**
     * Binds the drawer's feature entries and the face-id guide overlay. The overlay is made
     * clickable so it takes the touches itself instead of letting them reach the views behind it.
     */
    private void findFeatureViews() {
        faceIdGuideView = findViewById(R.id.features_guide_face_id);
        faceIdGuideView.setClickable(true);
        guideFaceIdBtn = faceIdGuideView.findViewById(R.id.guide_face_id_btn);
        guideFaceIdBtn.setOnClickListener(this);

        preview_btn = findViewById(R.id.preview_btn);
        preview_btn.setOnClickListener(this);
        custom3dBtn = findViewById(R.id.custom_3d_btn);
        custom3dBtn.setOnClickListener(this);
        password_setting_btn = findViewById(R.id.password_setting_btn);
        password_setting_btn.setOnClickListener(this);
        broken_screen_btn = findViewById(R.id.broken_screen_btn);
        broken_screen_btn.setOnClickListener(this);
        enable_fp_btn = findViewById(R.id.enable_fingerprint_settings);
        enable_fp_btn.setOnClickListener(this);
        passwordSwitchText = (TextView) findViewById(R.id.password_switch_text);
        fingerprintSwitchText = (TextView) findViewById(R.id.fingerprint_switch_text);
        downloaded_btn = findViewById(R.id.downloaded_btn);
        downloaded_btn.setOnClickListener(this);
        faceIdBtn = findViewById(R.id.face_id_btn);
        faceIdStateText = (TextView) findViewById(R.id.face_id_state_text);
        faceIdBtn.setOnClickListener(this);
        wallpaperCarouselBtn = findViewById(R.id.wallpaper_carousel_btn);
        wallpaperCarouselBtn.setOnClickListener(this);
        shortcutBtn = findViewById(R.id.shortcut_btn);
        shortcutBtn.setOnClickListener(this);

        downloadedContent = findViewById(R.id.ll_downloaded_content);
        noContentView = findViewById(R.id.ll_no_content);

        rippleBtn = findViewById(R.id.ripple_btn);
        rippleBtn.setOnClickListener(this);

        thumbImages[0] = (ImageView) findViewById(R.id.img1);
        thumbImages[1] = (ImageView) findViewById(R.id.img2);
        thumbImages[2] = (ImageView) findViewById(R.id.img3);

        // The face-id entry is shown only on API 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            faceIdBtn.setVisibility(View.VISIBLE);
        } else {
            faceIdBtn.setVisibility(View.GONE);
        }

        wallpaperType = WallpaperUtils.getWallpaperType(this);

        settingsBtn = findViewById(R.id.settings_btn);
        settingsBtn.setOnClickListener(this);
    }

    /**
     * Runs on the worker thread started by sendMainData. It collects the device and install fields
     * into one JSON object, signs it, and POSTs it as a form body. Stored state changes only when
     * the server replies 200 with the body "0"; any other result or exception changes nothing, so
     * the next sendMainData call tries again.
     */
    private void uploadAnalytics() {
        JSONObject jsonObjectOrig = new JSONObject();
        String androidid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            jsonObjectOrig.put("aid", androidid);

            SharedPreferences statShared = PreferenceProvider.getStatShared(this);
            String channel = statShared.getString("channel", "");
            String subch = statShared.getString("sub_ch", "");
            String referrer = statShared.getString("referrer", "");
            jsonObjectOrig.put("sub_ch", subch);

            // An empty stored channel falls back to the manifest meta-data "channel". If that key
            // is absent, getString returns null, and the TextUtils.isEmpty check below then sends
            // "googleplay".
            if ("".equals(channel)) {
                try {
                    PackageManager pm = this.getPackageManager();
                    ApplicationInfo ai = pm.getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);
                    channel = ai.metaData.getString("channel");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // gaid is sent empty when the user has limited ad tracking, with ad_tracking as the
            // inverse of that flag; any failure of the lookup sends an empty gaid and false.
            try {
                AdvertisingIdUtils.Info adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(this);
                boolean isLimited = adInfo.isLimitAdTrackingEnabled();
                jsonObjectOrig.put("gaid", isLimited ? "" : adInfo.getId());
                jsonObjectOrig.put("ad_tracking", !isLimited);
            } catch (Exception e) {
                jsonObjectOrig.put("gaid", "");
                jsonObjectOrig.put("ad_tracking", false);
            }

            if (!TextUtils.isEmpty(channel)) {
                jsonObjectOrig.put("ch", channel);
            } else {
                jsonObjectOrig.put("ch", "googleplay");
            }
            // The referrer is sent only while non-empty; it is cleared after an accepted upload,
            // so it is reported only until the first success.
            if (!"".equals(referrer)) {
                jsonObjectOrig.put("referrer", referrer);
            }
            try {
                AdvertisingIdUtils.Info adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(this);
                boolean isLimted = adInfo.isLimitAdTrackingEnabled();
                jsonObjectOrig.put("gaid", isLimted ? "" : adInfo.getId());
                jsonObjectOrig.put("ad_tracking", !isLimted);
            } catch (Exception e) {
                jsonObjectOrig.put("gaid", "");
                jsonObjectOrig.put("ad_tracking", false);
            }

            putNewUserFlag(jsonObjectOrig);

            // type and client are fixed values; ver is the app's versionCode and is left out if
            // the package lookup fails.
            jsonObjectOrig.put("type", "aid_sig");
            jsonObjectOrig.put("client", 50);
            try {
                PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
                jsonObjectOrig.put("ver", pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            jsonObjectOrig.put("model", DeviceInfo.getDeviceModel());
            jsonObjectOrig.put("osver", DeviceInfo.getOSVersion());

            // The payload is signed with a salted MD5 hash
            String invalue = "SALT_PREFIX" + jsonObjectOrig.toString() + "SALT_SUFFIX";
            String sig = AppUtils.MD5Encode(invalue);

            // Connect timeout is 5 s and read timeout 10 s; a timeout throws and lands in the
            // outer catch.
            URL url = new URL(HttpHelper.resolveUrl("https://analysis.example/api.php"));
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(10000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setInstanceFollowRedirects(true);
            urlConnection.connect();
            DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
            StringBuffer sb = new StringBuffer("");
            // Body format: data=<JSON, URL-encoded as UTF-8>&sig=<hash>, written as raw bytes.
            sb.append("data").append("=").append(URLEncoder.encode(jsonObjectOrig.toString(), "utf-8")).append("&");
            sb.append("sig").append("=").append(sig);
            String postdata = sb.toString();
            out.writeBytes(postdata);
            out.flush();
            out.close();

            StringBuffer returnsb = new StringBuffer("");
            // Only a 200 reply is read. Its lines are joined without separators, and only the
            // exact text "0" counts as accepted. Acceptance stores today's day number in used_day
            // (which stops sendMainData for the rest of the day), clears the referrer and ends
            // new-user status.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    returnsb.append(line);
                }
                reader.close();
                String return_code = returnsb.toString();
                if (return_code.equals("0")) {
                    statShared.edit().putInt("used_day", AppUtils.getTodayDayInYear()).commit();
                    statShared.edit().putString("referrer", "").commit();
                    statShared.edit().putBoolean("is_new_user", false).commit();
                }
            }
            urlConnection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the catch so the flag is also reset after a failure, which lets a later
        // sendMainData retry.
        sendingData = false;
    }

    /**
     * Queries the database on the calling thread; onResume is the caller. An empty list shows the
     * no-content view. Otherwise all three slots are cleared first, so a slot beyond the current
     * list length does not keep an old image. Example: 2 items fill slots 0 and 1 and leave slot 2
     * blank. An item with progress 100 loads its full path; any other progress loads its thumbnail
     * path.
     */
    private void refreshDownloadedWallpapers() {
        List<PhotoAdItem> items = wallpaperManager.getAllExistsWallpapersFromDatabase();
        if (items.size() == 0) {
            noContentView.setVisibility(View.VISIBLE);
            downloadedContent.setVisibility(View.GONE);
        } else {
            noContentView.setVisibility(View.GONE);
            downloadedContent.setVisibility(View.VISIBLE);
            for (ImageView iv : thumbImages) {
                iv.setImageBitmap(null);
            }

            for (int i = 0; i < items.size(); i++) {
                if (i > 2) {
                    break;
                }
                PhotoAdItem item = items.get(i);
                if (item.progress == 100) {
                    Glide.with(this)
                            .load(item.getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(0)
                            .into(thumbImages[i]);
                } else {
                    Glide.with(this)
                            .load(item.getThumbPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .placeholder(0)
                            .into(thumbImages[i]);
                }
            }
        }
    }

    /**
     * Called from onResume; graphColor -1 and empty strings are what the password screens receive
     * as extras until something else sets them.
     */
    private void resetPendingState() {
        graphName = "";
        graphColor = -1;
        btnType = "";
    }

    /**
     * When the face-id app is present and pwdStyle is 3, a dialog is shown whose positive button
     * opens PasswordSettingActivity; with any other style the app is opened directly. When the app
     * is absent, FaceIdSettingActivity opens instead. In every case the guide overlay is hidden
     * afterwards.
     */
    private void handleFaceIdClick() {
        if (FaceIdHelper.checkHasFaceIdApp(this)) {
            if (LockSettings.getPwdStyle(this) == 3) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Main2Activity.this, PasswordSettingActivity.class);
                        startActivity(intent);
                    }
                };

                SLHelpTextDialog.BundleBuilder builder = new SLHelpTextDialog.BundleBuilder();
                builder.setResDialogTitle(R.string.finger_need_psw_dialog_title)
                        .setResDialogMessage(R.string.keyguard_required2)
                        .setPositiveBtn(R.string.button_need_psw_dialog_positive)
                        .setNegativeBtn(R.string.button_need_psw_dialog_negative)
                        .setShouldShowNegativeBtn(true);
                SLHelpTextDialog dialog = SLHelpTextDialog.newInstance(builder.build(), listener);
                dialog.show(getFragmentManager(), "dialog_help_text_keyguard");

            } else {
                FaceIdHelper.openFaceIdApp(this);
            }
        } else {
            Intent intent = new Intent(this, FaceIdSettingActivity.class);
            startActivity(intent);
        }
        faceIdGuideView.setVisibility(View.GONE);
    }

    /**
     * Only queues hide operations for fragments that already exist; the caller commits the
     * transaction.
     */
    public void hideAllFragment(FragmentTransaction transaction) {
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
        if (findFragment != null) {
            transaction.hide(findFragment);
        }
        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    /**
     * Request code 99 comes from the quit-guide launches in onBackPressed; a result of 1 from that
     * screen closes this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 99 && resultCode == 1) {
            this.finish();
        }
    }

    /**
     * Back on any tab except home behaves like a click on the home tab. On the home tab,
     * "main_activity_is_alert_dialog" (default true) allows one quit-guide screen per attempt,
     * chosen in this order: overlay permission missing; auto saver off, more than 24 h since
     * auto_saver_dialog_time and a given package not installed; notifications disabled and more
     * than 24 h since quit_dialog_notification_time. Opening a guide clears the flag, so the next
     * back press goes straight to the double-press check.
     */
    @Override
    public void onBackPressed() {
        if(fragmentType!=1){
            wallpaperSelectedBtn.performClick();
            return;
        }
        long nowTime = System.currentTimeMillis();
        SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(this);
        boolean isAlert = sharedPreferences.getBoolean("main_activity_is_alert_dialog", true);
        long notificationTime = sharedPreferences.getLong("quit_dialog_notification_time", 0);
        long saverDialogTime = sharedPreferences.getLong("auto_saver_dialog_time", 0);
        // auto_saver_status defaults to true when the language code contains "ja" or "ko" and to
        // false otherwise. Example: a device set to ko_KR with no stored value counts as auto
        // saver on, so the auto-save guide is skipped.
        Locale locale = new Locale(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        boolean isGreen = false;
        if (!locale.getLanguage().toLowerCase().contains("ja") && !locale.getLanguage().toLowerCase().contains("ko")) {
            isGreen = PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", false);
        } else {
            isGreen = PreferenceProvider.getSettingShared(this).getBoolean("auto_saver_status", true);
        }

        if (isAlert) {
            if (!PermissionUtils.allowAlertWindowPermission(this)) {
                Intent intent = new Intent(this, QuitGuideActivity.class);
                intent.putExtra("quit_guide_layout_id", R.layout.dialog_quit_draw_over_all_prompt);
                startActivityForResult(intent, 99);
                sharedPreferences.edit().putBoolean("main_activity_is_alert_dialog", false).commit();
                return;
            } else if (!isGreen && nowTime - saverDialogTime > 24 * 60 * 60 * 1000 && (!WallpaperUtils.isAppInstalled(this, "com.lionmobi.battery"))) {
                Intent intent = new Intent(this, QuitGuideActivity.class);
                intent.putExtra("quit_guide_layout_id", R.layout.dialog_quit_auto_save);
                startActivityForResult(intent, 99);
                sharedPreferences.edit().putBoolean("main_activity_is_alert_dialog", false).commit();
                return;
            } else if (!PermissionUtils.isEnabledNotification(this) && nowTime - notificationTime > 24 * 60 * 60 * 1000) {
                Intent intent = new Intent(this, QuitGuideActivity.class);
                intent.putExtra("quit_guide_layout_id", R.layout.dialog_quit_notification_prompt);
                startActivityForResult(intent, 99);
                sharedPreferences.edit().putBoolean("main_activity_is_alert_dialog", false).commit();
                return;
            } else {
                // The first press records its time and shows the quit hint; a second press less
                // than 2000 ms later finishes. Example: presses at t=0 and t=1500 exit; presses at
                // t=0 and t=2500 only restart the window at 2500. Exiting sets the alert flag back
                // to true so a guide can appear on a later visit.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastBackPressTime < backPressInterval) {
                    sharedPreferences.edit().putBoolean("main_activity_is_alert_dialog", true).commit();
                    finish();
                } else {
                    lastBackPressTime = currentTime;
                    // No toast is shown while the activity is already finishing.
                    if (isFinishing())
                        return;
                    Toast.makeText(this, getResources().getString(R.string.quithint),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // Same double-press check as above, used when a guide screen was shown earlier and the
            // alert flag is false.
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastBackPressTime < backPressInterval) {
                sharedPreferences.edit().putBoolean("main_activity_is_alert_dialog", true).commit();
                finish();
            } else {
                lastBackPressTime = currentTime;
                if (isFinishing())
                    return;
                Toast.makeText(this, getResources().getString(R.string.quithint),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A transaction is begun for every click but committed only in the branches that call
     * showFragment. An open drawer is closed first for any click. str collects a string resource
     * for a toast shown after the switch; 0 means no toast.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if(drawerLayout!=null&&drawerLayout.isDrawerOpen(Gravity.START)){
            drawerLayout.closeDrawer(Gravity.START);
        }
        int str = 0;
        switch (view.getId()) {
            case R.id.upload_selected_btn:
                intent = new Intent(this, UploadActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_selected_btn:
                FlurryStats.flurryUserPage(WallpaperUtils.isLogin(this) ? "login_user" : "customer");
                // checkUserInfo runs only when moving to the user tab from another tab and the
                // fragment already exists, not when the user tab is tapped again.
                if (userFragment != null && fragmentType != 3) {
                    userFragment.checkUserInfo();
                }
                fragmentType = 3;
                updateTabIcons(3);
                showFragment(transaction, 3);
                break;
            case R.id.search_btn:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.find_select_btn:
                fragmentType = 2;
                updateTabIcons(2);
                showFragment(transaction, 2);
                break;
            case R.id.wallpaper_selected_btn:
                fragmentType = 1;
                updateTabIcons(1);
                showFragment(transaction, 1);
                break;
            case R.id.rl_category:
                fragmentType = 4;
                updateTabIcons(4);
                showFragment(transaction, 4);
                // apply() writes the badge flag asynchronously, unlike the commit() calls
                // elsewhere in this class.
                PreferenceProvider.getStatShared(this).edit().putBoolean("is_new",false).apply();
                newBadgeView.setVisibility(View.GONE);
                break;
            case R.id.drawer_layout_btn:
                drawerLayout.openDrawer(Gravity.START);
                break;

            case R.id.face_id_btn:
                handleFaceIdClick();
                FlurryAgent.logEvent("faceid_click");
                break;
            case R.id.preview_btn:
                intent = new Intent(this, PreviewActivity.class);
                startActivity(intent);
                break;
            case R.id.broken_screen_btn:
                // Re-reads the wallpaper type because it may have changed since findFeatureViews
                // ran.
                wallpaperType = WallpaperUtils.getWallpaperType(this);
                PhotoAdItem wallpaperInfo;
                if (wallpaperType.equals("broken_type")) {
                    wallpaperInfo = new PhotoAdItem();
                    wallpaperInfo.setPath(WallpaperUtils.getAllBlackPaperPath(this));
                    intent = new Intent(this, BrokenScreenPreviewActivity.class);
                } else if (wallpaperType.equals("common_type")) {
                    SharedPreferences pf = PreferenceProvider.getStatShared(this);
                    wallpaperInfo = new PhotoAdItem();
                    String wallpaperPath = pf.getString("current_wallpaper_normal_path", "");
                    wallpaperInfo.setPath(wallpaperPath);
                    intent = new Intent(this, BrokenScreenPreviewActivity.class);
                } else if (wallpaperType.equals("live_type")){
                    wallpaperInfo = new PhotoAdItem();
                    // 103 here and 102 for VR mark the item type through progress; neither equals
                    // the 100 that refreshDownloadedWallpapers treats as a finished download.
                    wallpaperInfo.progress = 103;
                    wallpaperInfo.setPath(WallpaperUtils.getLiveWallpaperPath(this));
                    boolean hasVoice = WallpaperUtils.getCurrentVideoHasVoiceStat(this);
                    wallpaperInfo.setHasVoice(hasVoice);

                    intent = new Intent(this, BrokenScreenPreviewActivity.class);
                } else if (wallpaperType.equals("vr_type")) {
                    wallpaperInfo = new PhotoAdItem();
                    wallpaperInfo.progress = 102;
                    wallpaperInfo.setPath(WallpaperUtils.getVRWallpaperPath(this));
                    intent = new Intent(this, BrokenScreenPreviewActivity.class);
                } else if (wallpaperType.equals("3d_type") || wallpaperType.equals("custom_3d_type")) {
                    str = R.string.thirdimen_not_support_broken_screen;
                    break;
                } else if (wallpaperType.equals("ripple_type")){
                    str = R.string.ripple_not_support_broken_screen;
                    break;
                } else {
                    break;
                }

                intent.putExtra("wallpaper_info",wallpaperInfo).putExtra("need_broken",true);
                startActivity(intent);
                // Returns early because the preview has already started and str is still 0.
                return;
            case R.id.password_setting_btn:
                // All three styles use request code 20; onActivityResult only handles 99, so that
                // result goes only to super.
                switch (pwdStyle) {
                    case 3:
                        intent = new Intent(this, PasswordSettingActivity.class);
                        startActivityForResult(intent, 20);
                        break;
                    case 1:
                        styleType = 1;
                        intent = new Intent(this, LockPasswordActivity.class);
                        intent.putExtra("pwd_type", 0);
                        intent.putExtra("graph_name", graphName);
                        intent.putExtra("style_type", styleType);
                        intent.putExtra("graph_color", graphColor);
                        intent.putExtra("btn_type", btnType);
                        startActivityForResult(intent, 20);
                        break;
                    case 2:
                        styleType = 17;
                        intent = new Intent(this, GesturePasswordActivity.class);
                        intent.putExtra("pwd_type", 0);
                        intent.putExtra("graph_name", graphName);
                        intent.putExtra("style_type", styleType);
                        intent.putExtra("graph_color", graphColor);
                        intent.putExtra("btn_type", btnType);
                        startActivityForResult(intent, 20);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.custom_3d_btn:
                intent = new Intent(this, Custom3dActivity.class);
                startActivity(intent);
                break;
            case R.id.shortcut_btn:
                intent = new Intent(this, DailyWallpaperRecommend.class);
                startActivity(intent);
                break;
            case R.id.enable_fingerprint_settings:
                intent = new Intent(this, FingerprintSettingRealSoftActivity.class);
                startActivity(intent);
                break;
            case R.id.downloaded_btn:
                intent = new Intent(this, HasDownloadedActivity.class);
                startActivity(intent);
                break;
            // The carousel entry only logs the click and shows a "coming soon" toast.
            case R.id.wallpaper_carousel_btn:
                FlurryAgent.logEvent("wallpaper_carousel_click");
                str = R.string.coming_soon;
                break;
            case R.id.guide_face_id_btn:
                FlurryAgent.logEvent("guid_faceid_click");
                handleFaceIdClick();
                break;
            case R.id.ripple_btn:
                intent = new Intent(this, RippleActivity.class);
                startActivity(intent);
                break;
            case R.id.settings_btn:
                intent = new Intent(this,SettingsActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        if (str != 0) {
            ToastUtils.showToast(this, getString(str));
        }
    }

    /**
     * The order matters: setContentView must come before findViews, and fingerprintManager and
     * wallpaperManager must be created here because onResume uses them. sendMainData is called
     * before the views are bound because it only starts a thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        TaskManager.getInstance().init();
        toWhere = getIntent().getStringExtra("toWhere");
        // The face-id status is bound only when FaceIdHelper reports the app present, so
        // faceIdConnection may never be bound.
        startService(new Intent(this, ScreenLockService.class));
        if (FaceIdHelper.checkHasFaceIdApp(this)) {
            syncFaceIdStatus();
        }
        EventBus.getDefault().register(this);
        pendingEvents = new ArrayList<CountedItem>();

        SharedPreferences sharedPreferences = PreferenceProvider.getFingerEnableShared(this);
        // One-time migration guarded by is_Toggle_Fingerprint. If the fingerprint toggle was on,
        // it stores real-soft type 1 when is_stupid_man is set and 2 otherwise, then marks the
        // migration done. It runs before the line below, so on the first launch it sees the
        // previously stored is_stupid_man value.
        if (!sharedPreferences.getBoolean("is_Toggle_Fingerprint", false)) {
            if (sharedPreferences.getBoolean("fingerprint_toggle_on", false)) {
                boolean isStupid = PreferenceProvider.getFingerEnableShared(this).getBoolean("is_stupid_man", false);
                if (isStupid) {
                    sharedPreferences.edit().putInt("fingerprint_settings_real_soft_type", 1).commit();
                } else {
                    sharedPreferences.edit().putInt("fingerprint_settings_real_soft_type", 2).commit();
                }
            }
            sharedPreferences.edit().putBoolean("is_Toggle_Fingerprint", true).commit();
        }

        // is_stupid_man is forced to true below API 23, or when no fingerprint hardware has been
        // recorded as detected; it is never cleared here.
        if (Build.VERSION.SDK_INT < 23 || !PreferenceProvider.getFingerEnableShared(this).getBoolean("is_hardware_detected", false)) {
            PreferenceProvider.getFingerEnableShared(this).edit().putBoolean("is_stupid_man", true).commit();
        }

        // On API 21+ the status bar color is set and the light-status-bar flag is requested for
        // dark icons.
        if (Build.VERSION.SDK_INT >= 21) {
            setStatusBarUpperAPI21(0x0fffffff);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        fingerprintManager = (SystemFingerprintHelper) FingerprintProvider.getFingerprintManager("com.lionmobi.screenlocker.fingerprint_native");
        wallpaperManager = new WallpaperRepository(this);
        wallpaperType = WallpaperUtils.getWallpaperType(this);

        sendMainData();
        findViews();
        findFeatureViews();
        updateLaunchStats();
        showGuideFaceId();

        // Selects the initial tab in a fresh transaction; this repeats the tab-switching steps of
        // onClick without the click-only side effects such as closing the drawer.
        if ("user".equals(toWhere)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (userFragment != null && fragmentType != 3) {
                userFragment.checkUserInfo();
            }
            fragmentType = 3;
            updateTabIcons(3);
            showFragment(transaction, 3);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragmentType = 1;
            updateTabIcons(1);
            showFragment(transaction, 1);
        }
    }

    /**
     * unbindService throws when the connection was never bound, for example when the face-id app
     * is absent, so it is wrapped and only logged. The ad views in the home fragment are released
     * before super.onDestroy.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        try {
            unbindService(faceIdConnection);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainFragment != null) {
            mainFragment.releaseAdmobBanner();
            mainFragment.releaseMoPub();
        }
        super.onDestroy();
    }

    /**
     * With the EventBus library, a method of this name receives posted CountedItem events on the
     * main thread. The null guard covers events that arrive before pendingEvents is set in
     * onCreate.
     */
    public void onEventMainThread(CountedItem item) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<CountedItem>();
        }
        pendingEvents.add(item);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes onResumeFragments read the new intent's "fragmentType" extra instead of
        // the old one.
        setIntent(intent);
        showGuideFaceId();
        toWhere = intent.getStringExtra("toWhere");
        if ("user".equals(toWhere)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (userFragment != null && fragmentType != 3) {
                userFragment.checkUserInfo();
            }
            fragmentType = 3;
            updateTabIcons(3);
            showFragment(transaction, 3);
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragmentType = 1;
            updateTabIcons(1);
            showFragment(transaction, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pendingEvents.clear();
    }

    /**
     * fragment_type is written by onSaveInstanceState; restoringState makes the next
     * onResumeFragments rebuild the fragments.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoringState = true;
        fragmentType = savedInstanceState.getInt("fragment_type");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints the tab bar from fragmentType, which a restore or new intent may have changed.
        updateTabIcons(fragmentType);
        SharedPreferences pf = PreferenceProvider.getStatShared(this);
        long lastRateShowTime = pf.getLong("last_rate_show_time", 0);
        // The rate dialog appears once: after the first successful wallpaper save, and only while
        // last_rate_show_time is 0. Storing the time stops later resumes from showing it again.
        if (pf.getBoolean("save_wallpaper_success", false) && lastRateShowTime == 0) {
            RateDialogBuilder.build().showRateDialog(this);
            pf.edit().putLong("last_rate_show_time", System.currentTimeMillis()).commit();
        }

        updateUploadLikeState();
        fingerprintManager.checkOSKeyGuardState(this);

        SharedPreferences sharedPreferences = PreferenceProvider.getSettingShared(this);
        guideFaceIdShown = sharedPreferences.getBoolean("setting_is_guide_face_id_main2activity", false);

        if (Build.VERSION.SDK_INT >= 23) {

            // On API 23+ the face-id guide overlay is shown once and the flag is cleared at once,
            // so the next resume hides it.
            if (guideFaceIdShown) {
                faceIdGuideView.setVisibility(View.VISIBLE);
                PreferenceProvider.getSettingShared(this).edit().putBoolean("setting_is_guide_face_id_main2activity", false).commit();
            } else {
                faceIdGuideView.setVisibility(View.GONE);
            }
        }

        // If reading the lock settings throws, onResume returns here and the password, fingerprint
        // and face-id labels and the thumbnails keep their previous state.
        try {
            pwdStyle = LockSettings.getPwdStyle(this);
            passwordHint = "";
            pwdStyleCache = 0;
            vibrateEnabled = LockSettings.getVibrateStatus(this);
            hideTrackPath = LockSettings.isHideTrackPath(this);
            resetPendingState();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (LockSettings.getPwdStyle(this) != 3) {
            passwordSwitchText.setText(getResources().getText(R.string.on));
        } else {
            passwordSwitchText.setText(getResources().getText(R.string.off));
        }

        fingerprintToggleOn = PreferenceProvider.getFingerEnableShared(this).getBoolean("fingerprint_toggle_on", false);
        if (fingerprintToggleOn) {
            fingerprintSwitchText.setText(getResources().getText(R.string.on));
        } else {
            fingerprintSwitchText.setText(getResources().getText(R.string.off));
        }

        if (FaceIdHelper.getFaceIdState(this)) {
            faceIdStateText.setText(R.string.on);
        } else {
            faceIdStateText.setText(R.string.off);
        }
        refreshDownloadedWallpapers();
    }

    /**
     * Runs after the fragments have resumed. After a restore it finds the recreated fragments by
     * the tags showFragment used, removes them and clears the references, so showFragment adds new
     * instances in the same transaction. A "fragmentType" intent extra then overrides the current
     * tab once; removing it stops a later resume from applying it again. Example: an intent with
     * fragmentType 4 opens the category tab.
     */
    @Override
    public void onResumeFragments() {
        super.onResumeFragments();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (restoringState) {
            restoringState = false;
            FragmentManager manager = getSupportFragmentManager();
            mainFragment = (MainWallpaperFragment) manager.findFragmentByTag("MainFragment");
            if (mainFragment != null) {
                transaction.remove(mainFragment);
                mainFragment = null;
            }

            categoryFragment = (CategoryListFragment) manager.findFragmentByTag("CategoryFragment");
            if (categoryFragment != null) {
                transaction.remove(categoryFragment);
                categoryFragment = null;
            }

            userFragment = (MainPageUserFragment) manager.findFragmentByTag("MainPageUserFragment");
            if (userFragment != null) {
                transaction.remove(userFragment);
                userFragment = null;
            }
            findFragment = (FindFragment) manager.findFragmentByTag("FindFragment");
            if (findFragment != null) {
                transaction.remove(findFragment);
                findFragment = null;
            }
        }
        if (getIntent().hasExtra("fragmentType")) {
            fragmentType = getIntent().getIntExtra("fragmentType", 1);
            getIntent().removeExtra("fragmentType");
        }
        updateTabIcons(fragmentType);
        showFragment(transaction, fragmentType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("fragment_type", fragmentType);
    }

    /**
     * Starts an upload only when used_day differs from today's day number and no upload is in
     * flight. A used_day of 0, meaning no upload was ever accepted, makes the thread wait 15 s
     * before sending.
     */
    public void sendMainData() {
        int today = AppUtils.getTodayDayInYear();
        SharedPreferences pf = PreferenceProvider.getStatShared(this);

        if (pf.getInt("used_day", 0) != today && !sendingData) {
            sendingData = true;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Delay the very first report
                    if (PreferenceProvider.getStatShared(Main2Activity.this).getInt("used_day", 0) == 0) {
                        SystemClock.sleep(15 * 1000);
                    }
                    uploadAnalytics();
                }
            });
            thread.start();
        }
    }

    /**
     * Hides every existing fragment, then adds the requested one on first use under the tag that
     * onResumeFragments looks up, or shows it if it already exists, sets the title and commits. A
     * fragment transaction can be committed only once, so each caller passes a newly begun one. An
     * unknown type hides all fragments and commits.
     */
    public void showFragment(FragmentTransaction transaction, int fragmentType) {
        hideAllFragment(transaction);
        switch (fragmentType) {
            case 1:
                if (mainFragment == null) {
                    mainFragment = new MainWallpaperFragment();
                    transaction.add(R.id.frame_layout, mainFragment, "MainFragment");
                } else {
                    transaction.show(mainFragment);
                }
                if (titleText != null) {
                    titleText.setText(getText(R.string.main_home));
                }
                break;
            case 2:
                if (findFragment == null) {
                    findFragment = new FindFragment();
                    transaction.add(R.id.frame_layout, findFragment, "FindFragment");
                } else {
                    transaction.show(findFragment);
                }
                if (titleText != null) {
                    titleText.setText(getText(R.string.find_title));
                }
                FlurryAgent.logEvent("FindFragmentShow");
                break;
            case 3:
                if (userFragment == null) {
                    userFragment = new MainPageUserFragment();
                    transaction.add(R.id.frame_layout, userFragment, "MainPageUserFragment");
                } else {
                    transaction.show(userFragment);
                }
                if (titleText != null) {
                    titleText.setText(getText(R.string.personal));
                }
                break;
            case 4:
                if (categoryFragment == null) {
                    categoryFragment = new CategoryListFragment();
                    transaction.add(R.id.frame_layout, categoryFragment, "CategoryFragment");
                } else {
                    transaction.show(categoryFragment);
                }
                FlurryAgent.logEvent("CategoryFragment");
                if (titleText != null) {
                    titleText.setText(getText(R.string.main_category));
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * An explicit component in another package is bound with BIND_AUTO_CREATE, which creates the
     * service if it is not running. The result arrives asynchronously in faceIdConnection.
     */
    public void syncFaceIdStatus() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.lionmobi.faceid","com.lionmobi.faceid.service.FaceIdRemoteService"));
        bindService(intent,faceIdConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Reloads user data only when the user tab is current and its fragment exists; other tabs are
     * left as they are.
     */
    public void updateUploadLikeState() {
        if(fragmentType==3&&userFragment!=null){
            userFragment.regetData();
        }

    }
}
