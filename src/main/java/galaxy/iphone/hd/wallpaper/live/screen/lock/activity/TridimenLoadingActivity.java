/*
 * Prepares a downloadable 3D wallpaper, then opens its preview. onCreate derives a local folder
 * under the app's files directory from the wallpaper's zip path. If that folder already exists it
 * opens ThridimenPreviewActivity at once. Otherwise two worker threads run: one saves the
 * thumbnail and records the wallpaper in the downloaded-wallpaper table, and the other saves the
 * zip while sending percentage messages. handleMessage shows each percentage and opens the preview
 * on a 999 message only once both flags are set, so the later of the two finishing threads
 * launches it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;

import java.io.File;
import java.io.IOException;

import unnamed.DaoFactory;
import unnamed.DownloadedWallpaperDao;
import unnamed.HttpHelper;
import unnamed.PhotoAdItem;
import unnamed.TridimenResourceHelper;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtils;

public class TridimenLoadingActivity extends BaseActivity implements Handler.Callback {
    private TextView progressText;
    private ProgressBar progressBar;

    private String zipPath;
    private String localFolder;

    private PhotoAdItem wallpaperItem;

    /**
     * Built with this activity as its callback on the thread that constructs the activity, so
     * every message and posted runnable runs on that thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Set by the thumbnail thread; zipSaved is set by the zip thread, and both must be true before
     * 999 opens the preview.
     */
    private boolean imageDownloaded = false;
    private boolean zipSaved = false;

    private String from;

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the screen has started finishing are dropped.
        if (isFinishing()) {
            return false;
        }
        // Values from 0 to 100 are percentages for the text and the bar; 999 falls outside this
        // range.
        if (msg.what >= 0 && msg.what <= 100) {
            if (progressText != null)
                progressText.setText(getString(R.string.wallpaper_downloading, msg.what));
            if (progressBar != null)
                progressBar.setProgress(msg.what);
        }

        // Each worker sends 999 when it finishes, so whichever finishes first normally finds the
        // other flag false and nothing happens; the second one opens the preview.
        if (msg.what == 999 && imageDownloaded && zipSaved) {
            Intent intent = new Intent(TridimenLoadingActivity.this, ThridimenPreviewActivity.class);
            intent.putExtra("localPath", localFolder);
            if (!TextUtils.isEmpty(from))
                intent.putExtra("from", from);
            startActivity(intent);
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tridimen_loading);
        progressText = (TextView) findViewById(R.id.tv_loading_progress);
        progressText.setText(getString(R.string.wallpaper_downloading, 0));
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        wallpaperItem = (PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info");
        from = getIntent().getStringExtra("from");
        // zipPath comes from the same extra, read a second time.
        zipPath = ((PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info")).getPath();
        final String resourceRoot = getFilesDir().getAbsolutePath() + "/3d_resource/";
        // For example ".../scene.zip" gives folderName "scene.zip" and localFolder
        // "<files>/3d_resource/scene/"; dropping four characters assumes a four-character suffix
        // and throws on a shorter name.
        String folderName = zipPath.substring(zipPath.lastIndexOf("/") + 1);
        localFolder = resourceRoot + folderName.substring(0, folderName.length() - 4) + "/";
        // An existing folder counts as already downloaded, so both downloads are skipped.
        if (new File(localFolder).exists()) {
            Intent intent = new Intent(TridimenLoadingActivity.this, ThridimenPreviewActivity.class);
            intent.putExtra("localPath", localFolder);
            if (!TextUtils.isEmpty(from))
                intent.putExtra("from", from);
            startActivity(intent);
            finish();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The thumbnail is kept under the name of the full path's file.
                    String thumbNameWithoutSuffix = wallpaperItem.getPath().substring(wallpaperItem.getPath().lastIndexOf("/") + 1);
                    WallpaperUtils.checkFolderExist(WallpaperUtils.OnlineImagesDir(TridimenLoadingActivity.this) + File.separator + "blur/");

                    try {
                        Bitmap bitmap = HttpHelper.downloadBitmap(wallpaperItem.getThumbPath(),
                                null);
                        String destFileName = WallpaperUtils.getThumbFolderPath(TridimenLoadingActivity.this);

                        // The bitmap is saved in the thumbnail folder under that file name, then
                        // recycled because it is no longer needed.
                        WallpaperUtils.saveThumbBitmapAsFile(TridimenLoadingActivity.this, bitmap,
                                thumbNameWithoutSuffix);

                        if (bitmap != null) {
                            bitmap.recycle();
                        }

                        // Updates the row for this photo id if one exists, or else inserts one,
                        // both with type 104 and thumbPath = thumbnail folder + file name, so
                        // downloading again does not add a second row.
                        DownloadedWallpaperDao downloadedWallpaperDao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);

                        DownloadedWallpaperBean wallpaperBean = downloadedWallpaperDao.findItemById(wallpaperItem.getPhotoId());
                        if (wallpaperBean != null) {
                            wallpaperBean.type = 104;
                            wallpaperBean.thumbPath = destFileName + thumbNameWithoutSuffix;
                            downloadedWallpaperDao.updateItem(wallpaperBean);
                        } else {
                            wallpaperBean = new DownloadedWallpaperBean();
                            wallpaperBean.photoId = wallpaperItem.getPhotoId();
                            wallpaperBean.type = 104;
                            wallpaperBean.thumbPath = destFileName + thumbNameWithoutSuffix;
                            downloadedWallpaperDao.saveItem(wallpaperBean);
                        }

                        // On IOException this flag stays false, so 999 never opens the preview; the
                        // screen reports the failure and closes instead.
                        imageDownloaded = true;
                        handler.sendEmptyMessage(999);

                    } catch (IOException e) {
                        e.printStackTrace();
                        showDownloadFailed();
                    }
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The progress messages from 0 to 100 are sent through the handler passed in
                    // here. The result decides zipSaved before 999 is posted; a failure closes the
                    // screen.
                    zipSaved = TridimenResourceHelper.requestSaveZIPFile(handler, zipPath, localFolder, TridimenLoadingActivity.this, wallpaperItem);
                    // A failed save posts the failure runnable, and the 999 sent next has no
                    // effect because zipSaved is false.
                    if (!zipSaved) {
                        showDownloadFailed();
                    }
                    handler.sendEmptyMessage(999);
                }
            }).start();
        }

        // Runs whether the folder was already there or is being downloaded.
        statusLikeToServer();
    }

    /**
     * Tells the user that the download failed and closes the loading screen, once whichever
     * download fails first.
     */
    private void showDownloadFailed() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The guard means a second failure, or a post that arrives after the screen is
                // finishing, shows no second toast.
                if (!isFinishing()) {
                    Toast.makeText(TridimenLoadingActivity.this, getString(R.string.network_error_try_again), Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    public void statusLikeToServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reports the wallpaper with the "download" tag and an empty last argument, on its
                // own thread so onCreate is not held up.
                WallpaperApi.wallpaperLike(TridimenLoadingActivity.this, true, wallpaperItem.getPhotoId(),
                        "download", "");
            }
        }).start();
    }
}
