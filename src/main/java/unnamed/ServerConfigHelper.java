/*
 * Turns a JSON configuration string, kept in the server preferences under
 * "server_configration_setting", into an AppConfig and answers feature and ad questions from it.
 * Each getter that takes a Context re-reads and re-parses that string on every call, so no parsed
 * state is cached between calls. A section that is absent or fails to parse leaves its AppConfig
 * field unset, and the getters then substitute a freshly built default object. The update methods
 * keep day-scoped counters as JSON strings in the stat preferences and flip switches in the
 * setting preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServerConfigHelper {
    /**
     * Asks the admob config for the id stored under leftId and falls back to rightId when there is
     * no admob section or the lookup gives null or empty. For example, with no "ad_id" section in
     * the config the result is simply rightId.
     */
    public static String getAdmobAdId(Context context, String leftId, String rightId) {
        AppConfig setting = getServerConfigration(context);
        String result = "";
        if (setting.admobConfig != null)
            result = setting.admobConfig.getAdmobAdId(leftId);
        if (TextUtils.isEmpty(result))
            return rightId;
        else
            return result;
    }

    /**
     * Uses the same fallback rule as getAdmobAdId, but through the banner id lookup of the admob
     * config.
     */
    public static String getAdmobBannerAdId(Context context, String leftId, String rightId) {
        AppConfig setting = getServerConfigration(context);
        String result = "";
        if (setting.admobConfig != null)
            result = setting.admobConfig.getAdmobBannerAdId(leftId);
        if (TextUtils.isEmpty(result))
            return rightId;
        else
            return result;
    }

    public static AutoSaveBatteryConfig getAutoBatterySaverSetting(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        // A new default config is returned when the section was absent or failed to parse, so
        // callers never receive null.
        return serverSetting.batteryConfig == null ? new AutoSaveBatteryConfig() : serverSetting.batteryConfig;
    }

    /**
     * Returns the banner_id list parsed for the ad group key, or null when there is no ad_group
     * section or no entry for key. An entry that had no banner_id array gives OptionList's own
     * default for that list.
     */
    public static List<String> getBannerAdGroup(Context context, String key) {
        AppConfig serverSetting = getServerConfigration(context);
        if (serverSetting.adPositionMap != null && serverSetting.adPositionMap.adPositions != null) {
            OptionList list = serverSetting.adPositionMap.adPositions.get(key);
            if (list != null)
                return list.optionValues;
        }
        return null;
    }

    /**
     * Returns the banner_setting timing of key, which the parser stores in the second slot. It
     * defaults to a new TimingConfig when the section, the key or the banner entry is missing.
     */
    public static TimingConfig getBannerBlockSetting(Context context, String key) {
        AppConfig serverSetting = getServerConfigration(context);
        TimingConfig setting = null;
        if (serverSetting.adSourceMap != null && serverSetting.adSourceMap.adSources != null) {
            UnlockConfig config = serverSetting.adSourceMap.adSources.get(key);
            if (config != null)
                setting = config.second;
        }
        if (setting == null)
            setting = new TimingConfig();
        return setting;
    }

    /**
     * Returns the native_id list parsed for the ad group key, kept in optionNames. It has the same
     * null cases as getBannerAdGroup.
     */
    public static List<String> getNativeAdGroup(Context context, String key) {
        AppConfig serverSetting = getServerConfigration(context);
        if (serverSetting.adPositionMap != null && serverSetting.adPositionMap.adPositions != null) {
            OptionList list = serverSetting.adPositionMap.adPositions.get(key);
            if (list != null)
                return list.optionNames;
        }
        return null;
    }

    /**
     * Returns the native_setting timing of key, which the parser stores in the first slot, with
     * the same default rule as getBannerBlockSetting.
     */
    public static TimingConfig getNativeBlockSetting(Context context, String key) {
        AppConfig serverSetting = getServerConfigration(context);
        TimingConfig setting = null;
        if (serverSetting.adSourceMap != null && serverSetting.adSourceMap.adSources != null) {
            UnlockConfig config = serverSetting.adSourceMap.adSources.get(key);
            if (config != null)
                setting = config.first;
        }
        if (setting == null)
            setting = new TimingConfig();
        return setting;
    }

    /**
     * When nothing was ever saved, the empty default cannot be parsed as JSON, so an AppConfig
     * with no sections filled comes back.
     */
    public static AppConfig getServerConfigration(Context context) {
        String shared = PreferenceProvider.getServerShared(context).getString("server_configration_setting", "");
        return getServerConfigration(shared);
    }

    /**
     * Parses each known top-level section into its own config object and attaches it to the result
     * only after all of its required keys have been read. Each section has its own try, so one
     * malformed section never stops the others from loading.
     */
    public static AppConfig getServerConfigration(String content) {
        AppConfig result = new AppConfig();
        JSONObject oriJSON;
        try {
            // If content is not a JSON object, the constructor throws and the outer catch returns
            // the untouched AppConfig, so no section is read at all.
            oriJSON = new JSONObject(content);
            // Every entry of ad_id must carry all four ids. One missing key aborts the whole
            // section and drops the ids already collected, because the map is attached only after
            // the loop ends.
            if (oriJSON.has("ad_id")) {
                try {
                    AdmobIdConfig config = new AdmobIdConfig();
                    Map<String, ThemeInfo> idMap = new HashMap<>();
                    JSONObject json = oriJSON.getJSONObject("ad_id");
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        JSONObject adid = json.getJSONObject(key);
                        ThemeInfo info = new ThemeInfo();
                        info.name = adid.getString("fb_id");
                        info.label = adid.getString("admob_id");
                        info.path = adid.getString("mopub_id");
                        info.summary = adid.getString("admob_banner_id");
                        idMap.put(key, info);
                    }
                    config.admobIds = idMap;
                    result.admobConfig = config;
                } catch (Exception e) {
                }
            }
            // All ten keys are required, so any missing or mistyped one leaves adConfig unset
            // rather than half filled.
            if (oriJSON.has("splash_page_ad_setting")) {
                try {
                    AdConfig config = new AdConfig();
                    JSONObject json = oriJSON.getJSONObject("splash_page_ad_setting");
                    config.allClickable = json.getBoolean("isAllClickable");
                    config.titleClickable = json.getBoolean("is_title_clickable");
                    config.bodyClickable = json.getBoolean("is_body_clickable");
                    config.iconClickable = json.getBoolean("is_icon_clickable");
                    config.mediaClickable = json.getBoolean("is_media_clickable");
                    config.actionClickable = json.getBoolean("is_action_clickable");
                    config.autoSkipEnabled = json.getBoolean("is_auto_close");
                    config.autoSkipDelay = json.getInt("auto_close_delay_millisecond");
                    config.allClickablePercent = json.getInt("allclickable_percent");
                    config.elementClickablePercent = json.getInt("element_clickable_percent");
                    result.adConfig = config;
                } catch (Exception e) {
                }
            }
            // The JSON names map to differently named fields: random_max becomes showPercent,
            // total_times becomes maxShowTimes, unlock_not_show_times becomes unlockThreshold and
            // not_show_days becomes installDays.
            if (oriJSON.has("unlock_interstitial_setting")) {
                try {
                    UnlockInterstitialConfig config = new UnlockInterstitialConfig();
                    JSONObject json = oriJSON.getJSONObject("unlock_interstitial_setting");
                    config.enabled = json.getBoolean("is_open");
                    config.delayMillis = json.getInt("delay_millisecond");
                    config.showPercent = json.getInt("random_max");
                    config.maxShowTimes = json.getInt("total_times");
                    config.unlockThreshold = json.getInt("unlock_not_show_times");
                    config.installDays = json.getInt("not_show_days");
                    result.interstitialConfig = config;
                } catch (Exception e) {
                }
            }
            // The top-level flag is wrapped in a FaceIdRemindConfig, and isShowFaceIdRemind treats
            // a missing wrapper as false.
            if (oriJSON.has("is_show_faceid_remind")) {
                try {
                    FaceIdRemindConfig config = new FaceIdRemindConfig();
                    config.enabled = oriJSON.getBoolean("is_show_faceid_remind");
                    result.switchConfig = config;
                } catch (Exception e) {
                }
            }
            // This flag is set directly on AppConfig, so when it is absent or not a boolean the
            // field keeps AppConfig's own default.
            if (oriJSON.has("is_show_valentine_wallpaper")) {
                try {
                    result.enabled = oriJSON.getBoolean("is_show_valentine_wallpaper");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // install_delay_time becomes minIntervalMinutes, interval_time_start and
            // interval_time_end become the minimum and maximum random minutes, and is_loop_show
            // becomes enabled.
            if (oriJSON.has("sl_page_ad_show_setting")) {
                try {
                    ScreenLockAdConfig config = new ScreenLockAdConfig();
                    JSONObject json = oriJSON.getJSONObject("sl_page_ad_show_setting");
                    config.minIntervalMinutes = json.getInt("install_delay_time");
                    config.minRandomMinutes = json.getInt("interval_time_start");
                    config.maxRandomMinutes = json.getInt("interval_time_end");
                    config.enabled = json.getBoolean("is_loop_show");
                    result.screenLockConfig = config;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // dayTimes is read into adShowLimit, and the interval_times_start and
            // interval_times_end pair is read into previewMinTimes and previewMaxTimes.
            if (oriJSON.has("preview_interstitialad_setting")) {
                try {
                    WallpaperPreviewAdConfig config = new WallpaperPreviewAdConfig();
                    JSONObject json = oriJSON.getJSONObject("preview_interstitialad_setting");
                    config.enabled = json.getBoolean("isOpen");
                    config.adShowLimit = json.getInt("dayTimes");
                    config.previewMinTimes = json.getInt("interval_times_start");
                    config.previewMaxTimes = json.getInt("interval_times_end");
                    result.wallpaperPreviewConfig = config;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // duration_setting must be an object in which every value reads as an int. A single
            // value that does not drops the whole section, including the already-read isOpen and
            // percent.
            if (oriJSON.has("lock_page_ad_looper_refresh_setting")) {
                try {
                    PercentMapConfig config = new PercentMapConfig();
                    JSONObject json = oriJSON.getJSONObject("lock_page_ad_looper_refresh_setting");
                    config.open = json.getBoolean("isOpen");
                    config.percent = json.getInt("percent");
                    Map<String, Integer> map = new HashMap<>();
                    JSONObject duration = json.getJSONObject("duration_setting");
                    Iterator<String> keys = duration.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        map.put(key, duration.getInt(key));
                    }
                    config.countsByKey = map;
                    result.percentConfig = config;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            return result;
        }
        // The sections from here on sit outside the first try, because reaching this point means
        // oriJSON parsed successfully. Each one still has its own try, so a failure here does not
        // stop the sections after it.
        try {
            if (oriJSON.has("auto_battery_saver_setting_new")) {
                AutoSaveBatteryConfig config = new AutoSaveBatteryConfig();
                JSONObject json = oriJSON.getJSONObject("auto_battery_saver_setting_new");
                // status is read as an int into saverMode rather than as a boolean, auto_close is
                // read into enabled, and auto_close_delay_time lands in saveCount.
                config.saverMode = json.getInt("status");
                config.minTimes = json.getInt("from_days");
                config.maxTimes = json.getInt("to_days");
                config.maxSaveCount = json.getInt("day_times");
                config.intervalMinutes = json.getInt("screenoff_time");
                config.cooldownMinutes = json.getInt("interval_time");
                config.enabled = json.getBoolean("auto_close");
                config.saveCount = json.getInt("auto_close_delay_time");
                result.batteryConfig = config;
            }
        } catch (Exception e) {
        }
        try {
            if (oriJSON.has("result_ad_first_show_setting")) {
                ExitSwitchConfig config = new ExitSwitchConfig();
                JSONObject json = oriJSON.getJSONObject("result_ad_first_show_setting");
                config.enabled = json.getBoolean("isOpen");
                result.exitConfig = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oriJSON.has("search_setting")) {
                // The search_setting isOpen flag is stored as a CloseSwitchConfig in
                // swipeCloseConfig, and isOpenSearch reads it from there.
                CloseSwitchConfig config = new CloseSwitchConfig();
                JSONObject json = oriJSON.getJSONObject("search_setting");
                config.enabled = json.getBoolean("isOpen");
                result.swipeCloseConfig = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (oriJSON.has("swipe_setting")) {
                // All ten keys are required. is_force_close becomes locked, which
                // updateSwipeStatus uses to shut swipe off.
                SwipeConfig config = new SwipeConfig();
                JSONObject json = oriJSON.getJSONObject("swipe_setting");
                config.enabled = json.getBoolean("is_open");
                config.forceOpenSwipe = json.getBoolean("is_force_open");
                config.minDays = json.getInt("from_days");
                config.maxDays = json.getInt("to_days");
                config.adEnabled = json.getBoolean("is_show_ad");
                config.blankClickCancelable = json.getBoolean("is_blank_click_cancelable");
                config.needDisplaySelf = json.getBoolean("is_display_self");
                config.needHideInRecent = json.getBoolean("is_hide_self_in_recent");
                config.delayedCloseTimeMillis = json.getInt("delay_close_time");
                config.locked = json.getBoolean("is_force_close");
                result.swipeConfig = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For each group key, native_id fills optionNames and banner_id fills optionValues. A
            // missing array leaves that list at OptionList's default. A group that is not an
            // object throws, which ends the loop before the map is attached.
            if (oriJSON.has("ad_group")) {
                AdPositionMap config = new AdPositionMap();
                Map<String, OptionList> map = new HashMap<>();
                JSONObject json = oriJSON.getJSONObject("ad_group");
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject item = json.getJSONObject(key);
                    OptionList optionList = new OptionList();
                    if (item.has("native_id")) {
                        JSONArray array = item.getJSONArray("native_id");
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            String id = array.getString(i);
                            ids.add(id);
                        }
                        optionList.optionNames = ids;
                    }
                    if (item.has("banner_id")) {
                        JSONArray array = item.getJSONArray("banner_id");
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            String id = array.getString(i);
                            ids.add(id);
                        }
                        optionList.optionValues = ids;
                    }
                    map.put(key, optionList);
                }
                config.adPositions = map;
                result.adPositionMap = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // For each key, native_setting goes to first, banner_setting to second and fb_setting
            // to third. Every setting that is present needs both is_open and block_time.
            if (oriJSON.has("ad_click_block_setting")) {
                AdSourceMap config = new AdSourceMap();
                Map<String, UnlockConfig> map = new HashMap<>();
                JSONObject json = oriJSON.getJSONObject("ad_click_block_setting");
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject item = json.getJSONObject(key);
                    UnlockConfig option = new UnlockConfig();
                    if (item.has("native_setting")) {
                        TimingConfig timingConfig = new TimingConfig();
                        JSONObject value = item.getJSONObject("native_setting");
                        timingConfig.enabled = value.getBoolean("is_open");
                        timingConfig.durationMillis = value.getInt("block_time");
                        option.first = timingConfig;
                    }
                    if (item.has("banner_setting")) {
                        TimingConfig timingConfig = new TimingConfig();
                        JSONObject value = item.getJSONObject("banner_setting");
                        timingConfig.enabled = value.getBoolean("is_open");
                        timingConfig.durationMillis = value.getInt("block_time");
                        option.second = timingConfig;
                    }
                    if (item.has("fb_setting")) {
                        TimingConfig timingConfig = new TimingConfig();
                        JSONObject value = item.getJSONObject("fb_setting");
                        timingConfig.enabled = value.getBoolean("is_open");
                        timingConfig.durationMillis = value.getInt("block_time");
                        option.third = timingConfig;
                    }
                    map.put(key, option);
                }
                config.adSources = map;
                result.adSourceMap = config;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the parsed swipe section, or a new default SwipeConfig when the server sent none.
     */
    public static SwipeConfig getSwipeSetting(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        return serverSetting.swipeConfig == null ? new SwipeConfig() : serverSetting.swipeConfig;
    }

    public static UnlockInterstitialConfig getUnlockInterstitialSetting(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        return serverSetting.interstitialConfig == null ? new UnlockInterstitialConfig() : serverSetting.interstitialConfig;
    }

    /**
     * Gets the battery config, defaulting it when absent, and lets it decide using the screen-on
     * duration it is given.
     */
    public static boolean isAutoSaveBattery(Context context, long screenOnMillis) {
        AutoSaveBatteryConfig setting = getAutoBatterySaverSetting(context);
        return setting.isAutoSaveBattery(context, screenOnMillis);
    }

    /**
     * The preview ad config's own check decides, and a default object is used when the section was
     * absent.
     */
    public static boolean isLoadPreviewInterstitialAd(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        WallpaperPreviewAdConfig config = serverSetting.wallpaperPreviewConfig == null ? new WallpaperPreviewAdConfig() : serverSetting.wallpaperPreviewConfig;
        return config.isLoadAd(context);
    }

    /**
     * Substitutes a default screen-lock config when the section is missing, then defers to that
     * config's check.
     */
    public static boolean isLoadSLAd(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        ScreenLockAdConfig setting = serverSetting.screenLockConfig == null ? new ScreenLockAdConfig() : serverSetting.screenLockConfig;
        return setting.isLoadAd(context);
    }

    /**
     * Substitutes a default interstitial config when the section is missing, then defers to
     * isLoadInterstitial.
     */
    public static boolean isLoadUnlockInterstitial(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        UnlockInterstitialConfig setting = serverSetting.interstitialConfig == null ? new UnlockInterstitialConfig() : serverSetting.interstitialConfig;
        return setting.isLoadInterstitial(context);
    }

    /**
     * Reads the search_setting flag, which the parser keeps in swipeCloseConfig.
     */
    public static boolean isOpenSearch(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        CloseSwitchConfig setting = serverSetting.swipeCloseConfig == null ? new CloseSwitchConfig() : serverSetting.swipeCloseConfig;
        return setting.enabled;
    }

    /**
     * Reads the result_ad_first_show_setting flag, using a default ExitSwitchConfig when it was
     * not sent.
     */
    public static boolean isResultAdFirstShowOpen(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        ExitSwitchConfig setting = serverSetting.exitConfig == null ? new ExitSwitchConfig() : serverSetting.exitConfig;
        return setting.enabled;
    }

    /**
     * Returns the is_loop_show flag, with the same default as isLoadSLAd.
     */
    public static boolean isSLAdLoopShow(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        ScreenLockAdConfig setting = serverSetting.screenLockConfig == null ? new ScreenLockAdConfig() : serverSetting.screenLockConfig;
        return setting.enabled;
    }

    /**
     * Returns false unless the server sent is_show_faceid_remind as a boolean.
     */
    public static boolean isShowFaceIdRemind(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        FaceIdRemindConfig remindConfig = serverSetting.switchConfig;
        boolean isShow = false;
        if (remindConfig != null) {
            isShow = remindConfig.enabled;
        }
        return isShow;
    }

    /**
     * Returns the top-level is_show_valentine_wallpaper flag, or AppConfig's own default when it
     * was not parsed.
     */
    public static boolean isShowValentineWallpaper(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        return serverSetting.enabled;
    }

    /**
     * Keeps a per-day save counter in the stat preferences: a record from another date restarts at
     * 1, and a record from today adds 1. For example, {"date": today, "times": 2} becomes times 3,
     * while yesterday's record becomes times 1. last_save_time is refreshed on every successful
     * call.
     */
    public static void updateAutoSaveBatteryTimes(Context context) {
        SharedPreferences shared = PreferenceProvider.getStatShared(context);
        try {
            String infoStr = shared.getString("auto_battery_saver_data", "");
            String dateStr = AppUtils.getDateStringForToday();
            int save = 0;
            JSONObject json;
            if (TextUtils.isEmpty(infoStr))
                json = new JSONObject();
            else {
                json = new JSONObject(infoStr);
                // A stored record without a date or times throws, and the catch skips the write,
                // so the counter stays as it was.
                String date = json.getString("date");
                if (dateStr.equals(date))
                    save = json.getInt("times");
            }
            json.put("date", dateStr);
            save++;
            json.put("times", save);
            json.put("last_save_time", System.currentTimeMillis());
            // commit writes synchronously, so a read that follows sees the new count.
            shared.edit().putString("auto_battery_saver_data", json.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only ever sets auto_saver_status to true, and only when the server sent a battery section
     * whose own check passes; it never clears the flag.
     */
    public static void updateAutoSaverStatus(Context context) {
        AppConfig serverSetting = getServerConfigration(context);
        AutoSaveBatteryConfig batteryConfig = serverSetting.batteryConfig;
        if (batteryConfig != null && batteryConfig.isOpenAutoSaveBattery(context)) {
            SharedPreferences settingShared = PreferenceProvider.getSettingShared(context);
            settingShared.edit().putBoolean("auto_saver_status", true).commit();
        }
    }

    /**
     * Counts previews per day under preview_date and preview_times, using the same
     * restart-or-increment rule as updateAutoSaveBatteryTimes.
     */
    public static void updatePreviewInfo(Context context) {
        SharedPreferences shared = PreferenceProvider.getStatShared(context);
        try {
            String infoStr = shared.getString("wallpaper_preview_show_info", "");
            String dateStr = AppUtils.getDateStringForToday();
            int show = 0;
            JSONObject json;
            if (TextUtils.isEmpty(infoStr))
                json = new JSONObject();
            else {
                json = new JSONObject(infoStr);
                String date = json.getString("preview_date");
                if (dateStr.equals(date))
                    show = json.getInt("preview_times");
            }
            json.put("preview_date", dateStr);
            show++;
            json.put("preview_times", show);
            shared.edit().putString("wallpaper_preview_show_info", json.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts today's preview interstitial shows under ad_show_date and ad_show_times, then resets
     * today's preview count.
     */
    public static void updatePreviewInterstitialAdInfo(Context context) {
        SharedPreferences shared = PreferenceProvider.getStatShared(context);
        try {
            String infoStr = shared.getString("wallpaper_preview_interstitial_ad_info", "");
            String dateStr = AppUtils.getDateStringForToday();
            int show = 0;
            JSONObject json;
            if (TextUtils.isEmpty(infoStr))
                json = new JSONObject();
            else {
                json = new JSONObject(infoStr);
                String date = json.getString("ad_show_date");
                if (dateStr.equals(date))
                    show = json.getInt("ad_show_times");
            }
            json.put("ad_show_date", dateStr);
            show++;
            json.put("ad_show_times", show);
            shared.edit().putString("wallpaper_preview_interstitial_ad_info", json.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs in a separate try, so the preview count restarts at 0 for today after every ad
        // show, even if the counter write above failed.
        try {
            JSONObject json = new JSONObject();
            json.put("preview_date", AppUtils.getDateStringForToday());
            json.put("preview_times", 0);
            shared.edit().putString("wallpaper_preview_show_info", json.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the server locks swipe, this forces swipe_status off, zeroes last_close_swipe_time and
     * stops the service. Otherwise it can only turn the status on.
     */
    public static void updateSwipeStatus(Context context) {
        SwipeConfig config = getSwipeSetting(context);
        SharedPreferences settingShared = PreferenceProvider.getSettingShared(context);
        boolean oldStatus = settingShared.getBoolean("swipe_status", false);
        if (config.locked) {
            PreferenceProvider.getSettingShared(context).edit().putBoolean("swipe_status", false).commit();
            PreferenceProvider.getStatShared(context).edit().putLong("last_close_swipe_time", 0).commit();
            ServiceRestarter.toggleEasySwipe(false);
            ServiceRestarter.stopService();
        } else {
            // The status turns on when force open applies, or when no status has been stored yet
            // and the server enables swipe. A stored false is kept unless force open holds.
            boolean status = config.isForceOpenSwipe(context) || (!PreferenceProvider.getSettingShared(context).contains("swipe_status") && config.enabled);
            // It writes and restarts only on an off-to-on change, so repeated calls while the
            // status is already true do nothing.
            if (status && !oldStatus) {
                PreferenceProvider.getSettingShared(context).edit().putBoolean("swipe_status", true).commit();
                ServiceRestarter.restartService26();
            }
        }
    }

    /**
     * Keeps a day-scoped unlock interstitial counter under date and show_times, using the same
     * restart-or-increment rule as the other counters. Any failure is ignored and nothing is
     * written.
     */
    public static void updateUnlockInterstitialShowTimes(Context context) {
        try {
            SharedPreferences shared = PreferenceProvider.getStatShared(context);
            String dataStr = shared.getString("unlock_interstitial_show_info", "");
            JSONObject json;
            int count = 0;
            if (!TextUtils.isEmpty(dataStr)) {
                json = new JSONObject(dataStr);
                String date = json.getString("date");
                String today = AppUtils.getDateStringForToday();
                if (today.equals(date))
                    count = json.getInt("show_times");
            } else
                json = new JSONObject();
            json.put("date", AppUtils.getDateStringForToday());
            count++;
            json.put("show_times", count);
            shared.edit().putString("unlock_interstitial_show_info", json.toString()).commit();
        } catch (Exception e) {
        }
    }
}
