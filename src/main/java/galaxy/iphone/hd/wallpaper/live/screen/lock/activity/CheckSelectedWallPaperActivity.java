/*
 * Previews one wallpaper passed in the launching intent, choosing among a still image, a VR
 * panorama and a video by the item's progress value (100, 102 or 103). onCreate binds the views,
 * reads the item and calls initData, which either shows a file already on disk or starts downloads
 * on background threads. Those threads send percentages to handler, whose callback updates the
 * progress bar, then post 1 (done) or 2 (failed) to messageHandler. messageHandler shows the
 * result once a 7-second timer has set canDisplay, or shows an error and closes. Downloads also
 * create or update a database row keyed by photo id and write a blurred copy, plus a thumbnail for
 * VR and video.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;

import java.io.File;
import java.io.IOException;

import unnamed.DaoFactory;
import unnamed.DownloadedWallpaperDao;
import unnamed.FlurryStats;
import unnamed.LivePlayer;
import unnamed.HttpHelper;
import unnamed.WallpaperApi;
import unnamed.SurfaceDisplay;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CheckSelectedWallPaperActivity extends BaseActivity implements Handler.Callback {
    /**
     * Records a "preview" event when the file is already on disk, or a "download" event when it is
     * not; both are sent from initData.
     */
    private WallpaperRepository wallpaperStats;

    private View loadingLayout;
    private ImageView imgBg;
    private VrPanoramaView vrBg;
    private SurfaceView videoBg;
    private View volumeButton;
    private View backBtn;
    private ProgressBar progressBar;
    private TextView loadingText;
    /**
     * Built with this activity as its Handler.Callback, so every message the download calls send
     * here reaches handleMessage(Message) below, never messageHandler.
     */
    private Handler handler = new Handler(this);
    /**
     * Set once in onCreate from the intent extra. Its progress field selects the media kind
     * throughout the class, and getPath() supplies both the download URL and fileName.
     */
    private PhotoAdItem wallpaperInfo;
    /**
     * Kept so onDestroy can recycle it; a non-null value is also the only condition under which
     * vrBg is shut down.
     */
    private Bitmap vrBitmap;
    private VrPanoramaView.Options vrOptions;

    /**
     * Posted to messageHandler, so it runs on the thread that created that handler (the main
     * thread for an activity field). Catching Throwable means a missing file or an
     * OutOfMemoryError while decoding only prints a stack trace.
     */
    private Runnable vrLoader = new Runnable() {
        @Override
        public void run() {
            try {
                // Built the same way as downloadVr's folderPath + fileName, so it reads the exact
                // file that download wrote.
                String vrimg_path = WallpaperUtils.OnlineVRImagesDir(CheckSelectedWallPaperActivity.this) + File.separator + fileName;
                vrBitmap = BitmapFactory.decodeFile(vrimg_path);
                loadVrBitmap(vrBitmap);
            }  catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };

    private void loadVrBitmap(Bitmap bitmap) {
        vrBg.setVisibility(View.VISIBLE);
        vrOptions = new VrPanoramaView.Options();
        // Over-under input treats the bitmap as two stacked halves, one per eye.
        vrOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        // Hides the view's fullscreen, info and stereo-mode buttons so only the panorama is on
        // screen.
        vrBg.setFullscreenButtonEnabled(false);
        vrBg.setInfoButtonEnabled(false);
        vrBg.setStereoModeButtonEnabled(false);
        vrBg.loadImageFromBitmap(bitmap, vrOptions);
    }

    /*
     * Image Loading
     */
    public void displayImgBg() {
        // Same path that downloadImg writes to: images dir, separator, then fileName.
        String imgPath = WallpaperUtils.OnlineImagesDir(this) + File.separator + fileName;
        File imgFile = new File(imgPath);

        Glide.with(this)
                .load(imgFile)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .placeholder(0)
                .into(imgBg);
        // Glide loads asynchronously, so the image view is shown and the loading overlay hidden
        // before the bitmap has necessarily arrived.
        imgBg.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    private String fileName;

    /**
     * Video part
     */
    private LivePlayer videoPlayer;

    public void displayVideoBg() {
        // No separator is added here or in downloadVideo, so both join the video folder path and
        // fileName the same way and resolve to the same file.
        String videoPath = WallpaperUtils.getVideoFolderPath(this) + fileName;

        videoPlayer = new LivePlayer();
        videoPlayer.setDisplay(new SurfaceDisplay(videoBg));

        try {
            videoPlayer.setSource(videoPath);
            videoPlayer.play();
            // Muted straight after playback starts, which matches volumeOn's initial false.
            videoPlayer.CloseVolume();
            videoPlayer.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }

        videoBg.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);

        // The volume views are looked up here rather than in onCreate, so they are bound only once
        // a video is shown; the click listener below depends on them.
        volumeButton = findViewById(R.id.volume_btn);
        volumeImage = (ImageView) findViewById(R.id.volume_img);

        // The toggle appears only for a video that has a voice track; otherwise the button keeps
        // the visibility the layout gives it.
        if (wallpaperInfo.progress == 103 && wallpaperInfo.isHasVoice()) {
            volumeButton.setVisibility(View.VISIBLE);
            volumeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (volumeOn) {
                        volumeOn = false;
                        volumeImage.setImageResource(R.drawable.voice_off_shadow);
                        if (videoPlayer != null) {
                            videoPlayer.CloseVolume();
                        }
                    } else {
                        volumeOn = true;
                        volumeImage.setImageResource(R.drawable.voice_on_shadow);
                        if (videoPlayer != null) {
                            videoPlayer.OpenVolume();
                        }
                    }
                }
            });
        }
    }

    private boolean volumeOn = false;
    private ImageView volumeImage;

    /*
     * Vr Loading
     */

    public void displayVrBg() {
        // The decode in vrLoader runs later on the main thread, after this method returns; the
        // panorama view and overlay change at once.
        messageHandler.post(vrLoader);
        vrBg.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

/*
     * Download Image
     */

    public void downloadImg() {
        // Runs off the main thread because it does network and disk work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgUrl = wallpaperInfo.getPath();
                String folderPath = WallpaperUtils.OnlineImagesDir(CheckSelectedWallPaperActivity.this) + File.separator;
                // Sends percentages to handler while downloading and returns whether the download
                // succeeded.
                boolean status = WallpaperApi.downloadImg(imgUrl, folderPath, handler);

                // The blurred copy goes to "<images dir>/blur/<fileName>", the same folder the VR
                // and video thumbnail threads use.
                String blurFolderPath = WallpaperUtils.OnlineImagesDir(CheckSelectedWallPaperActivity.this) + File.separator + "blur/";
                String blurFilePath = blurFolderPath + fileName;

                File blurFolder = new File(blurFolderPath);
                if (!blurFolder.exists()) {
                    blurFolder.mkdirs();
                }

                // The decode and blur happen before status is checked, so they are attempted even
                // when the download failed.
                Bitmap image = BitmapFactory.decodeFile(folderPath + fileName);
                WallpaperUtils.saveBlurBitmapAsFile(CheckSelectedWallPaperActivity.this, image, blurFilePath);

                if (status) {
                    // Message 1 is sent before the database write, so the display can start before
                    // the row exists.
                    messageHandler.sendEmptyMessage(1);
                    
                    DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
                    bean.photoId = wallpaperInfo.getPhotoId();
                    bean.type = 100;
                    bean.blurPath = blurFilePath;
                    bean.filePath = folderPath + fileName;
                    bean.url = wallpaperInfo.getPath();
                    bean.thumbUrl = wallpaperInfo.getThumbPath();
                    // thumbPath is the full image path, so the downloaded image also serves as its
                    // thumbnail.
                    bean.thumbPath = folderPath + fileName;
                    DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean old = dao.findItemById(bean.photoId);
                    // A row already stored for this photo id is left as it is; only a missing one
                    // is inserted.
                    if (old == null) {
                        ((DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1)).saveItem(bean);
                    }
                    
                } else {
                    // Message 2 makes messageHandler show a network error and close the activity.
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /*
  * Download Video
  */

    public void downloadVideo() {
        // Two threads run at once: this one fetches the video and records its file fields and
        // result; the second fetches the thumbnail and records thumbPath and blurPath.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String videoUrl = wallpaperInfo.getPath();
                String folderPath = WallpaperUtils.getVideoFolderPath(CheckSelectedWallPaperActivity.this);
                boolean status = WallpaperApi.downloadVideo(videoUrl, folderPath, handler);
                if (status) {
                    FlurryStats.flurryVideoDownloadStat(true);
                    messageHandler.sendEmptyMessage(1);

                    // Each thread looks the row up by photo id and updates it if present, else
                    // inserts one, so each writes only its own fields into an existing row.
                    DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean old = dao.findItemById(wallpaperInfo.getPhotoId());
                    if (old != null) {
                        old.type = 103;
                        old.filePath = folderPath + fileName;
                        old.url = wallpaperInfo.getPath();
                        old.thumbUrl = wallpaperInfo.getThumbPath();
                        dao.updateItem(old);
                    } else {
                        DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
                        bean.photoId = wallpaperInfo.getPhotoId();
                        bean.type = 103;
                        bean.filePath = folderPath + fileName;
                        bean.url = wallpaperInfo.getPath();
                        bean.thumbUrl = wallpaperInfo.getThumbPath();
                        // hasVoice is set only on insert; updating an existing row keeps whatever
                        // hasVoice it already had.
                        if (wallpaperInfo.isHasVoice()) {
                            bean.hasVoice = 1;
                        } else {
                            bean.hasVoice = 0;
                        }
                        dao.saveItem(bean);
                    }
                } else {
                    FlurryStats.flurryVideoDownloadStat(false);
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();

        // This thread sends no messages, so the preview never waits for the thumbnail.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String blurFolderPath = WallpaperUtils.OnlineImagesDir(CheckSelectedWallPaperActivity.this) + File.separator + "blur/";
                WallpaperUtils.checkFolderExist(blurFolderPath);
                String blurFilePath = blurFolderPath + fileName;
                Bitmap bitmap = null;
                try {
                    bitmap = HttpHelper.downloadBitmap(wallpaperInfo.getThumbPath(), null);
                    String folderPath = WallpaperUtils.getThumbFolderPath(CheckSelectedWallPaperActivity.this);
                    WallpaperUtils.saveThumbBitmapAsFile(CheckSelectedWallPaperActivity.this, bitmap, fileName);
                    WallpaperUtils.saveBlurBitmapAsFile(CheckSelectedWallPaperActivity.this, bitmap, blurFilePath);

                    // Recycled only after both the thumbnail and the blurred copy are saved, since
                    // both read the bitmap.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean old = dao.findItemById(wallpaperInfo.getPhotoId());
                    if (old != null) {
                        old.type = 103;
                        old.thumbPath = folderPath + fileName;
                        old.blurPath = blurFilePath;
                        dao.updateItem(old);
                    } else {
                        DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
                        bean.photoId = wallpaperInfo.getPhotoId();
                        bean.type = 103;
                        bean.thumbPath = folderPath + fileName;
                        bean.blurPath = blurFilePath;
                        if (wallpaperInfo.isHasVoice()) {
                            bean.hasVoice = 1;
                        } else {
                            bean.hasVoice = 0;
                        }
                        dao.saveItem(bean);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

  /*
  * Download VR
  */

    public void downloadVr() {
        // Same two-thread pattern as downloadVideo, with type 102; rows created for VR items get
        // no hasVoice value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String imgUrl = wallpaperInfo.getPath();
                String folderPath = WallpaperUtils.OnlineVRImagesDir(CheckSelectedWallPaperActivity.this) + File.separator;
                boolean status = WallpaperApi.downloadVrImg(imgUrl, folderPath, handler);
                if (status) {
                    messageHandler.sendEmptyMessage(1);

                    FlurryStats.flurryVRDownloadStat(true);
                    DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean old = dao.findItemById(wallpaperInfo.getPhotoId());
                    if (old != null) {
                        old.type = 102;
                        old.filePath = folderPath + fileName;
                        old.url = wallpaperInfo.getPath();
                        old.thumbUrl = wallpaperInfo.getThumbPath();
                        dao.updateItem(old);
                    } else {
                        DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
                        bean.photoId = wallpaperInfo.getPhotoId();
                        bean.type = 102;
                        bean.filePath = folderPath + fileName;
                        bean.url = wallpaperInfo.getPath();
                        bean.thumbUrl = wallpaperInfo.getThumbPath();
                        dao.saveItem(bean);
                    }
                } else {
                    FlurryStats.flurryVRDownloadStat(false);
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();

        //load thumb image
        new Thread(new Runnable() {
            @Override
            public void run() {
                String blurFolderPath = WallpaperUtils.OnlineImagesDir(CheckSelectedWallPaperActivity.this) + File.separator + "blur/";
                WallpaperUtils.checkFolderExist(blurFolderPath);
                String blurFilePath = blurFolderPath + fileName;
                Bitmap bitmap = null;
                try {
                    bitmap = HttpHelper.downloadBitmap(wallpaperInfo.getThumbPath(), null);
                    String folderPath = WallpaperUtils.getThumbFolderPath(CheckSelectedWallPaperActivity.this);
                    WallpaperUtils.saveThumbBitmapAsFile(CheckSelectedWallPaperActivity.this, bitmap, fileName);
                    WallpaperUtils.saveBlurBitmapAsFile(CheckSelectedWallPaperActivity.this, bitmap, blurFilePath);

                    if (bitmap != null) {
                        bitmap.recycle();
                    }

                    DownloadedWallpaperDao dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
                    DownloadedWallpaperBean old = dao.findItemById(wallpaperInfo.getPhotoId());
                    if (old != null) {
                        old.type = 102;
                        old.thumbPath = folderPath + fileName;
                        old.blurPath = blurFilePath;
                        dao.updateItem(old);
                    } else {
                        DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
                        bean.photoId = wallpaperInfo.getPhotoId();
                        bean.type = 102;
                        bean.thumbPath = folderPath + fileName;
                        bean.blurPath = blurFilePath;
                        dao.saveItem(bean);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Receives only the finish codes from the download threads: 1 for success, 2 for failure.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Download threads can finish after the user has left, so messages are dropped once
            // the activity is finishing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // progress picks what to display; any other value makes message 1 do nothing.
                    if (wallpaperInfo.progress == 100) {
                        if (canDisplay)
                            displayImgBg();
                        else {
                            loadingText.setText(R.string.loading);
                            // Re-sends itself every 400 ms until canDisplay is set. Example: a
                            // download done at 2 s retries at 2.4 s, 2.8 s and so on, and displays
                            // on the first retry after the 7 s timer fires.
                            messageHandler.sendEmptyMessageDelayed(1, 400);
                        }
                    } else if (wallpaperInfo.progress == 102) {
                        if (canDisplay)
                            displayVrBg();
                        else {
                            loadingText.setText(R.string.loading);
                            messageHandler.sendEmptyMessageDelayed(1, 400);
                        }
                    } else if (wallpaperInfo.progress == 103) {
                        if (canDisplay)
                            displayVideoBg();
                        else {
                            loadingText.setText(R.string.loading);
                            messageHandler.sendEmptyMessageDelayed(1, 400);
                        }
                    }
                    break;
                case 2:
                    Toast.makeText(CheckSelectedWallPaperActivity.this, getString(R.string.network_error_try_again), Toast.LENGTH_LONG).show();
                    finish();
                    break;
            }
        }
    };

    /**
     * Stays false until 7 seconds after downloadWallPaper starts. When the file is already on disk
     * it is never set, but then initData displays directly and does not use it.
     */
    private boolean canDisplay = false;

    /**
     * For a progress value other than 100, 102 or 103 no download starts, yet the timer below
     * still runs and the loading overlay stays up.
     */
    public void downloadWallPaper() {
        if (wallpaperInfo.progress == 100) {
            downloadImg();
        } else if (wallpaperInfo.progress == 102) {
            downloadVr();
        } else if (wallpaperInfo.progress == 103) {
            downloadVideo();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Sets a minimum of 7 seconds between starting a download and showing it; an
                    // interrupt would only print and set the flag early.
                    Thread.sleep(7000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Written on this background thread and read on the main thread in messageHandler.
                canDisplay = true;
            }
        }).start();
    }

    /**
     * This callback gets progress from WallpaperApi through the field handler, not through
     * messageHandler. message.what carries the percentage itself, not a message kind, so it is
     * used both as the bar value and as the format argument.
     */
    @Override
    public boolean handleMessage(Message message) {
        if (isFinishing()) {
            // Returning false hands the message to Handler's own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }
        loadingText.setText(getString(R.string.wallpaper_downloading, message.what));
        progressBar.setProgress(message.what);
        return true;
    }

    public void initData() {
        // Takes the text after the last slash: "a/b/pic.jpg" has its last slash at index 3, giving
        // "pic.jpg"; a path with no slash gives lastIndexOf -1, so substring(0) keeps the whole
        // path.
        fileName = wallpaperInfo.getPath().substring(wallpaperInfo.getPath().lastIndexOf("/") + 1, wallpaperInfo.getPath().length());
        // This check decides between showing a local file and downloading it.
        boolean isWallPaperExist = WallpaperUtils.isWallPaperExist(this, wallpaperInfo);
        if (isWallPaperExist) {
            wallpaperStats.wallPaperEvent("preview", wallpaperInfo.getPhotoId());
            if (wallpaperInfo.progress == 100) {
                displayImgBg();
            } else if (wallpaperInfo.progress == 102) {
                displayVrBg();
            } else if (wallpaperInfo.progress == 103) {
                displayVideoBg();
            }
        } else {
            // The download branch also sends a like for the item.
            wallpaperStats.wallPaperEvent("download", wallpaperInfo.getPhotoId());
            downloadWallPaper();
            statusLikeToServer();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 21 and above draw transparent bar backgrounds with the layout extended behind the
        // status and navigation bars; API 19–20 use translucent-bar flags; older versions change
        // nothing.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // The content view must be set before any findViewById call below.
        setContentView(R.layout.activity_check_selected_wall_paper);
        wallpaperStats = new WallpaperRepository(this);
        loadingLayout = findViewById(R.id.loading_layout);
        imgBg = (ImageView) findViewById(R.id.img_bg);
        vrBg = (VrPanoramaView) findViewById(R.id.vr_bg);
        videoBg = (SurfaceView) findViewById(R.id.video_bg);
        backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckSelectedWallPaperActivity.this.finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
        loadingText = (TextView) findViewById(R.id.tv_loading_progress);

        // If the extra is absent this is null and initData throws a NullPointerException at
        // getPath().
        wallpaperInfo = (PhotoAdItem) getIntent().getSerializableExtra("wallpaper_info");

        // Called last because it needs both the bound views and wallpaperInfo.
        initData();
    }

    @Override
    protected void onDestroy() {
        // vrBg is shut down only when a VR bitmap was decoded, and any exception while releasing
        // is ignored.
        if (vrBitmap != null) {
            try {
                vrBitmap.recycle();
                vrBg.shutdown();
            } catch (Exception e) {

            }
        }
        // Non-null only when displayVideoBg has created the player.
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Sends the like on a background thread and ignores the result; initData calls it only on the
     * download branch.
     */
    public void statusLikeToServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WallpaperApi.wallpaperLike(CheckSelectedWallPaperActivity.this, true, wallpaperInfo.getPhotoId(), "like", "");
            }
        }).start();
    }
}
