/*
 * Client for a remote wallpaper service. Most methods start from BaseParamBuilder's base
 * parameters, add an "action" key and their own fields, post through HttpHelper, test the reply
 * with isSuccess, and map its "data" into PhotoAdItem, Section, ItemInfo2 or plain values. Errors
 * are caught inside each method, so callers get null, false, zero, an empty collection or a partly
 * filled object instead of an exception. Some replies are also cached in SharedPreferences from
 * PreferenceProvider. Three download methods store a remote file in a directory by writing a
 * ".tmp" sibling and then renaming it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so calls share no in-memory state; the only shared state is the preference
 * stores that some methods write.
 */
public class WallpaperApi {
	/**
	 * The local name is the last path segment of url, placed under suffix. For example, url
	 * ".../a/b.jpg" with suffix "/sdcard/w/" gives "/sdcard/w/b.jpg" and the temp file
	 * "/sdcard/w/b.jpg.tmp". suffix is joined by plain concatenation, so it needs its trailing
	 * separator. Returns true at once for an existing file, and otherwise true only after bytes
	 * were fetched and written.
	 */
	public static boolean downloadImg(String url, String suffix, Handler h) {
		boolean ok = false;
		try {
			// With no "/" in url, lastIndexOf returns -1 and substring(0) keeps the whole url as
			// the file name.
			int fn_index = url.lastIndexOf("/");
			String fn = url.substring(fn_index + 1);
			String fn2 = fn + ".tmp";
			String path = suffix + fn;
			String path2 = suffix + fn2;

			File file = new File(path);
			// An existing final file counts as done without any size or content check, and the
			// handler gets no message on this path.
			if (file.exists())
				return true;

			file = new File(path2);
			// Removes a temp file left by an earlier interrupted run before a new one is written.
			if (file.exists()) {
				file.delete();
			}

			File file2 = new File(suffix);
			// The mkdirs result is not read; if the directory cannot be made, opening the stream
			// below throws and the catch returns false.
			if (!file2.exists()) {
				file2.mkdirs();
			}
			// The handler is passed on to HttpHelper.getFileByte as well. A null result leaves ok
			// false and writes no file.
			byte[] byet = HttpHelper.getFileByte(url, h);
			if (byet != null) {
				// Writing under the temp name and renaming afterwards means the final name only
				// appears once the content is complete, so the exists check above never sees a
				// half-written file.
				FileOutputStream fos = new FileOutputStream(path2);
				fos.write(byet);
				fos.close();

				file = new File(path2);
				// The rename's return value is not read, so ok records that the bytes were fetched
				// and written.
				file.renameTo(new File(path));
				ok = true;
				// Message 100 goes out only after a fresh download, never on the early-return
				// path.
				h.sendEmptyMessage(100);
			}
		} catch (Throwable e) {
			ok = false;
		}

		return ok;
	}

	/**
	 * Follows the same steps and naming as downloadImg, including the temp-file rename and message
	 * 100 after a fresh download.
	 */
	public static boolean downloadVideo(String url, String suffix, Handler h) {
		boolean ok = false;

		try {
			int fn_index = url.lastIndexOf("/");
			String fn = url.substring(fn_index + 1);
			String fn2 = fn + ".tmp";
			String path = suffix + fn;
			String path2 = suffix + fn2;

			File file = new File(path);
			if (file.exists()) {
				return true;
			}

			file = new File(path2);
			if (file.exists()) {
				file.delete();
			}

			File file2 = new File(suffix);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			byte[] byet = HttpHelper.getFileByte(url, h);
			if (byet != null) {
				FileOutputStream fos = new FileOutputStream(path2);
				fos.write(byet);
				fos.close();

				file = new File(path2);
				file.renameTo(new File(path));
				ok = true;
				h.sendEmptyMessage(100);
			}
		} catch (Throwable e) {
			ok = false;
		}

		return ok;
	}

	/**
	 * Follows the same steps as downloadImg but sends no message on success. The handler still
	 * reaches HttpHelper.getFileByte.
	 */
	public static boolean downloadVrImg(String url, String suffix, Handler h) {
		boolean ok = false;
		try {
			int fn_index = url.lastIndexOf("/");
			String fn = url.substring(fn_index + 1);
			String fn2 = fn + ".tmp";
			String path = suffix + fn;
			String path2 = suffix + fn2;

			File file = new File(path);
			if (file.exists()) {
				return true;
			}

			file = new File(path2);
			if (file.exists()) {
				file.delete();
			}

			File file2 = new File(suffix);
			if (!file2.exists()) {
				file2.mkdirs();
			}
			byte[] byet = HttpHelper.getFileByte(url, h);
			if (byet != null) {
				FileOutputStream fos = new FileOutputStream(path2);
				fos.write(byet);
				fos.close();

				file = new File(path2);
				file.renameTo(new File(path));
				ok = true;
			}
		} catch (Throwable e) {
			ok = false;
		}

		return ok;
	}

	/**
	 * Returns a map with up to three keys: "wallpaper_pics", "wallpaper_vr_pics" and
	 * "wallpaper_video_pics". Each key appears only when its array is non-empty. Sections are
	 * parsed in that order, and any exception ends parsing with the keys added so far. For
	 * example, a reply without "vr_pictures" yields the pictures list but no videos. On failure
	 * the map is empty.
	 */
	public static Map<String, List<PhotoAdItem>> getAllWallPaperFromServer(Context mContext) {

		Map<String, List<PhotoAdItem>> resMap = new HashMap<String, List<PhotoAdItem>>();

		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_media_list");
			JSONObject rootJson = HttpHelper.doPost("https://locker.vendor.example/api.php", params);

			if (isSuccess(rootJson)) {
				JSONObject dataJson = rootJson.getJSONObject("data");
				if (!TextUtils.isEmpty(dataJson.toString())) {
					// Stores the raw data object and the sync time before the arrays are parsed,
					// so the cache is written even if parsing fails later. apply writes
					// asynchronously.
					SharedPreferences wallpaperShared = PreferenceProvider.getWallpaperShared(mContext);
					wallpaperShared.edit().putString("wallpaper_market_data", dataJson.toString()).apply();
					wallpaperShared.edit().putLong("stat_last_market_sync_time", System.currentTimeMillis()).apply();
				}
				// getJSONArray throws when the key is absent rather than returning null, so a
				// missing key ends parsing through the catch.
				JSONArray wallpaperJson = dataJson.getJSONArray("pictures");
				if (wallpaperJson != null && wallpaperJson.length() > 0) {
					List<PhotoAdItem> list = new ArrayList<PhotoAdItem>();
					for (int i = 0; i < wallpaperJson.length(); i++) {
						JSONObject itemJson = wallpaperJson.getJSONObject(i);
						PhotoAdItem item = new PhotoAdItem();
						item.setPath(itemJson.getString("url"));
						item.setThumbPath(itemJson.getString("thumb_url"));
						// progress carries a kind code here: 100 for plain pictures, 102 for VR
						// pictures and 103 for videos. The list methods below fill it from the
						// server's "type" instead.
						item.progress = 100;
						list.add(item);
					}
					resMap.put("wallpaper_pics", list);
				}
				JSONArray wallpaperVrPicsJson = dataJson.getJSONArray("vr_pictures");
				if (wallpaperVrPicsJson != null && wallpaperVrPicsJson.length() > 0) {
					List<PhotoAdItem> list = new ArrayList<PhotoAdItem>();
					for (int i = 0; i < wallpaperVrPicsJson.length(); i++) {
						JSONObject itemJson = wallpaperVrPicsJson.getJSONObject(i);
						PhotoAdItem item = new PhotoAdItem();
						item.setPath(itemJson.getString("url"));
						item.setThumbPath(itemJson.getString("thumb_url"));
						item.progress = 102;
						list.add(item);
					}
					resMap.put("wallpaper_vr_pics", list);
				}
				// Video entries are read from the "radios" key.
				JSONArray wallpaperVideosJson = dataJson.getJSONArray("radios");
				if (wallpaperVideosJson != null && wallpaperVideosJson.length() > 0) {
					List<PhotoAdItem> list = new ArrayList<PhotoAdItem>();
					for (int i = 0; i < wallpaperVideosJson.length(); i++) {
						JSONObject itemJson = wallpaperVideosJson.getJSONObject(i);
						PhotoAdItem item = new PhotoAdItem();
						item.setPath(itemJson.getString("url"));
						item.setThumbPath(itemJson.getString("thumb_url"));
						// Only an "ifsound" value of exactly 1 marks the item as having sound.
						item.setHasVoice(1 == itemJson.getInt("ifsound") ? true : false);
						item.progress = 103;
						list.add(item);
					}
					resMap.put("wallpaper_video_pics", list);
				}
			}
		} catch (Exception e) {
		}
		return resMap;
	}

	/**
	 * Returns null when the request fails or the status is not success. Once the status is
	 * success, a SearchResult exists before parsing starts, so a parse error returns it partly
	 * filled. primaryItems comes from "banner" and secondaryItems from "recommend", and each is
	 * set only when its key is present.
	 */
	public static SearchResult getMainPageData(Context mContext) {
		SearchResult res = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			// When no first-launch date is stored, the current time is used, so the device is sent
			// as a new user.
			long first_use_time = PreferenceProvider.getStatShared(mContext).getLong(
					"user_first_launch_date", System.currentTimeMillis());
			// A gap of 0 or 1 days from AppUtils.daysBetween sends "1"; 2 or more sends "0".
			boolean is_new_user_first_two_days = AppUtils.daysBetween(
					first_use_time, System.currentTimeMillis()) < 2;
			params.put("action", "get_homepage_data");
			params.put("is_new", is_new_user_first_two_days ? "1" : "0");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				res = new SearchResult();
				JSONObject data = resObj.getJSONObject("data");
				// Both commits run before parsing, so the sync time and the raw data are stored
				// even if a later field is missing.
				PreferenceProvider.getStatShared(mContext)
						.edit()
						.putLong("last_sync_main_page_data_time_new",
								System.currentTimeMillis()).commit();
				PreferenceProvider.getStatShared(mContext).edit()
						.putString("main_page_data_new", data.toString())
						.commit();
				if (data.has("banner")) {
					List<Section> topics = new ArrayList<Section>();

					JSONArray array = data.getJSONArray("banner");

					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						Section item = new Section();
						item.id = obj.getInt("px_id");
						item.bgUrl = obj.getString("bg_url");
						item.iconUrl = obj.getString("icon_url");
						item.title = obj.getString("title");
						// bg_color is split on a comma into start and end colors. For example,
						// "#ff0000,#00ff00" gives start "#ff0000" and end "#00ff00". A non-empty
						// value with no comma throws at colors[1], and the catch returns the
						// result with the banner list unset.
						String bg_color = obj.getString("bg_color");
						if (!TextUtils.isEmpty(bg_color)) {
							String[] colors = bg_color.split(",");
							item.bgColorStart = colors[0];
							item.bgColorEnd = colors[1];
						}
						topics.add(item);
					}

					res.primaryItems = topics;
				}
				if (data.has("recommend")) {
					JSONArray array = data.getJSONArray("recommend");

					List<PhotoAdItem> recommends = new ArrayList<PhotoAdItem>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject info = array.getJSONObject(i);
						PhotoAdItem item = new PhotoAdItem();
						item.setPhotoId(info.getInt("id"));
						item.setThumbPath(info.getString("img_v"));
						item.setPath(info.getString("url"));
						// The server's "type" goes into progress. Elsewhere in this file, progress
						// holds the fixed codes 100, 102 and 103.
						item.progress = info.getInt("type");
						item.setHasVoice(info.getInt("is_sound") == 1);
						item.likeCount = info.getInt("num_of_likes");
						item.width = info.getInt("width");
						item.height = info.getInt("height");
						item.downloadCount = info.getInt("download");
						item.author = info.getString("author");
						// Any nonzero "is_lock" marks the item as locked.
						item.isLocked = info.getInt("is_lock") != 0;

						recommends.add(item);
					}
					res.secondaryItems = recommends;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The message also goes to standard output alongside the stack trace.
			System.out.println("exception: " + e.getMessage());
		}
		return res;
	}

	public static PageGroup getCategoryData(Context mContext, int pageNo,
			int pageSize, int objId, int type, String objType) {
		// pg is created before the request, so a network or parse failure still returns a
		// PageGroup with count and pageCount set and items left unset.
		PageGroup pg = null;
		try {
			pg = new PageGroup();
			// count holds the requested type and pageCount the requested page number; neither is a
			// total from the server.
			pg.count = type;
			pg.pageCount = pageNo;
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("obj_id", String.valueOf(objId));
			params.put("type", String.valueOf(type));
			params.put("pg", String.valueOf(pageNo));
			params.put("ps", String.valueOf(pageSize));
			params.put("obj_type", objType);
			params.put("action", "get_page_data");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				List<PhotoAdItem> list = new ArrayList<PhotoAdItem>();
				// On success items is always a list, possibly empty. On any other status it stays
				// unset.
				JSONArray resArray = resObj.getJSONArray("data");
				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.setPhotoId(info.getInt("id"));
					item.setPath(info.getString("url"));
					item.setThumbPath(info.getString("img_v"));
					item.progress = info.getInt("type");
					item.setHasVoice(info.getInt("is_sound") == 1);
					item.likeCount = info.getInt("num_of_likes");
					item.width = info.getInt("width");
					item.height = info.getInt("height");
					item.downloadCount = info.getInt("download");
					item.author = info.getString("author");
					item.isLocked = info.getInt("is_lock") != 0;

					list.add(item);
				}
				pg.items = list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pg;
	}

	/**
	 * Sends the like or unlike and ignores the reply, so the caller gets no success signal.
	 * catName is sent as "type".
	 */
	public static void wallpaperLike(Context mContext, boolean like,
			long picId, String catName, String userNo) {
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "just_like");
			params.put("is_like", like ? "1" : "0");
			params.put("obj_id", String.valueOf(picId));
			params.put("type", catName);
			params.put("user_no", userNo);

			HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Registers or signs in a user from platform account fields. Returns the "no" value from the
	 * reply data, or null on failure.
	 */
	public static String login(Context mContext, String platId,
			String userName, String pic_url, String platformType) {
		String res = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "login");
			params.put("plat_id", platId);
			params.put("plat_name", userName);
			params.put("plat_head", pic_url);
			params.put("plat_type", platformType);

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				JSONObject data = resObj.getJSONObject("data");
				res = data.getString("no");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Returns null on failure and otherwise a list, possibly empty. Unlike the other list calls,
	 * it reads dimensions from "w" and "h", and adds "title", "intro", "tag_list" and "plat_head".
	 */
	public static List<PhotoAdItem> getUserPassedWallpaper(Context mContext,
			int pageNo, int pageSize) {
		List<PhotoAdItem> list = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_pass_page_data");
			params.put("pg", String.valueOf(pageNo));
			params.put("ps", String.valueOf(pageSize));

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				list = new ArrayList<PhotoAdItem>();
				JSONArray resArray = resObj.getJSONArray("data");
				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.setPhotoId(info.getInt("id"));
					item.setPath(info.getString("url"));
					item.setThumbPath(info.getString("img_v"));
					item.progress = info.getInt("type");
					item.title = info.getString("title");
					item.description = info.getString("intro");
					item.setHasVoice(info.getInt("is_sound") == 1);
					item.likeCount = info.getInt("num_of_likes");
					// The keys are "w" and "h" here, not "width" and "height".
					item.width = info.getInt("w");
					item.height = info.getInt("h");
					item.downloadCount = info.getInt("download");
					item.author = info.getString("author");
					item.tagList = info.getString("tag_list");
					item.authorHead = info.getString("plat_head");

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Lists the given user's uploads. Each item's "url" serves as both the thumbnail and the full
	 * path, progress is fixed at 100, and "status" is copied as-is. The id is read with getLong,
	 * not getInt.
	 */
	public static List<PhotoAdItem> getUploadData(Context mContext,
			String userNo, int pageSize, int pageNo) {
		List<PhotoAdItem> list = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_upload_page_data");
			params.put("user_no", userNo);
			params.put("ps", String.valueOf(pageSize));
			params.put("pg", String.valueOf(pageNo));
			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				list = new ArrayList<PhotoAdItem>();
				JSONArray resArray = resObj.getJSONArray("data");

				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.title = info.getString("title");
					item.description = info.getString("description");
					item.tagList = info.getString("tag_list");
					item.setPhotoId(info.getLong("id"));
					item.status = info.getInt("status");
					item.progress = 100;
					item.setThumbPath(info.getString("url"));
					item.setPath(info.getString("url"));
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns true only when the reply status code is 0. Any exception is dropped without logging
	 * and gives false.
	 */
	public static boolean upload(Context mContext, UploadInfo uploadInfo) {
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "upload");
			params.put("url", uploadInfo.url);
			params.put("title", uploadInfo.title);
			params.put("description", uploadInfo.description);
			params.put("tag_list", uploadInfo.tagList);
			params.put("user_no", uploadInfo.userNo);

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns null when the download throws.
	 */
	public static Bitmap getBitmapOnline(String url) {
		Bitmap bitmap = null;
		try {
			// Without parameters the picture is fetched with a plain GET.
			bitmap = HttpHelper.downloadBitmap(url, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Sends a report with a reason for one picture and ignores the reply.
	 */
	public static void reportWallpaper(Context mContext, long picId,
			String msg) {

		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "report");
			params.put("obj_id", String.valueOf(picId));
			params.put("reason", msg);

			HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks the server to withdraw one of the user's uploads. Returns true only when isSuccess
	 * accepts the reply.
	 */
	public static boolean removeUploadWallpaper(Context mContext,
			String userNo, long adidinfo) {
		boolean isSuccess = false;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "retrieve_upload");
			params.put("user_no", userNo);
			params.put("id", String.valueOf(adidinfo));

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				isSuccess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * Records one event of the given type for a picture. The reply is ignored, so the caller has
	 * no failure signal.
	 */
	public static void wallpaperEvents(Context mContext, String eventType,
			long picId) {
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "event_statistics");
			params.put("type", eventType);
			params.put("obj_id", String.valueOf(picId));

			HttpHelper.doPost("https://material.vendor.example/api.php", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the same fields as the category list, except that it reads "tag_list" and not
	 * "is_lock". Returns null on failure.
	 */
	public static List<PhotoAdItem> getLikedData(Context mContext,
			String userNo, int pageNo, int pageSize) {
		List<PhotoAdItem> list = null;

		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_like_page_data");
			params.put("user_no", userNo);
			params.put("pg", String.valueOf(pageNo));
			params.put("ps", String.valueOf(pageSize));

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				list = new ArrayList<PhotoAdItem>();
				JSONArray resArray = resObj.getJSONArray("data");

				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.setPhotoId(info.getInt("id"));
					item.setPath(info.getString("url"));
					item.setThumbPath(info.getString("img_v"));
					item.progress = info.getInt("type");
					item.setHasVoice(info.getInt("is_sound") == 1);
					item.likeCount = info.getInt("num_of_likes");
					item.width = info.getInt("width");
					item.height = info.getInt("height");
					item.downloadCount = info.getInt("download");
					item.author = info.getString("author");
					item.tagList = info.getString("tag_list");

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The search always sends type "0". The items carry no author or lock flag, and the result is
	 * null on failure.
	 */
	public static List<PhotoAdItem> searchWallpaper(Context mContext,
			String keyword, int pageNo, int pageSize) {
		List<PhotoAdItem> list = null;

		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "search");
			params.put("keyword", keyword);
			params.put("pg", String.valueOf(pageNo));
			params.put("ps", String.valueOf(pageSize));
			params.put("type", "0");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				list = new ArrayList<PhotoAdItem>();
				JSONArray resArray = resObj.getJSONArray("data");

				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.setPhotoId(info.getInt("id"));
					item.setPath(info.getString("url"));
					item.setThumbPath(info.getString("img_v"));
					item.progress = info.getInt("type");
					item.setHasVoice(info.getInt("is_sound") == 1);
					item.likeCount = info.getInt("num_of_likes");
					item.width = info.getInt("width");
					item.height = info.getInt("height");
					item.downloadCount = info.getInt("download");
					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * "data" is a single topic object here rather than an array. Unlike the banner parsing, this
	 * one also reads "intro".
	 */
	public static Section getNewTopic(Context mContext, String topicId) {
		Section item = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_new_topic");
			params.put("topic_list", topicId);

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				JSONObject data = resObj.getJSONObject("data");

				// only handed out once fully parsed
				Section topic = new Section();
				topic.id = data.getInt("px_id");
				topic.title = data.getString("title");
				topic.intro = data.getString("intro");
				topic.bgUrl = data.getString("bg_url");
				topic.iconUrl = data.getString("icon_url");
				String bg_color = data.getString("bg_color");
				if (!TextUtils.isEmpty(bg_color)) {
					String[] colors = bg_color.split(",");
					topic.bgColorStart = colors[0];
					topic.bgColorEnd = colors[1];
				}
				item = topic;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return item;
	}

	public static List<PhotoAdItem> getTopicData(Context mContext,
			String topicId, int pageNo, int pageSize) {
		List<PhotoAdItem> list = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_topic_data");
			// Packs the id, page and size into one comma-separated value. For example, topic "12",
			// page 2 and size 20 give "12,2,20".
			params.put("topic_list", topicId + "," + pageNo + "," + pageSize);

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				list = new ArrayList<PhotoAdItem>();
				JSONObject resData = resObj.getJSONObject("data");
				// The items sit under a key equal to topicId inside "data". A missing key throws,
				// the catch returns the empty list created above, and the result is not null.
				JSONArray resArray = resData.getJSONArray(topicId);
				for (int i = 0; i < resArray.length(); i++) {
					JSONObject info = resArray.getJSONObject(i);
					PhotoAdItem item = new PhotoAdItem();
					item.setPhotoId(info.getInt("id"));
					item.setPath(info.getString("url"));
					item.setThumbPath(info.getString("img_v"));
					item.progress = info.getInt("type");
					item.setHasVoice(info.getInt("is_sound") == 1);
					item.likeCount = info.getInt("num_of_likes");
					item.width = info.getInt("width");
					item.height = info.getInt("height");
					item.downloadCount = info.getInt("download");
					item.author = info.getString("author");
					item.isLocked = info.getInt("is_lock") != 0;

					list.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns the hot-keyword array as its JSON text, for example ["a","b"]. Returns null when the
	 * array is empty or the call fails.
	 */
	public static String getHotKeys(Context mContext) {
		String keyword = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_hot_keys");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				JSONArray data = resObj.getJSONArray("data");
				if (data != null && data.length() > 0) {
					keyword = data.toString();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return keyword;
	}

	/**
	 * Returns the "datetime" value from the reply data, or 0 when the call fails.
	 */
	public static long getAuditTime(Context mContext, String userNo) {
		long res = 0;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_audit_time");
			params.put("user_no", userNo);

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				res = resObj.getJSONObject("data").getLong("datetime");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	public final static String getShareUrl(int cid, long pictureId) {
		String url = new String(
				"https://material.vendor.example/share/cid-pictureId.html");
		// Every occurrence of each token is replaced, with "cid" first. For example, cid 3 and
		// pictureId 42 give a page name ending in "3-42.html".
		url = url.replace("cid", "" + cid);
		url = url.replace("pictureId", "" + pictureId);
		return url;
	}

	/**
	 * Unlike most list calls, it returns an empty list instead of null on failure. It asks for
	 * page size "1", sends keyword as "id_list" and sends ignore_list as "ignore_id_list".
	 */
	public static List<PhotoAdItem> getRecommendWallpaper(Context mContext,
			String keyword, String ignore_list) {
		List<PhotoAdItem> list = new ArrayList<PhotoAdItem>();
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_recommend_data");
			params.put("id_list", keyword);
			params.put("ignore_id_list", ignore_list);
			params.put("ps", "1");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				JSONArray resArray = resObj.getJSONArray("data");

				if (resArray != null && resArray.length() > 0) {
					for (int i = 0; i < resArray.length(); i++) {

						JSONObject info = resArray.getJSONObject(i);
						PhotoAdItem item = new PhotoAdItem();
						item.setPhotoId(info.getInt("id"));
						item.setPath(info.getString("url"));
						item.setThumbPath(info.getString("img_v"));
						item.progress = info.getInt("type");
						item.setHasVoice(info.getInt("is_sound") == 1);
						item.likeCount = info.getInt("num_of_likes");
						item.width = info.getInt("width");
						item.height = info.getInt("height");
						item.downloadCount = info.getInt("download");
						item.author = info.getString("author");
						list.add(item);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;

	}

	/**
	 * Adds the locale string, such as "en_US", and the default time-zone ID, such as
	 * "Europe/Berlin". The raw Map type lets callers put values that are not strings, as
	 * uploadOrder does with an Integer.
	 */
	public static Map getBaseParamMap(Context context) {
		Map<String, String> params = BaseParamBuilder.getBaseParam(context);
		final Locale locale = context.getResources().getConfiguration().locale;
		params.put("language", locale.toString());
		params.put("time_zone", Calendar.getInstance().getTimeZone().getID());
		return params;
	}

	/**
	 * Returns true only when the reply has a "status" object whose "code" is 0. A null reply, a
	 * missing key or a non-numeric code throws inside the try and gives false.
	 */
	public static boolean isSuccess(JSONObject rootJson) {
		try {
			JSONObject statusJson = rootJson.getJSONObject("status");
			int code = statusJson.getInt("code");
			if (code == 0) {
				return true;
			}
		} catch (Exception e) {
			//do nothing
		}
		return false;
	}

	/**
	 * Sends a purchase record to the purchase endpoint through doNewPost. The status is checked
	 * inline rather than through isSuccess, so a null reply throws, the exception is logged, and
	 * the method returns false.
	 */
	public static boolean uploadOrder(Context mContext, Purchase order) {
		try {
			Map params = getBaseParamMap(mContext);
			params.put("action", "add_order");
			params.put("token", order.getToken());
			params.put("order_id", order.getOrderId());
			params.put("product_id", order.getSku());
			params.put("system", "Android");
			// An Integer value is stored, which only works because the map is raw.
			params.put("cid", 104);

			JSONObject rootJson = HttpHelper.doNewPost(
					"https://purchase.vendor.example/api.php", params);
			if (rootJson.getJSONObject("status").getInt("code") == 0) { return true; }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A null filePath returns false before any request is made. The file's existence is not
	 * checked here. A null reply or any exception also gives false.
	 */
	public static boolean uploadWallpaper(Context mContext, String title,
			String userNo, String filePath) {
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "up_picture");
			params.put("name", title);
			params.put("username", userNo);
			if (filePath == null) return false;
			File file = new File(filePath);
			JSONObject resObj = HttpHelper.doPostAndBitmap(
					"https://locker.vendor.example/api.php", params, file);

			if (resObj == null) return false;

			if (isSuccess(resObj)) { return true; }
		} catch (Exception e) {
		}

		return false;
	}

	/**
	 * Reuses ItemInfo2 fields for category data: width holds "px_id", height holds "parent_id",
	 * description holds "type_list" and tag holds "icon_url". Returns null on failure.
	 */
	public static List<ItemInfo2> getCategoryList(Context mContext) {
		List<ItemInfo2> res = null;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_category_list");

			JSONObject resObj = HttpHelper.doPost(
					"https://material.vendor.example/api.php", params);

			if (isSuccess(resObj)) {
				res = new ArrayList<ItemInfo2>();
				JSONArray data = resObj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject obj = data.getJSONObject(i);
					ItemInfo2 item = new ItemInfo2();
					item.width = obj.getInt("px_id");
					item.height = obj.getInt("parent_id");
					item.title = obj.getString("title");
					item.description = obj.getString("type_list");
					item.tag = obj.getString("icon_url");
					res.add(item);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Fetches the server config and stores it after decryption. Returns true only when the stored
	 * step is reached. The timestamps are written before decryption, so a decryption error keeps
	 * them but stores no config and returns false.
	 */
	public static boolean getServerConfigrations(Context mContext) {
		boolean res = false;
		try {
			Map<String, String> params = BaseParamBuilder.getBaseParam(mContext);
			params.put("action", "get_config");

			JSONObject resObj = HttpHelper.doServerConfigPost(
					"https://parameter.vendor.example/return.php", params);
			// There is no isSuccess check; a null reply throws here and the catch returns false.
			JSONObject status = resObj.getJSONObject("status");
			int code = status.getInt("code");
			if (code == 0) {
				String data = resObj.getString("data");
				if (!TextUtils.isEmpty(data)) {
					// The server's "millisecond" value is the timestamp used for every stored time
					// below.
					long time = status.getLong("millisecond");
					SharedPreferences sp = PreferenceProvider.getStatShared(mContext);
					long fist_sync_server_time = sp.getLong(
							"fist_sync_server_time", 0);
					// A stored 0 counts as unset, so each of these three keys gets the server time
					// once and then keeps it.
					if (!sp.contains("fist_sync_server_time")
							|| fist_sync_server_time == 0) {
						sp.edit().putLong("fist_sync_server_time", time)
								.commit();
					}
					long last_close_auto_save_time = sp.getLong(
							"last_close_auto_save_time", 0);
					if (!sp.contains("last_close_auto_save_time")
							|| last_close_auto_save_time == 0) {
						sp.edit().putLong("last_close_auto_save_time", time)
								.commit();
					}
					long last_close_swipe_time = sp.getLong(
							"last_close_swipe_time", 0);
					if (!sp.contains("last_close_swipe_time")
							|| last_close_swipe_time == 0) {
						sp.edit().putLong("last_close_swipe_time", time)
								.commit();
					}
					// The last-sync time is overwritten on every successful fetch.
					sp.edit().putLong("sync_server_time_last", time).commit();

					// The decrypted text replaces any previously stored config.
					String decryptData = ConfigDecryptor.decrypt(data);
					PreferenceProvider.getServerShared(mContext).edit()
							.putString("server_configration_setting", decryptData)
							.commit();
					res = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
