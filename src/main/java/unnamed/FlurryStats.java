/*
 * Sends analytics events to Flurry. Each method builds a small string map from its argument,
 * turning flags, ids and type codes into text, and logs it under a fixed event name. Several
 * methods share one event name and differ only in the parameter key, so screen_lock_stat,
 * wallpaper_selected_info, wallpaper_settings_download and guide_start_permission each gather
 * values from different callers. Each logging call sits in a try block, so a failure is printed,
 * or in one method dropped, and never reaches the caller. No state is kept between calls.
 */
package unnamed;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryStats {

    /**
     * The page id is passed through unchanged, so a null id becomes a null value in the map.
     */
    public static void flurryScreenLockPage(String pageId) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("page_show", pageId);
            FlurryAgent.logEvent("screenlock_page", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dismissing and unlocking are logged as separate events, dismiss_unlock here and
     * security_unlock below, although both take the same kind of type string.
     */
    public static void flurryDismissStat(String dismissType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("dismiss_type", dismissType);
            FlurryAgent.logEvent("dismiss_unlock", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Despite the parameter name, the value is sent under the unlock_type key of the
     * security_unlock event.
     */
    public static void flurryUnlockStat(String dismissType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("unlock_type", dismissType);
            FlurryAgent.logEvent("security_unlock", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Unlike the other methods here, any exception is swallowed without printing a stack trace.
     */
    public static void flurrySetWallpaperType(String setType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("set_as_type", setType);
            FlurryAgent.logEvent("wallpaper_set_as_type", map);
        } catch (Exception e) {
        }

    }

    /**
     * This method and the user_fragment, user_type, recommend_notification and upload_type methods
     * all use the generic key type, so only the event name tells their values apart.
     */
    public static void flurryUserLogin(String loginType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", loginType);
            FlurryAgent.logEvent("user_login", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryUserPage(String pageType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", pageType);
            FlurryAgent.logEvent("user_fragment", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryUserType(String userType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", userType);
            FlurryAgent.logEvent("user_type", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryRecommendNotification(String notificationType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", notificationType);
            FlurryAgent.logEvent("recommend_notification", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a bare event with no parameters, so no detail about what was shared is sent.
     */
    public static void flurryShare() {
        try {
            FlurryAgent.logEvent("share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryUpload(String type) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("type", type);
            FlurryAgent.logEvent("upload_type", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the wallpaper type code to a label: 102 gives VR, 103 gives Video, and any other value,
     * including 0 or a negative code, gives Normal. For example, 103 logs download_btn=Video. The
     * three methods below repeat this mapping.
     */
    public static void flurryWallpaperSelectedDownload(int type) {
        try {
            Map<String, String> map = new HashMap<>();
            String downloadType = "Normal";
            if (102 == type) {
                downloadType = "VR";
            } else if (103 == type) {
                downloadType = "Video";
            }
            map.put("download_btn", downloadType);
            FlurryAgent.logEvent("wallpaper_selected_info", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the camel-case key downloadBtn under the same wallpaper_selected_info event, so its
     * values stay separate from the download_btn values logged above.
     */
    public static void flurryWallpaperSelectedRecommend(int type) {
        try {
            Map<String, String> map = new HashMap<>();
            String downloadType = "Normal";
            if (102 == type) {
                downloadType = "VR";
            } else if (103 == type) {
                downloadType = "Video";
            }
            map.put("downloadBtn", downloadType);
            FlurryAgent.logEvent("wallpaper_selected_info", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryWallpaperSelectedLike(int type) {
        try {
            Map<String, String> map = new HashMap<>();
            String likeType = "Normal";
            if (102 == type) {
                likeType = "VR";
            } else if (103 == type) {
                likeType = "Video";
            }
            map.put("like_type", likeType);
            FlurryAgent.logEvent("wallpaper_selected_info", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * bigImgClick serves both as the label variable and as the map key, following the same 102/103
     * mapping.
     */
    public static void flurryWallpaperSelectedBigImgClick(int type) {
        try {
            Map<String, String> map = new HashMap<>();
            String bigImgClick = "Normal";
            if (102 == type) {
                bigImgClick = "VR";
            } else if (103 == type) {
                bigImgClick = "Video";
            }
            map.put("bigImgClick", bigImgClick);
            FlurryAgent.logEvent("wallpaper_selected_info", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category, category-detail and recommend loading-more are separate events without parameters,
     * so each records a load-more without saying which category; flurryLoadMore below carries the
     * ids.
     */
    public static void flurryCategory() {
        try {
            FlurryAgent.logEvent("category_loading_more");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryCategoryDetail() {
        try {
            FlurryAgent.logEvent("category_detail_loading_more");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryToggleClick(String type) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("toggle_type", type);
            FlurryAgent.logEvent("toggle_click", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryRecommend() {
        try {
            FlurryAgent.logEvent("recommend_loading_more");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only a column count of exactly 1 is reported as single; 2, 3 or even 0 all fall back to
     * double.
     */
    public static void flurryLayoutStat(int cols) {
        String col = "double";
        if (cols == 1) {
            col = "single";
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("wallpaper_layout_type", col);
            FlurryAgent.logEvent("interface_layout", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Concatenating with an empty string turns the flag into the text true or false. The four
     * download methods here share wallpaper_settings_download and differ only in their key.
     */
    public static void flurry3dMaterialDownloadStat(boolean download) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("material_download", "" + download);
            FlurryAgent.logEvent("wallpaper_settings_download", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryVRDownloadStat(boolean download) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("vr_download", "" + download);
            FlurryAgent.logEvent("wallpaper_settings_download", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryVideoDownloadStat(boolean download) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("video_download", "" + download);
            FlurryAgent.logEvent("wallpaper_settings_download", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryWallpaperDownloadStat(boolean download) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("wallpaper_download", "" + download);
            FlurryAgent.logEvent("wallpaper_settings_download", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both numbers are sent as decimal text, so cid 42 and type 103 give categoryId=42 and
     * type=103. Unlike the selection methods, the type code is not mapped to a label here.
     */
    public static void flurryLoadMore(long cid, int wallpaperType) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("categoryId", String.valueOf(cid));
            map.put("type", String.valueOf(wallpaperType));
            FlurryAgent.logEvent("load_more_id", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryCategoryId(long cid) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("id", String.valueOf(cid));
            FlurryAgent.logEvent("category_id", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each screen-lock setting is logged as its own screen_lock_stat event with a single key, so
     * reporting several settings takes one call, and one event, per setting.
     */
    public static void flurryScreenLockNotificationStat(boolean notification) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("notification_open", "" + notification);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockIntruderSelfieStat(boolean intruderSelfie) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("intruder_selfie", "" + intruderSelfie);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockFingerprintSupportStat(boolean phoneSupport) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("fingerprint_support", "" + phoneSupport);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockFingerprintStat(boolean phoneLockSupport) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("fingerprint_open", "" + phoneLockSupport);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockDrawOverAllStat(boolean drawOverAll) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("draw_over_all", "" + drawOverAll);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string variants pass the caller's text straight through instead of converting a flag.
     */
    public static void flurryScreenLockWallPaperTypeAllStat(String stat) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("wallpaper_type", stat);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockPasswordStat(String passwordStatus) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("password_type", passwordStatus);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockBrokenScreenTypeAllStat(boolean brokenScreen) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("broken_screen", "" + brokenScreen);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void flurryScreenLockDeviceAdminStat(boolean device_admin) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("device_admin", "" + device_admin);
            FlurryAgent.logEvent("screen_lock_stat", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The flag becomes open or cancel rather than true/false, so auto_saver_remind reports use
     * only those two words.
     */
    public static void flurryAutoSaverStat(boolean item) {
        try {
            Map<String, String> map = new HashMap<>();
            String itemText = item ? "open" : "cancel";
            map.put("isOpen", itemText);
            FlurryAgent.logEvent("auto_saver_remind", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller chooses the key, and the stat is a boxed Boolean, so a null stat is sent as the
     * text null rather than throwing.
     */
    public static void flurryGuideStartOptPermissionPermission(String key, Boolean stat) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put(key, "" + stat);
            FlurryAgent.logEvent("guide_start_permission", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares guide_start_permission with the method above but uses a fixed key and a ready-made
     * string value.
     */
    public static void flurryGuideStartPopupWindowPermission(String stat) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("popup_window_permission", stat);
            FlurryAgent.logEvent("guide_start_permission", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * String.valueOf produces the same true/false text as the string concatenation used by the
     * other flag methods.
     */
    public static void flurryFaceUnlock(boolean unlockStatus) {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("unlock_status", String.valueOf(unlockStatus));
            FlurryAgent.logEvent("faceid_unlock_status", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
