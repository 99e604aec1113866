/*
 * Gathers the app's wallpaper data access in one object: remote calls through WallpaperApi, JSON
 * cached in shared preferences, DAOs for downloaded, liked and uploaded wallpapers, and wallpaper
 * files on disk. Methods that take a callback first check connectivity and report 999 "no
 * connection" when offline. Otherwise they run the request in an AsyncTask on a fresh cached
 * thread pool and turn the result into onSuccess or onFailure (998 "no data") on the main thread.
 * Methods without a callback start a bare Thread and return nothing. Uploads go either through
 * UploadTask on a lazy single-thread executor, or through the S3 TransferUtility followed by a
 * metadata post from UploadListener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;

import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.UploadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.WallPaperLikeBean;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only the Context and two executors, so every method that reads or writes shared state goes
 * through the preferences, the DAO singletons or the server rather than through fields of this
 * object.
 */
public class WallpaperRepository {

    /**
     * Only checked and shut down in destroy; no method here assigns it, so it stays null unless
     * set elsewhere.
     */
    private ExecutorService executor;
    /**
     * Created on the first uploadWallPaper call and reused afterwards, so queued uploads run one
     * after another in the order they were submitted.
     */
    private ExecutorService uploadExecutor;
    /**
     * Kept for the object's whole life and handed to WallpaperApi, PreferenceProvider and
     * EventSender from background threads; connectivity checks use its application context.
     */
    private Context context;

    public WallpaperRepository(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty list rather than null when nothing has been saved, so callers can iterate
     * the result without a check.
     */
    public static List<CarouselItem> getCarouselList(Context mContext) {
        List<CarouselItem> list = new ArrayList<>();

        // Reads the same key that setCarouselList writes, so the two methods form a round trip
        // through the wallpaper preferences file.
        String dataString = PreferenceProvider.getWallpaperShared(mContext).getString("wallpaper_carousel_data", null);
        if (TextUtils.isEmpty(dataString)) {
            return list;
        }

        JsonConverter parser = new JsonConverter();
        // The empty anonymous subclass keeps the List<CarouselItem> type argument available at
        // runtime, which a plain class literal would lose through erasure.
        Type type = new ListTypeToken<List<CarouselItem>>() {
        }.getType();
        // Whatever the converter returns replaces the empty list, so the result is only as
        // non-null as the converter makes it.
        list = parser.fromJson(dataString, type);

        return list;
    }

    /**
     * Copies each PhotoAdItem field by field into a CarouselItem, so later changes to the source
     * items don't reach the saved JSON.
     */
    public static void setCarouselList(List<PhotoAdItem> actualData, Context mContext) {
        List<CarouselItem> list = new ArrayList<>();
        for (int i = 0; i < actualData.size(); i++) {
            CarouselItem carouselItem = new CarouselItem();
            carouselItem.setHasVoice(actualData.get(i).isHasVoice());
            carouselItem.setPath(actualData.get(i).getPath());
            carouselItem.setPhotoId(actualData.get(i).getPhotoId());
            carouselItem.setThumbPath(actualData.get(i).getThumbPath());
            carouselItem.progress = actualData.get(i).progress;

            list.add(carouselItem);
        }
        // An empty input writes nothing, which leaves any earlier carousel data in place rather
        // than clearing it.
        if (list.size() > 0) {
            JsonConverter parser = new JsonConverter();
            String dataString = parser.toJson(list);

            // commit writes synchronously and blocks the calling thread until the preference file
            // is saved.
            PreferenceProvider.getWallpaperShared(mContext).edit().putString("wallpaper_carousel_data", dataString).commit();
        }
    }

    /**
     * Recurses depth-first, so each directory is emptied before its own delete runs; File.delete
     * fails on a non-empty directory.
     */
    public void deleteDir(final File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();

            for (int i = 0; i < files.length; i++) {
                deleteDir(files[i]);
            }
        }

        // Runs for plain files as well as directories, so the method also works when handed a
        // single file.
        dir.delete();
    }

    /**
     * Removes every trace of each item: a sibling .zip for an unpacked directory, the file or
     * directory itself, the thumbnail, then the database row.
     */
    public void deleteSelectedWallpaperWithDatabase(List<PhotoAdItem> itemList) {
        // The DAO for downloaded wallpapers is fetched once and reused for every item in the loop.
        DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);

        for (int i = 0; i < itemList.size(); i++) {
            PhotoAdItem item = itemList.get(i);
            String path = item.getPath();
            String thumbPath = item.getThumbPath();
            File file = new File(path);

            //delete the zip archive next to an unpacked directory
            if (file.isDirectory()) {
                // Drops the path's last character, taken to be a trailing separator, and adds
                // .zip; for example "/w/abc/" becomes "/w/abc.zip".
                String zipPath = path.substring(0, path.length() - 1) + ".zip";
                File zipFile = new File(zipPath);
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }
            //delete path
            if (file.exists()) {
                // deleteDir handles both plain files and directory trees, so the same call serves
                // either kind of download.
                deleteDir(file);
            }
            //delete thumb
            file = new File(thumbPath);
            // The isFile check keeps a thumbnail path that points at a directory from being
            // deleted.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
            //delete database
            DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
            // Only photoId is filled in, so the DAO has to match rows by that field; the row is
            // deleted even when some files could not be removed.
            bean.photoId = item.getPhotoId();
            dao.deleteItem(bean);
        }
    }

    /**
     * Both executors get shutdown, not shutdownNow, so tasks already queued still run to
     * completion. Call this after the last uploadWallPaper: the executor stays non-null once shut
     * down, and a later execute on it is rejected.
     */
    public void destroy() {
        try {
            if (uploadExecutor != null && !uploadExecutor.isShutdown()) {
                uploadExecutor.shutdown();
            }
            if (executor != null && !executor.isShutdown()) {
                executor.shutdown();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Thin wrapper that fixes the topic key; paging and the failure codes all come from
     * getTopicData.
     */
    public void get3DBgData(int page, int count, ResultCallback<List<PhotoAdItem>> callback) {
        getTopicData("3d_bg", page, count, callback);
    }

    /**
     * Same delegation as get3DBgData, with a different fixed topic key.
     */
    public void get3DMaterialData(int page, int count, ResultCallback<List<PhotoAdItem>> callback) {
        getTopicData("3d_material", page, count, callback);
    }

    /**
     * Reads every downloaded row synchronously on the calling thread and maps it to a PhotoAdItem.
     */
    public List<PhotoAdItem> getAllExistsWallpapersFromDatabase() {
        DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
        List<DownloadedWallpaperBean> list = dao.findAllItems();

        List<PhotoAdItem> result = new ArrayList<>();

        for (DownloadedWallpaperBean bean : list) {
            PhotoAdItem info = new PhotoAdItem();

            // Rows that lack either a file path or a thumbnail path are skipped, so the result can
            // be shorter than the table.
            if (TextUtils.isEmpty(bean.filePath) || TextUtils.isEmpty(bean.thumbPath)) {
                continue;
            }
            info.setThumbPath(bean.thumbPath);
            info.setPath(bean.filePath);
            // The row's type value is carried in the item's progress field, the same field the
            // shared-preference parsers fill with per-kind numbers.
            info.progress = bean.type;
            info.setPhotoId(bean.photoId);

            // hasVoice is stored as an int; only exactly 1 counts as true.
            info.setHasVoice(bean.hasVoice == 1);

            result.add(info);
        }

        return result;
    }

    /**
     * Fire-and-forget variant: the fetched map is thrown away here, and being offline returns
     * silently with no callback.
     */
    public void getAllWallPaperFromServer() {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.getAllWallPaperFromServer(context);
            }
        }).start();
    }

    /**
     * Callback variant of the full fetch; a null or empty map is reported as 998, so success
     * always carries at least one entry.
     */
    @SuppressLint("StaticFieldLeak")
    public void getAllWallPaperFromServer(ResultCallback<Map<String, List<PhotoAdItem>>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        // doInBackground runs on a pool thread and onPostExecute on the main thread, so the
        // callback may touch UI directly.
        new AsyncTask<Void, Void, Map<String, List<PhotoAdItem>>>() {

            @Override
            protected Map<String, List<PhotoAdItem>> doInBackground(Void... params) {
                Map<String, List<PhotoAdItem>> result = WallpaperApi.getAllWallPaperFromServer(context);
                return result;
            }

            @Override
            protected void onPostExecute(Map<String, List<PhotoAdItem>> result) {
                if (result != null && result.size() > 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Builds a map of up to three lists from the cached market JSON; an empty or absent string
     * returns an empty map.
     */
    public Map<String, List<PhotoAdItem>> getAllWallpaperFromShared(Context context) {
        Map<String, List<PhotoAdItem>> result = new HashMap<>();

        String jsonData = PreferenceProvider.getWallpaperShared(context).getString("wallpaper_market_data", "");
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                // 取得 wallpaper 資料
                JSONArray pictures = jsonObject.getJSONArray("pictures");
                // org.json's getJSONArray throws when the key is missing, so a missing "pictures"
                // array aborts all later arrays and falls into the empty catch.
                if (pictures != null && pictures.length() > 0) {
                    List<PhotoAdItem> list = new ArrayList<>();
                    JSONObject object;
                    PhotoAdItem info;

                    for (int i = 0; i < pictures.length(); i++) {
                        object = pictures.getJSONObject(i);

                        info = new PhotoAdItem();
                        info.setPath(object.getString("url"));
                        info.setThumbPath(object.getString("thumb_url"));
                        // Every item from "pictures" gets progress 100, which tells it apart from
                        // the vr (102) and video (103) lists built below.
                        info.progress = 100;

                        list.add(info);
                    }

                    // Entries are put as each array finishes, so a failure in a later array still
                    // leaves the earlier lists in the returned map.
                    result.put("wallpaper_pics", list);
                }
                //取vr wallpaper
                JSONArray vr_pictures = jsonObject.getJSONArray("vr_pictures");
                // Same parse as "pictures", but each item gets progress 102 and goes under its own
                // key.
                if (vr_pictures != null && vr_pictures.length() > 0) {
                    List<PhotoAdItem> list = new ArrayList<>();
                    JSONObject object;
                    PhotoAdItem info;

                    for (int i = 0; i < vr_pictures.length(); i++) {
                        object = vr_pictures.getJSONObject(i);

                        info = new PhotoAdItem();
                        info.setPath(object.getString("url"));
                        info.setThumbPath(object.getString("thumb_url"));
                        // For example, two vr entries give a two-item list whose items both carry
                        // progress 102.
                        info.progress = 102;

                        list.add(info);
                    }
                    result.put("wallpaper_vr_pics", list);
                }

                // 取得 video wallpaper 資料
                JSONArray radios = jsonObject.getJSONArray("radios");
                // Video entries also read "ifsound"; getInt throws if it is missing, which ends
                // parsing for this array and the rest of the method.
                if (radios != null && radios.length() > 0) {
                    List<PhotoAdItem> list = new ArrayList<>();
                    JSONObject object;
                    PhotoAdItem info;

                    for (int i = 0; i < radios.length(); i++) {
                        object = radios.getJSONObject(i);

                        info = new PhotoAdItem();
                        info.setPath(object.getString("url"));
                        info.setThumbPath(object.getString("thumb_url"));
                        // Only an ifsound of exactly 1 marks the item as having sound.
                        info.setHasVoice(1 == object.getInt("ifsound"));
                        info.progress = 103;

                        list.add(info);
                    }

                    result.put("wallpaper_video_pics", list);
                }
            } catch (Exception e) {
            }
        }
        // Any exception is swallowed, so callers get whatever lists were finished and cannot tell
        // a partial result from a complete one.
        return result;
    }

    /**
     * Results come through ErrorCallback, whose failure path also carries a PageGroup, so callers
     * can keep their paging numbers even on error.
     */
    public void getCategoryData(int pageSize, int pageNo, final int page, final int count, final ErrorCallback<PageGroup> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            // The offline result echoes pageSize and count back, giving the caller the same paging
            // values it passed in.
            PageGroup data = new PageGroup();
            data.pageCount = pageSize;
            data.count = count;
            callback.onFailure(data, 999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, PageGroup>() {

            @Override
            protected PageGroup doInBackground(Void... params) {
                // The trailing "1" is passed as the last argument; getThemePageData calls the same
                // API with "3".
                return WallpaperApi.getCategoryData(context, pageSize, pageNo, page, count, "1");
            }

            @Override
            protected void onPostExecute(PageGroup result) {
                // The result is dereferenced directly, so WallpaperApi.getCategoryData is relied on
                // to return an object rather than null. Only the items field decides success.
                if (result.items != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result, 998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Unlike searchWallpaper, an empty list still counts as success here; only null becomes 998.
     */
    public void getCategoryList(final ResultCallback<List<ItemInfo2>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<ItemInfo2>>() {

            @Override
            protected List<ItemInfo2> doInBackground(Void... params) {
                return WallpaperApi.getCategoryList(context);
            }

            @Override
            protected void onPostExecute(List<ItemInfo2> result) {
                // A non-null list is passed on as-is, even when it has no items.
                if (result != null) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Fire-and-forget; nothing is reported back, and being offline returns silently.
     */
    public void getHotKeys() {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = WallpaperApi.getHotKeys(context);
                // An empty or null reply leaves the previously saved "hot_keywords" value
                // untouched rather than clearing it.
                if (!TextUtils.isEmpty(result)) {
                    PreferenceProvider.getStatShared(context).edit().putString("hot_keywords", result).commit();
                }
            }
        }).start();
    }

    /**
     * Fetches a topic page and wraps the list in a PageGroup so it fits the ErrorCallback shape
     * used by getCategoryData.
     */
    public void getHotNewCategoryData(final String category, final int pageCount, final int page, final ErrorCallback<PageGroup> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            // Only pageCount is filled in on the offline path; count and items stay at their
            // defaults.
            PageGroup data = new PageGroup();
            data.pageCount = pageCount;
            callback.onFailure(data, 999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                // The category string is used as the topic key of the same API call that
                // getTopicData makes.
                return WallpaperApi.getTopicData(context, category, pageCount, page);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> result) {
                // The PageGroup is built on the main thread after the fetch, and pageCount is
                // echoed back on both success and failure.
                PageGroup data = new PageGroup();
                data.pageCount = pageCount;
                if (result != null) {
                    data.items = result;
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(data, 998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Three outcomes: null gives 999 "no connection", an empty list gives 998 "no data", and any
     * other list goes to onSuccess.
     */
    public void getLikedWallpaper(final String userId, final int page, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                return WallpaperApi.getLikedData(context, userId, page, count);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> list) {
                // A null result is reported as a connection failure even though connectivity was
                // checked before the request.
                if (list == null) {
                    callback.onFailure(999, "no connection");
                } else if (list.size() != 0) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Passes through whatever SearchResult the API returns; only null counts as failure.
     */
    public void getMainData(final ResultCallback<SearchResult> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, SearchResult>() {

            @Override
            protected SearchResult doInBackground(Void... params) {
                return WallpaperApi.getMainPageData(context);
            }

            @Override
            protected void onPostExecute(SearchResult data) {
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Rebuilds the main-page SearchResult from cached JSON and returns null when nothing is cached
     * or parsing fails.
     */
    public SearchResult getMainDataFromShared() {
        SearchResult result = null;
        try {
            SharedPreferences statSp = PreferenceProvider.getStatShared(context);
            String totalData = statSp.getString("main_page_data_new", "");

            // The SearchResult is created only when cached text exists, so an empty string gives
            // null rather than an empty result.
            if (!TextUtils.isEmpty(totalData)) {
                SearchResult data = new SearchResult();

                JSONObject totalDataObj = new JSONObject(totalData);
                // has() guards each section, so a missing "banner" or "recommend" leaves that list
                // null instead of failing the whole parse.
                if (totalDataObj.has("banner")) {
                    List<Section> banners = new ArrayList<>();
                    JSONArray bannerArray = totalDataObj.getJSONArray("banner");
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject obj = bannerArray.getJSONObject(i);

                        Section banner = new Section();
                        banner.id = obj.getInt("id");
                        banner.bgUrl = obj.getString("bg_url");
                        banner.iconUrl = obj.getString("icon_url");
                        banner.title = obj.getString("title");
                        String colors = obj.getString("bg_color");
                        if (!TextUtils.isEmpty(colors)) {
                            // bg_color is split on commas; "a,b" gives start "a" and end "b". A
                            // value without a comma throws, and the catch then returns null.
                            String[] colorArray = colors.split(",");
                            banner.bgColorStart = colorArray[0];
                            banner.bgColorEnd = colorArray[1];
                        }

                        banners.add(banner);
                    }

                    data.primaryItems = banners;
                }
                // Each recommend item needs every listed field; a missing one throws, and the
                // whole cached result is dropped.
                if (totalDataObj.has("recommend")) {
                    JSONArray array = totalDataObj.getJSONArray("recommend");
                    List<PhotoAdItem> recommends = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        PhotoAdItem item = new PhotoAdItem();
                        item.setPhotoId(obj.getInt("id"));
                        item.setThumbPath(obj.getString("img_v"));
                        item.setPath(obj.getString("url"));
                        item.progress = obj.getInt("type");
                        int sound = obj.getInt("is_sound");
                        item.setHasVoice(sound == 1);
                        item.likeCount = obj.getInt("num_of_likes");
                        item.width = obj.getInt("width");
                        item.height = obj.getInt("height");

                        recommends.add(item);
                    }

                    data.secondaryItems = recommends;
                }
                // result is set only after both sections parse, so any exception leaves it null
                // rather than half filled.
                result = data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks the topic from how long ago the first launch was recorded, then defers to getTopicData
     * for the request.
     */
    public void getMainRecommendWallpaper(final int page, final int count, ResultCallback<List<PhotoAdItem>> callback) {
        // With no stored first-launch time the current time is used, so the day count is 0 and
        // "Recommend" is chosen.
        long firstLaunchTime = PreferenceProvider.getStatShared(context).getLong("user_first_launch_date", System.currentTimeMillis());
        long diffdays = AppUtils.daysBetween(firstLaunchTime, System.currentTimeMillis());
        // A day count of 0 or 1 selects "Recommend"; 2 or more selects "Recommend Old".
        getTopicData(diffdays < 2 ? "Recommend" : "Recommend Old", page, count, callback);
    }

    /**
     * On success the map holds the first recommended item under "wallpaper_info" and its
     * downloaded thumbnail under "wallpaper_bitmap".
     */
    public void getNotificationWallpaper(final String oldLanguage, final String newLanguage, final ResultCallback<Map> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, Map>() {

            @Override
            protected Map doInBackground(Void... params) {
                // Only the first returned item is used; the rest of the list is ignored.
                List<PhotoAdItem> items = WallpaperApi.getRecommendWallpaper(context, oldLanguage, newLanguage);
                if (items != null && items.size() > 0) {
                    try {
                        SharedPreferences statSp = PreferenceProvider.getStatShared(context);
                        // Earlier ids are kept as a JSON array string; a malformed string throws,
                        // and the catch skips the id update.
                        String existIdString = statSp.getString("has_recommend_id", "");
                        List<String> recommendIds = new ArrayList<>();
                        if (!TextUtils.isEmpty(existIdString)) {
                            JSONArray array = new JSONArray(existIdString);
                            for (int i = 0; i < array.length(); i++) {
                                recommendIds.add(array.getString(i));
                            }
                        }
                        // The new id goes at the head, so the list runs newest first. An id
                        // already present is added again, not moved.
                        recommendIds.add(0, String.valueOf(items.get(0).getPhotoId()));

                        // keep only the 30 most recent ids
                        JSONArray idArray = new JSONArray();
                        // With 30 stored ids plus the new one, the loop copies indexes 0 to 29 and
                        // drops the oldest.
                        for (int i = 0; i < recommendIds.size(); i++) {
                            if (i >= 30) {
                                break;
                            }
                            idArray.put(recommendIds.get(i));
                        }
                        statSp.edit().putString("has_recommend_id", idArray.toString()).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The id list is saved before the thumbnail download, so a failed download
                    // still records the id as recommended.
                    Bitmap bmp = WallpaperApi.getBitmapOnline(items.get(0).getThumbPath());
                    if (bmp != null) {
                        Map map = new HashMap();
                        map.put("wallpaper_info", items.get(0));
                        map.put("wallpaper_bitmap", bmp);
                        return map;
                    }
                }
                // A null return covers both an empty recommendation list and a failed bitmap
                // fetch; onPostExecute reports both as 998.
                return null;
            }

            @Override
            protected void onPostExecute(Map map) {
                if (map != null) {
                    callback.onSuccess(map);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Uses the category endpoint with a last argument of "3" and hands the caller only the item
     * list.
     */
    public void getThemePageData(final int page, final int pageNo, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, PageGroup>() {

            @Override
            protected PageGroup doInBackground(Void... params) {
                // page and pageNo fill the first two paging slots, count fills the third, and 0 is
                // passed in the fourth.
                return WallpaperApi.getCategoryData(context, page, pageNo, count, 0, "3");
            }

            @Override
            protected void onPostExecute(PageGroup data) {
                // data is read without a null check, so this depends on the API returning an
                // object; only items decides success.
                if (data.items != null) {
                    callback.onSuccess(data.items);
                } else {
                    callback.onFailure(998, "no data");
                }

            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Shared by get3DBgData, get3DMaterialData and getMainRecommendWallpaper; an empty list counts
     * as success here, only null becomes 998.
     */
    public void getTopicData(final String topic, final int page, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                return WallpaperApi.getTopicData(context, topic, page, count);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> data) {
                // Non-null data goes to onSuccess even when empty, so callers must check for an
                // empty page themselves.
                if (data != null) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * The API call takes count before page, the reverse of this method's parameter order.
     */
    public void getUploadedWallpaper(final String userId, final int page, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                return WallpaperApi.getUploadData(context, userId, count, page);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> list) {
                // Same three-way split as getLikedWallpaper: null as no connection, empty as no
                // data, otherwise success.
                if (list == null) {
                    callback.onFailure(999, "no connection");
                } else if (list.size() != 0) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Same three-way result handling as getUploadedWallpaper, for wallpapers fetched through
     * getUserPassedWallpaper.
     */
    public void getUserPassedWallpaper(final int page, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                return WallpaperApi.getUserPassedWallpaper(context, page, count);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> list) {
                if (list == null) {
                    callback.onFailure(999, "no connection");
                } else if (list.size() != 0) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Answers from the local liked table only, synchronously, with no server call.
     */
    public boolean isLiked(PhotoAdItem item) {
        LikedWallpaperDao dao = (LikedWallpaperDao) DaoFactory.getInstance().createItemDao(2);
        return dao.isLiked(item.getPhotoId());
    }

    /**
     * On a non-empty login id this saves a JSON profile and the bare user id to the stat
     * preferences, then reports true.
     */
    public void login(final String userId, final String type, final String name, final String icon, final ResultCallback<Boolean> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String loginId = WallpaperApi.login(context, userId, name, icon, type);
                return loginId;
            }

            @Override
            protected void onPostExecute(String loginId) {
                // A null or empty id from the API is the only failure case after the request;
                // nothing is saved then.
                if (TextUtils.isEmpty(loginId)) {
                    callback.onFailure(998, "no data");
                } else {
                    try {
                        SharedPreferences statSp = PreferenceProvider.getStatShared(context);
                        JSONObject object = new JSONObject();
                        object.put("user_id", loginId);
                        // Type "1" stores userId as fb_id and type "2" as google_id; any other
                        // type writes neither key.
                        if ("1".equals(type)) {
                            object.put("fb_id", userId);
                            object.put("google_id", "");
                        } else if ("2".equals(type)) {
                            object.put("google_id", userId);
                            object.put("fb_id", "");
                        }
                        object.put("type", type);
                        object.put("name", name);
                        object.put("icon", icon);
                        // Two separate edits and commits; if the first throws, user_id is skipped,
                        // yet onSuccess still runs because it follows the catch.
                        statSp.edit().putString("user_info", object.toString()).commit();
                        statSp.edit().putString("user_id", loginId).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onSuccess(true);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Logs in with empty profile fields, saves the returned id, then records the like, all off the
     * calling thread.
     */
    public void loginAndLike(final boolean isLike, final long photoId) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The returned id is saved without an emptiness check, unlike login, which treats
                // an empty id as failure.
                String userId = WallpaperApi.login(context, "", "", "", "");
                //保存userId
                PreferenceProvider.getStatShared(context).edit().putString("user_id", userId).commit();

                // Called from this background thread, so wallPaperLike's DAO write also runs here
                // rather than on the caller's thread.
                wallPaperLike(isLike, photoId, userId);
            }
        }).start();
    }

    /**
     * Fire-and-forget removal; the user id is read on the background thread at the moment the
     * request runs.
     */
    public void removeUploadWallpaper(final PhotoAdItem item) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // WallpaperUtils supplies the logged-in id; its value on a missing login decides
                // what the server receives.
                String userId = WallpaperUtils.getLoginUserId(context);
                WallpaperApi.removeUploadWallpaper(context, userId, item.getPhotoId());
            }
        }).start();
    }

    /**
     * No result is reported, and being offline drops the report silently.
     */
    public void reportWallpaper(final long photoId, final String reason) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.reportWallpaper(context, photoId, reason);
            }
        }).start();
    }

    /**
     * Stricter than getTopicData: both null and an empty list are reported as 998, so success
     * always has items.
     */
    public void searchWallpaper(final String keyword, final int page, final int count, final ResultCallback<List<PhotoAdItem>> callback) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            callback.onFailure(999, "no connection");
            return;
        }
        new AsyncTask<Void, Void, List<PhotoAdItem>>() {

            @Override
            protected List<PhotoAdItem> doInBackground(Void... params) {
                return WallpaperApi.searchWallpaper(context, keyword, page, count);
            }

            @Override
            protected void onPostExecute(List<PhotoAdItem> list) {
                // An empty search result counts as "no data", so the caller can show an empty
                // state without checking the size.
                if (list != null && list.size() > 0) {
                    callback.onSuccess(list);
                } else {
                    callback.onFailure(998, "no data");
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Posts upload metadata, saves a local record on success, and sends EventSender code 5 on
     * success or 6 on failure.
     */
    public void upload(final UploadInfo info) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on its own thread, so both the local save and the event follow the server's
                // answer without blocking the caller.
                if (WallpaperApi.upload(context, info)) {
                    //存储上传的数据
                    UploadedWallpaperDao dao = (UploadedWallpaperDao) DaoFactory.getInstance().createItemDao(3);
                    UploadedWallpaperBean bean = new UploadedWallpaperBean();
                    // The local record's wallpaperPath is filled from info.description, not from
                    // the file path or remote key.
                    bean.wallpaperPath = info.description;
                    dao.saveItem(bean);

                    // Codes 5 and 6 are the same values the S3 path uses, so listeners see one
                    // result stream for both upload routes.
                    EventSender.send(context, 5);
                } else {
                    EventSender.send(context, 6);
                }
            }
        }).start();
    }

    /**
     * Second upload route: sends the file to the transfer bucket first, and UploadListener posts
     * the metadata once the transfer completes.
     */
    public void upload(String filePath, String title, String category, String tags, String author, String description) {
        File file = new File(filePath);
        TransferUtility transferUtility = new TransferProvider().getTransferUtility(context);

        // The key has the shape "sl/<date>/<millis><six random><ext>"; for a millis value of 1000,
        // random "123456" and "a.jpg" it ends "/1000123456.jpg".
        StringBuffer buffer = new StringBuffer("sl/");
        buffer.append(AppUtils.getDateStringForToday3());
        buffer.append("/");
        // The extension is taken from the last dot, dot included; a path with no dot makes
        // substring start at -1 and throw.
        buffer.append(System.currentTimeMillis()).append(AppUtils.getSixRandom()).append(filePath.substring(filePath.lastIndexOf("."), filePath.length()));
        String remoteKey = buffer.toString();

        // No connectivity check is made here; a failed transfer reaches the caller only through
        // UploadListener.onError.
        TransferObserver observer = transferUtility.upload("lmupload", remoteKey, file);
        // The listener holds the form fields and the same remote key, so the metadata names the
        // object that was actually uploaded.
        observer.setTransferListener(new UploadListener(title, category, tags, author, remoteKey, description));
    }

    /**
     * Returns true once the task is queued, not when the upload finishes; offline or any empty
     * argument returns false with nothing queued.
     */
    public boolean uploadWallPaper(String filePath, String author, String phoneNumber) {
        if (!LockScreenUtils.isNetworkConnected(context.getApplicationContext())) {
            return false;
        }
        // All three strings must be non-empty; phoneNumber is required as well as the file and
        // author.
        if (TextUtils.isEmpty(author) || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        // Lazy creation means the single-thread executor exists only after the first upload, which
        // is why destroy checks for null.
        if (uploadExecutor == null) {
            uploadExecutor = Executors.newSingleThreadExecutor();
        }
        // author and phoneNumber become UploadTask's name and remark.
        uploadExecutor.execute(new UploadTask(filePath, author, phoneNumber));
        return true;
    }

    /**
     * Runs even when offline. Any network failure stays inside WallpaperApi.
     */
    public void wallPaperEvent(final String type, final long photoId) {
        // Starts a new thread per event; the result of the call is not reported back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.wallpaperEvents(context, type, photoId);
            }
        }).start();
    }

    /**
     * The server request runs on a new thread while the local liked table is updated right away on
     * the calling thread, so isLiked reflects the change before the server answers.
     */
    public void wallPaperLike(final boolean isLiked, final long photoId, final String userId) {
        // The action string is always "like"; isLiked tells the server whether this is a like or
        // an unlike.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.wallpaperLike(context, isLiked, photoId, "like", userId);
            }
        }).start();

        // The local update runs whatever the server later returns, so the two can differ if the
        // request fails.
        LikedWallpaperDao dao = (LikedWallpaperDao) DaoFactory.getInstance().createItemDao(2);
        WallPaperLikeBean bean = new WallPaperLikeBean();
        // The photo id is stored in the bean's createTime field, and both save and delete are
        // given a bean holding only that value.
        bean.createTime = photoId;
        if (isLiked) {
            dao.saveItem(bean);
        } else {
            dao.deleteItem(bean);
        }
    }

    /**
     * Inner class, so it can read the outer context and call the outer upload(UploadInfo) once the
     * transfer completes.
     */
    class UploadListener implements TransferListener {

        private String title;
        private String category;
        private String tags;
        private String author;
        private String remoteKey;
        private String description;

        /**
         * Holds the form values until the transfer completes; remoteKey becomes the uploaded
         * item's url.
         */
        public UploadListener(String title, String category, String tags, String author, String remoteKey, String description) {
            this.title = title;
            this.category = category;
            this.tags = tags;
            this.author = author;
            this.remoteKey = remoteKey;
            this.description = description;
        }

        /**
         * Any transfer error sends the same failure code 6 used when the metadata post fails.
         */
        @Override
        public void onError(int i, Exception e) {
            //通知上传失败
            EventSender.send(context, 6);
        }

        /**
         * Progress updates are ignored, so callers get no progress reporting from this route.
         */
        @Override
        public void onProgressChanged(int i, long l, long l1) {

        }

        /**
         * Reacts only to COMPLETED; other states such as FAILED or CANCELED pass through here with
         * no action.
         */
        @Override
        public void onStateChanged(int i, TransferState state) {
            // Completion moves on to the metadata step, so a wallpaper is recorded only after its
            // file is in the bucket.
            if (state == TransferState.COMPLETED) {
                UploadInfo info = new UploadInfo();
                info.title = title;
                info.category = category;
                info.tagList = tags;
                info.url = remoteKey;
                info.userNo = author;
                info.description = description;
                // Starts the outer upload(UploadInfo), which checks connectivity again before
                // posting.
                upload(info);
            }
        }
    }

    /**
     * Runnable queued on uploadExecutor by uploadWallPaper; it holds the values until the executor
     * runs it.
     */
    class UploadTask implements Runnable {
        private String filePath;
        private String name;
        private String remark;

        /**
         * Fields are filled once and never changed, so each task keeps the values given when it
         * was queued.
         */
        UploadTask(String filePath, String name, String remark) {
            this.filePath = filePath;
            this.name = name;
            this.remark = remark;
        }

        @Override
        public void run() {
            // The result of this call is ignored, so the caller learns nothing beyond the true
            // returned when the task was queued.
            WallpaperApi.uploadWallpaper(context, filePath, name, remark);
        }
    }
}
