/*
 * Builds, serializes and downloads layered scene descriptions made of LayerData entries. The two
 * creat methods read a resource folder and produce one layer per numbered PNG plus a final
 * back.jpg layer, each centred on a screen or preview size and scaled from the width of 01.png.
 * createSrcListFromJson and getJSONArrayStringFromWallpaperBean turn layer lists into a JSON array
 * and back using the same nine keys. requestSaveZIPFile downloads a zip into the app's 3d_resource
 * folder, extracts it into resourcePath with every entry checked by resolveEntry, and records the
 * result through the download DAO; the overload with saveToDB can skip that record.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TridimenResourceHelper {
    /**
     * Returns null unless resourcePath is an existing directory; otherwise it builds a full-screen
     * scene from the folder's files.
     */
    public static SceneData creatTridimenFromRegularResource(String resourcePath, Context context){
        File file = new File(resourcePath);
        if(!(file.exists() && file.isDirectory())) return null;
        // Only the count of entries is used; layer file names are generated from that count, not
        // read from the listing.
        File[] fileList = file.listFiles();
        String imagePath = resourcePath + "/01.png";
        // Width of the first layer image drives both placement and scale for every layer,
        // including the background.
        int imagewidth = getImageWidth(imagePath);
        int sceneHeight = getRealScreenHeight(context);
        int sceneWidth = getRealScreenWidth(context);
        // Float division, so a zero width gives Infinity rather than an exception. Example: a
        // 1080-pixel-wide screen and a 1440-pixel image give 2160 / 1440 = 1.5.
        double scale =  ((float)(sceneWidth  * 2 )) / imagewidth;
        List<LayerData> fullSet = new ArrayList<>();
        // Counts down from length-1 to 1, leaving one entry for back.jpg. For a folder with
        // 01.png, 02.png, 03.png and back.jpg it adds 03, 02, then 01, so list order runs from the
        // highest number down.
        for (int i = (fileList.length - 1); i > 0; i--) {
            LayerData tridimenPhotoWrapper = new LayerData();
            // Centres a square of the image's width: with 1080x1920 and width 1440, positionX =
            // 540 - 720 = -180 and positionY = 960 - 720 = 240.
            tridimenPhotoWrapper.positionX = (sceneWidth / 2) - (imagewidth / 2);
            tridimenPhotoWrapper.positionY = (sceneHeight / 2) - (imagewidth / 2);
            tridimenPhotoWrapper.scale = scale;
            // Height is also taken from the image width, so every layer is treated as a square of
            // width minus one pixels.
            tridimenPhotoWrapper.srcHeight = tridimenPhotoWrapper.srcWidth = imagewidth - 1;
            tridimenPhotoWrapper.path = resourcePath + "/0" + i + ".png";
            fullSet.add(tridimenPhotoWrapper);
        }
        // The background layer gets the same geometry and is added last, after all numbered
        // layers.
        LayerData backgroundPhotoWrapper = new LayerData();
        backgroundPhotoWrapper.positionX = sceneWidth / 2 - imagewidth / 2;
        backgroundPhotoWrapper.positionY = sceneHeight / 2 - imagewidth / 2;
        backgroundPhotoWrapper.scale = scale;
        backgroundPhotoWrapper.srcWidth = imagewidth - 1;
        backgroundPhotoWrapper.srcHeight = imagewidth - 1;
        backgroundPhotoWrapper.path = resourcePath + "/back.jpg";
        fullSet.add(backgroundPhotoWrapper);
        SceneData scene = new SceneData(fullSet);
        return scene;
    }

    /**
     * Same construction as the full-screen version, but for a preview of the given width with a
     * 9:16 aspect ratio instead of the device's real size.
     */
    public static SceneData creatTridimenFromRegularResourceForPreview(String resourcePath, Context context, int width){
        File file = new File(resourcePath);
        if(!(file.exists() && file.isDirectory())) return null;
        File[] fileList = file.listFiles();
        String imagePath = resourcePath + "/01.png";
        int imagewidth = getImageWidth(imagePath);
        // Integer arithmetic: a width of 360 gives 16 * 360 / 9 = 640.
        int sceneHeight = 16 * width / 9;
        int sceneWidth = width;
        double scale = ((float) (sceneWidth * 2)) / imagewidth;
        //实例化
        List<LayerData> fullSet = new ArrayList<>();
        // Layer order and naming follow the same countdown as the full-screen method.
        for (int i = (fileList.length - 1); i > 0; i--) {
            LayerData tridimenPhotoWrapper = new LayerData();
            tridimenPhotoWrapper.positionX = (sceneWidth / 2) - (imagewidth / 2);
            tridimenPhotoWrapper.positionY = (sceneHeight / 2) - (imagewidth / 2);
            tridimenPhotoWrapper.scale = scale;
            tridimenPhotoWrapper.srcHeight = tridimenPhotoWrapper.srcWidth = imagewidth - 1;
            tridimenPhotoWrapper.path = resourcePath + "/0" + i + ".png";
            fullSet.add(tridimenPhotoWrapper);
        }
        LayerData backgroundPhotoWrapper = new LayerData();
        backgroundPhotoWrapper.positionX = sceneWidth / 2 - imagewidth / 2;
        backgroundPhotoWrapper.positionY = sceneHeight / 2 - imagewidth / 2;
        backgroundPhotoWrapper.scale = scale;
        backgroundPhotoWrapper.srcWidth = imagewidth - 1;
        backgroundPhotoWrapper.srcHeight = imagewidth - 1;
        backgroundPhotoWrapper.path = resourcePath + "/back.jpg";
        fullSet.add(backgroundPhotoWrapper);
        SceneData scene = new SceneData(fullSet);
        return scene;
    }

    /**
     * Parses a JSON array of layer objects. Invalid JSON returns an empty list, and an empty array
     * also yields an empty list.
     */
    public static List<LayerData> createSrcListFromJson(String json){
        List<LayerData> fullSet = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each key is read with a getX method, so a missing or mistyped key throws
                // JSONException.
                JSONObject object = jsonArray.getJSONObject(i);
                LayerData tridimenPhotoLayerData = new LayerData();
                tridimenPhotoLayerData.scale = object.getDouble("scale");
                tridimenPhotoLayerData.rotate = (float)object.getDouble("rotate");
                tridimenPhotoLayerData.path = object.getString("srcPath");
                tridimenPhotoLayerData.srcWidth = object.getInt("srcWidth");
                tridimenPhotoLayerData.srcHeight = object.getInt("srcHeight");
                tridimenPhotoLayerData.srcX = object.getInt("srcX");
                tridimenPhotoLayerData.srcY = object.getInt("srcY");
                tridimenPhotoLayerData.positionX = object.getInt("positionX");
                tridimenPhotoLayerData.positionY = object.getInt("positionY");

                fullSet.add(tridimenPhotoLayerData);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return  fullSet;

    }

    /**
     * Maps a zip entry name onto a file under resourcePath and throws IOException if its canonical
     * path would fall outside the allowed base directory.
     */
    private static File resolveEntry(String resourcePath, String entryName) throws IOException {
        // The name is appended with no separator. For resourcePath "/d/res/" and entry "01.png"
        // the target is "/d/res/01.png"; for "/d/res" it becomes "/d/res01.png".
        File target = new File(resourcePath + entryName);
        File base = new File(resourcePath);
        // Without a trailing separator the concatenated target lands beside resourcePath, so the
        // allowed base becomes resourcePath's parent directory.
        if (!resourcePath.endsWith("/") && !resourcePath.endsWith(File.separator)) {
            base = base.getAbsoluteFile().getParentFile();
        }
        String basePath = base.getCanonicalPath();
        // Canonical paths resolve ".." and links, so an entry like "../x.png" under "/d/res/"
        // becomes "/d/x.png" and fails the prefix check.
        String targetPath = target.getCanonicalPath();
        // Appending a separator means a sibling such as "/d/res2" does not pass as being inside
        // "/d/res".
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
            throw new IOException("Zip entry outside of target directory: " + entryName);
        }
        return target;
    }

    /**
     * Reads only the image header via inJustDecodeBounds, so no pixel memory is allocated.
     * outWidth is -1 when the file cannot be decoded.
     */
    public static int  getImageWidth(String imageAbsPath){
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageAbsPath,options);
        int width =options.outWidth;
        return width;
    }

    /**
     * Writes each layer with the same keys that createSrcListFromJson reads, so the output can be
     * parsed back into an equivalent list.
     */
    public static String getJSONArrayStringFromWallpaperBean(SceneData sceneData){
        List<LayerData> dataList = sceneData.items;
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                LayerData currentData = dataList.get(i);
                JSONObject currentObject = new JSONObject();
                currentObject.put("scale", currentData.scale);
                // rotate is a float and is stored as a JSON number; reading it back casts it from
                // double.
                currentObject.put("rotate", currentData.rotate);
                currentObject.put("srcPath", currentData.path);
                currentObject.put("srcWidth", currentData.srcWidth);
                currentObject.put("srcHeight", currentData.srcHeight);
                currentObject.put("srcX", currentData.srcX);
                currentObject.put("srcY", currentData.srcY);
                currentObject.put("positionX", currentData.positionX);
                currentObject.put("positionY", currentData.positionY);
                jsonArray.put(currentObject);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return  jsonArray.toString();
    }

    /**
     * getRealMetrics reports the full physical display, not the area left after system bars.
     */
    public static int  getRealScreenHeight(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return   displayMetrics.heightPixels;
    }

    public static int  getRealScreenWidth(Context context){
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        return   displayMetrics.widthPixels;
    }

    /**
     * Downloads the zip at urlString, extracts it into resourcePath, and saves or updates the
     * wallpaper's database record. Returns true when the zip already exists or extraction
     * finishes, and false when the download returns nothing or an error occurs before extraction
     * ends.
     */
    public static boolean requestSaveZIPFile(
            Handler handler,
            String urlString,
            String resourcePath,
            Context context,
            PhotoAdItem item

    ) {
        boolean success = false;
        boolean downloaded = false;
        // Zips are stored under the app's private files directory, named after the last URL path
        // segment.
        String currentDir = context.getFilesDir().getAbsolutePath() + "/3d_resource/";
        // For ".../pack/abc.zip" this yields "abc.zip" and a partial file "abc.zip.tmp"; a URL
        // without a slash uses the whole string.
        int startOfUrl=urlString.lastIndexOf("/");
        String endOfUrl=urlString.substring(startOfUrl+1);
        String fileName = endOfUrl + ".tmp";
        File fileObject;
        String filename = currentDir + endOfUrl;
        String partfile = currentDir + fileName;

        fileObject=new File(filename);//new location of zip file
        // An existing zip counts as already handled: message 999 is sent and nothing is extracted
        // or written to the database.
        if(fileObject.exists()){//文件存在则无需再下载新的目标文件，直接给与回调通知
            handler.sendEmptyMessage(999);
            return true;
        }

        byte[] buffer;

        try{
            // Removes any leftover partial file so the new download does not build on stale bytes.
            File f=new File(partfile);
            if(f.exists())
                f.delete();/*delete if any partial file already exist*/
            File dirObject = new File(currentDir);//new location
            if (!dirObject.exists())
                dirObject.mkdirs();

            // A null result skips both writing and extraction, so the method returns false with no
            // files created.
            if ((buffer = HttpHelper.getFileByte(urlString, handler)) != null) {//从网络上获取新的目标文件
                // 创建一个文件
                FileOutputStream out = new FileOutputStream(partfile);
                out.write(buffer);
                out.close();
                File otemp = new File(partfile);
                File onew = new File(filename);
                otemp.renameTo(onew);
                downloaded = true;
                handler.sendEmptyMessage(100);
            }

            if(downloaded){
                ZipInputStream zin;
                String path = context.getFilesDir().getAbsolutePath()+File.separator+"3d_resource";
                // Extraction reads the renamed zip from disk, not the in-memory buffer.
                zin = new ZipInputStream(new FileInputStream(filename));
                File dir=new File(path);
                if(!dir.exists())
                    dir.mkdir();
                int length = buffer.length;
                byte buffer1[] = new byte[1024];

                // The destination directory is created up front; entries are resolved against it
                // below.
                File file = new File(resourcePath);
                if (!file.exists())
                    file.mkdirs();

                ZipEntry ze = null;
                FileOutputStream fileout=null;
                // getNextEntry advances to each entry in turn; read then returns -1 at the end of
                // the current entry, not the whole archive.
                while ((ze = zin.getNextEntry()) != null)
                {
                    String fileName1 = ze.getName();
                    if (!ze.isDirectory()) {
                        // Every file entry goes through resolveEntry first, so a name that escapes
                        // resourcePath aborts extraction with an IOException.
                        File zfile=resolveEntry(resourcePath, fileName1);
                        fileout = new FileOutputStream(zfile);
                        int numReadByte = 0;
                        // Copies the entry in 1024-byte chunks, writing only the bytes actually
                        // read.
                        while ((numReadByte = zin.read(buffer1)) != -1) {
                            fileout.write(buffer1, 0, numReadByte);
                            fileout.flush();
                        }
                        fileout.close();
                    } /*end of if */
                    else {
                        // Directory entries are resolved the same way and then created along with
                        // any missing parents.
                        File zfile=resolveEntry(resourcePath, fileName1);
                        if(!zfile.exists())
                            zfile.mkdirs();
                    }
                }/**end of while*/

                // once the archive is extracted the call succeeds, even if closing or the database update fails
                success = true;
                zin.close();
                //下载完成，更改数据库状态码

                DownloadedWallpaperDao downloadDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                DownloadedWallpaperBean downloadedWallpaperBean = downloadDao.findItemById(item.getPhotoId());
                if (downloadedWallpaperBean != null) {
                    downloadedWallpaperBean.type = 104;
                    downloadedWallpaperBean.filePath = resourcePath;
                    downloadedWallpaperBean.thumbUrl = item.getThumbPath();
                    downloadDao.updateItem(downloadedWallpaperBean);
                }else {
                    DownloadedWallpaperBean downloadedWallpaperBean1 =  new  DownloadedWallpaperBean();
                    downloadedWallpaperBean1.photoId = item.getPhotoId();
                    downloadedWallpaperBean1.type = 104;
                    downloadedWallpaperBean1.filePath = resourcePath;
                    downloadedWallpaperBean1.url = item.getPath();
                    downloadedWallpaperBean1.thumbUrl = item.getThumbPath();
                    downloadDao.saveItem(downloadedWallpaperBean1);
                }
            }

        } catch (Exception e) {
            // the result is reported through the return value
            e.printStackTrace();
            // Deleting the zip only when extraction did not finish means a later call will
            // download again, instead of hitting the early return above with nothing extracted.
            if (!success && fileObject.exists()){
                fileObject.delete();
            }
        } catch (Throwable e) {
            // Non-Exception throwables such as Errors delete the zip whatever the progress, and
            // success keeps its current value.
            e.printStackTrace();
            // remove the zip left by the failed attempt
            if (fileObject.exists()){
                fileObject.delete();
            }


        }

        // true only if extraction completed in this call, or the zip was already present.
        return success;
    }
    /**
     * Same download and extraction flow as the overload above; the database record is only written
     * when saveToDB is true.
     */
    public static boolean requestSaveZIPFile(
            Handler handler,
            String urlString,
            String resourcePath,
            Context context,
            PhotoAdItem item,
            boolean saveToDB

    ) {
        boolean success = false;
        boolean downloaded = false;
        String currentDir = context.getFilesDir().getAbsolutePath() + "/3d_resource/";
        int startOfUrl=urlString.lastIndexOf("/");
        String endOfUrl=urlString.substring(startOfUrl+1);
        String fileName = endOfUrl + ".tmp";
        File fileObject;
        String filename = currentDir + endOfUrl;
        String partfile = currentDir + fileName;

        fileObject=new File(filename);//new location of zip file
        if(fileObject.exists()){//文件存在则无需再下载新的目标文件，直接给与回调通知
            handler.sendEmptyMessage(999);
            return true;
        }

        byte[] buffer;

        try{
            File f=new File(partfile);
            if(f.exists())
                f.delete();/*delete if any partial file already exist*/
            File dirObject = new File(currentDir);//new location
            if (!dirObject.exists())
                dirObject.mkdirs();

            // Like the other overload, a null download leaves downloaded false and the method
            // returns false.
            if ((buffer = HttpHelper.getFileByte(urlString, handler)) != null) {//从网络上获取新的目标文件
                // 创建一个文件
                FileOutputStream out = new FileOutputStream(partfile);
                out.write(buffer);
                out.close();
                File otemp = new File(partfile);
                File onew = new File(filename);
                otemp.renameTo(onew);
                downloaded = true;
                handler.sendEmptyMessage(100);
            }

            if(downloaded){
                ZipInputStream zin;
                String path = context.getFilesDir().getAbsolutePath()+File.separator+"3d_resource";
                zin = new ZipInputStream(new FileInputStream(filename));
                File dir=new File(path);
                if(!dir.exists())
                    dir.mkdir();
                int length = buffer.length;
                byte buffer1[] = new byte[1024];

                File file = new File(resourcePath);
                if (!file.exists())
                    file.mkdirs();

                ZipEntry ze = null;
                FileOutputStream fileout=null;
                while ((ze = zin.getNextEntry()) != null)
                {
                    String fileName1 = ze.getName();
                    if (!ze.isDirectory()) {
                        // Entry names are checked by resolveEntry before anything is written,
                        // exactly as in the first overload.
                        File zfile=resolveEntry(resourcePath, fileName1);
                        fileout = new FileOutputStream(zfile);
                        int numReadByte = 0;
                        while ((numReadByte = zin.read(buffer1)) != -1) {
                            fileout.write(buffer1, 0, numReadByte);
                            fileout.flush();
                        }
                        fileout.close();
                    } /*end of if */
                    else {
                        File zfile=resolveEntry(resourcePath, fileName1);
                        if(!zfile.exists())
                            zfile.mkdirs();
                    }
                }/**end of while*/

                // once the archive is extracted the call succeeds, even if closing or the database update fails
                success = true;
                zin.close();
                //下载完成，更改数据库状态码
                if(saveToDB){
                    // Runs only when saveToDB is set; extraction and the success result do not
                    // depend on it.
                    DownloadedWallpaperDao downloadDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean downloadedWallpaperBean = downloadDao.findItemById(item.getPhotoId());
                    if (downloadedWallpaperBean != null) {
                        downloadedWallpaperBean.type = 104;
                        downloadedWallpaperBean.filePath = resourcePath;
                        downloadedWallpaperBean.thumbUrl = item.getThumbPath();
                        downloadDao.updateItem(downloadedWallpaperBean);
                    }else {
                        DownloadedWallpaperBean downloadedWallpaperBean1 =  new  DownloadedWallpaperBean();
                        downloadedWallpaperBean1.photoId = item.getPhotoId();
                        downloadedWallpaperBean1.type = 104;
                        downloadedWallpaperBean1.filePath = resourcePath;
                        downloadedWallpaperBean1.url = item.getPath();
                        downloadedWallpaperBean1.thumbUrl = item.getThumbPath();
                        downloadDao.saveItem(downloadedWallpaperBean1);
                    }
                }
            }

        } catch (Exception e) {
            // the result is reported through the return value
            e.printStackTrace();
            // An error before extraction completes removes the zip so the next call retries the
            // download.
            if (!success && fileObject.exists()){
                fileObject.delete();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // remove the zip left by the failed attempt
            if (fileObject.exists()){
                fileObject.delete();
            }


        }

        // Result follows the same rules as the first overload; saveToDB does not change it.
        return success;
    }

}
