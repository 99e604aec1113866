/*
 * Shows one entry of a wallpaper carousel full-screen and lets the user replace, delete or unmute
 * it. onCreate reads the serialized carousel list and index from the intent, then picks one of
 * three display paths from the item's progress value. Those paths are a Glide-loaded still image,
 * a LivePlayer video on a SurfaceView, or a VrPanoramaView fed by a bitmap decoded on a worker
 * thread and handed back through a Handler. Replacing launches HasDownloadedActivity for a result
 * and swaps the chosen item into the list, while deleting first asks for confirmation. Both paths
 * write the list as JSON under wallpaper_carousel_data in the wallpaper preferences, and onDestroy
 * writes it again after dropping items whose progress is 97.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.util.List;

import unnamed.CarouselItem;
import unnamed.WallpaperUtils;
import unnamed.LivePlayer;
import unnamed.SurfaceDisplay;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;
import unnamed.JsonConverter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class CarouselReplaceActivity extends BaseActivity
    implements View.OnClickListener
{
    private VrPanoramaView panoView;
    
    private RelativeLayout panoContainer;
    
    /**
     * Written by the decoding thread in loadOnlinePanorama and read on the main thread when the
     * handler receives message 1; it is the only hand-off between the two threads.
     */
    private Bitmap panoBitmap;
    
    private View backButton, replaceButton, deleteButton;
    
    private SurfaceView videoSurface;
    
    private LivePlayer videoPlayer;
    
    private ImageView tempImage, volumeImage;
    
    private View volumeButton;
    
    /**
     * Every edit on this screen mutates this list in place, and the list is then serialized as
     * JSON, so its order is the stored carousel order.
     */
    private List<CarouselItem> carouselItems;
    
    /**
     * File name of the wallpaper recorded for the current wallpaper type, refreshed on each
     * onResume; the delete button compares it with the shown item's file name and refuses to
     * delete on a match.
     */
    private String currentFileName;
    
    /**
     * Index of the shown item in carouselItems; it stays -1 only until onCreate reads the intent,
     * which falls back to 0.
     */
    private int currentPosition = -1;
    
    /**
     * Starts false to match the muted start that playVideoWallpaper forces on a new player.
     */
    private boolean volumeOn = false;
    
    /**
     * Created on the activity's thread, so panorama display runs on the UI thread even though the
     * bitmap is decoded on another thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // The decode thread can finish after the activity has started closing; returning here
            // keeps the panorama view from being touched then.
            if (isFinishing())
            {
                return;
            }
            
            if (msg.what == 1)
            {
                showPanoramaBitmap(panoBitmap);
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_replace_carousel);
        
        initViews();
        
        // The caller must supply this list extra, since size() is called on it without a null
        // check; the cast is unchecked.
        carouselItems =
            (List<CarouselItem>)getIntent().getSerializableExtra("CarouselAdapterListInfo");
        currentPosition = getIntent().getIntExtra("CarouselAdapterPosition", 0);
        
        if (carouselItems.size() > 0 && currentPosition >= 0)
        {
            CarouselItem photoItem = carouselItems.get(currentPosition);
            // Keeps only the text after the last slash, so "/sdcard/v/clip.mp4" gives "clip.mp4";
            // the video and panorama branches rebuild their own paths from this name.
            String fileName = photoItem.getPath().substring(photoItem.getPath().lastIndexOf("/") + 1);
            // The progress value selects the mode: 100 shows a still image, 103 plays a video and
            // 102 loads a panorama. Any other value leaves every view as the layout set it.
            if (photoItem.progress == 100)
            {
                showImageWallpaper(photoItem);
            }
            else if (photoItem.progress == 103)
            {
                playVideoWallpaper(photoItem, fileName);
            }
            else if (photoItem.progress == 102)
            {
                loadOnlinePanorama(fileName);
                // Tints the replace button while the panorama decodes; showPanoramaBitmap sets a
                // different color once the image is loaded.
                replaceButton.setBackgroundColor(getResources().getColor(
                    R.color.main_bg_20180207));
            }
        }
    }
    
    private void initViews()
    {
        videoSurface = (SurfaceView)findViewById(R.id.video_bg);
        tempImage = (ImageView)findViewById(R.id.img_temp);
        volumeButton = findViewById(R.id.volume_btn);
        volumeButton.setOnClickListener(this);
        replaceButton = findViewById(R.id.replace_btn);
        replaceButton.setOnClickListener(this);
        volumeImage = (ImageView)findViewById(R.id.volume_img);
        deleteButton = findViewById(R.id.delete_btn);
        deleteButton.setOnClickListener(this);
        backButton = findViewById(R.id.ll_back);
        backButton.setOnClickListener(this);
        panoContainer = (RelativeLayout)findViewById(R.id.rl_vr_bg);
    }
    
    private void showImageWallpaper(CarouselItem photoItem)
    {
        // A leftover panorama view is paused, shut down and removed, so its renderer stops before
        // the container is hidden.
        if (panoView != null)
        {
            panoView.pauseRendering();
            panoView.shutdown();
            panoView = null;
            panoContainer.removeAllViews();
        }
        videoSurface.setVisibility(View.GONE);
        panoContainer.setVisibility(View.GONE);
        tempImage.setVisibility(View.VISIBLE);
        File file = new File(photoItem.getPath());
        // Loads straight from the item's own path; dontAnimate makes the image appear without a
        // transition.
        Glide.with(this)
            .load(file)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .dontAnimate()
            .placeholder(0)
            .into(tempImage);
    }
    
    private void playVideoWallpaper(CarouselItem photoItem, String fileName)
    {
        if (panoView != null)
        {
            panoView.pauseRendering();
            panoView.shutdown();
            panoView = null;
            panoContainer.removeAllViews();
        }
        this.tempImage.setVisibility(View.GONE);
        this.panoContainer.setVisibility(View.GONE);
        videoSurface.setVisibility(View.VISIBLE);
        // The volume button is only made visible for items that report a sound track; otherwise it
        // keeps its layout visibility.
        if (photoItem.isHasVoice())
        {
            volumeButton.setVisibility(View.VISIBLE);
        }
        
        // Plays from the app's video folder plus the file name, not from the item's stored path.
        String videoPath = WallpaperUtils.getVideoFolderPath(this) + fileName;
        // Destroys any earlier player so that only one player ever draws on the surface.
        if (videoPlayer != null)
        {
            videoPlayer.onDestroy();
            videoPlayer = null;
        }
        videoPlayer = new LivePlayer();
        videoPlayer.setDisplay(new SurfaceDisplay(videoSurface));
        try
        {
            // The order is set source, start playback, mute, then resume. Any failure is only
            // printed, which leaves the surface without video.
            videoPlayer.setSource(videoPath);
            videoPlayer.play();
            videoPlayer.CloseVolume();
            videoPlayer.onResume();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Relies on the panoView field created by loadOnlinePanorama; the parameter shadows the bitmap
     * field of the same name.
     */
    private void showPanoramaBitmap(Bitmap panoBitmap)
    {
        VrPanoramaView.Options viewOptions = new VrPanoramaView.Options();
        // Treats the bitmap as an over-under stereo pair, with the left-eye image on top.
        viewOptions.inputType = VrPanoramaView.Options.TYPE_STEREO_OVER_UNDER;
        panoView.setFullscreenButtonEnabled(false);
        panoView.setInfoButtonEnabled(false);
        panoView.setStereoModeButtonEnabled(false);
        panoView.loadImageFromBitmap(panoBitmap, viewOptions);
        replaceButton.setBackgroundColor(Color.parseColor("#997178ff"));
    }
    
    /**
     * Creates the panorama view once, shows its container and decodes the file off the main
     * thread; showPanoramaBitmap then runs through the handler.
     */
    private void loadOnlinePanorama(final String fileName)
    {
        if (panoView == null)
        {
            panoView = new VrPanoramaView(this);
            RelativeLayout.LayoutParams param =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            panoContainer.addView(panoView, param);
        }
        
        videoSurface.setVisibility(View.GONE);
        tempImage.setVisibility(View.GONE);
        panoContainer.setVisibility(View.VISIBLE);
        
        // Warn when the device has no gyroscope
        PackageManager packageManager = getPackageManager();
        // Devices without a gyroscope only get a warning toast, and loading goes on.
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE))
        {
            ToastUtils.showToast(this, getText(R.string.not_suppose_gyroscope));
        }
        
        //  Load The Panorama
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The panorama is read from the app's online VR image folder joined with the
                    // file name.
                    String onlineFilePath = WallpaperUtils.OnlineVRImagesDir(CarouselReplaceActivity.this)
                        + File.separator + fileName;
                    // BitmapFactory.decodeFile returns null when the file is missing or cannot be
                    // decoded.
                    panoBitmap = BitmapFactory.decodeFile(onlineFilePath);
                    
                    // Posts only while the panorama container is still the visible view, so a
                    // decode that finishes after the user switches away is not shown.
                    if (panoContainer != null && panoContainer.getVisibility() == View.VISIBLE)
                    {
                        handler.sendEmptyMessage(1);
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one the replace button sends, and result code 12 is the only
        // result handled here.
        if (requestCode == 11 && resultCode == 12)
        {
            CarouselItem carouselReplaceInfo = (CarouselItem)data.getSerializableExtra("carouselReplaceInfo");
            if (carouselItems.size() > 0 && currentPosition >= 0)
            {
                boolean isReplacePosition = false;
                // When the picked item already sits elsewhere in the list, the two swap places.
                // For example, with [A, B, C, X], currentPosition 0 and C picked, index 2 becomes
                // A and index 0 becomes C.
                for (int i = 0; i < carouselItems.size() - 1; i++)
                {
                    if (carouselItems.get(i).getPhotoId() == carouselReplaceInfo.getPhotoId())
                    {
                        carouselItems.set(i, carouselItems.get(currentPosition));
                        carouselItems.set(currentPosition, carouselReplaceInfo);
                        isReplacePosition = true;
                    }
                }
                if (!isReplacePosition)
                {
                    // A picked item not found in the list simply overwrites the shown slot.
                    carouselItems.set(currentPosition, carouselReplaceInfo);
                }
                // Drops the final list entry before saving, as the delete confirmation also does.
                carouselItems.remove(carouselItems.size() - 1);
                String json = new JsonConverter().toJson(carouselItems);
                PreferenceProvider.getWallpaperShared(this)
                    .edit()
                    .putString("wallpaper_carousel_data", json)
                    .commit();
            }
            // Finishes on every matching result, including when the list was empty and nothing was
            // saved.
            this.finish();
        }
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // 返回
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.replace_btn:
                Intent replaceIntent = new Intent(this, HasDownloadedActivity.class);
                replaceIntent.putExtra("from", "WallpaperCarouselReplace");
                startActivityForResult(replaceIntent, 11);
                break;
            case R.id.volume_btn:
                if (volumeOn)
                {
                    volumeOn = false;
                    volumeImage.setImageResource(R.drawable.voice_off_shadow);
                    if (videoPlayer != null)
                    {
                        videoPlayer.CloseVolume();
                    }
                }
                else
                {
                    volumeOn = true;
                    volumeImage.setImageResource(R.drawable.voice_on_shadow);
                    if (videoPlayer != null)
                    {
                        videoPlayer.OpenVolume();
                    }
                }
                // Stores the volume choice in the item's hidden field, so the save in onDestroy
                // carries it along.
                carouselItems.get(currentPosition).hidden = volumeOn;
                break;
            case R.id.delete_btn:
                // Refuses to delete when the shown item's file name equals currentFileName. For
                // example, a path of "/w/a.jpg" gives "a.jpg", which blocks deletion if
                // currentFileName is "a.jpg".
                if (carouselItems.size() > 0 && currentPosition >= 0 && !TextUtils.isEmpty(currentFileName) && currentFileName.equals(carouselItems.get(currentPosition).getPath().substring(carouselItems.get(currentPosition).getPath().lastIndexOf("/") + 1)))
                {
                    ToastUtils.showToast(this, getText(R.string.can_not_delete_this));
                }
                else
                {
                    AlertDialog alertDialog =
                        new AlertDialog.Builder(this).setTitle(getString(R.string.prompt_name))
                            .setMessage(getString(R.string.wallpaper_carousel_replace_delete))
                            .setNegativeButton(getResources().getString(R.string.securit_email_dialog_cancel),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        dialog.dismiss();
                                    }
                                })
                            .setPositiveButton(getResources().getString(R.string.securit_email_dialog_confirm),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        if (carouselItems.size() > 0 && currentPosition >= 0)
                                        {
                                            // Drops the last entry first and then the shown item.
                                            carouselItems.remove(carouselItems.size() - 1);
                                            carouselItems.remove(currentPosition);
                                            JsonConverter converter = new JsonConverter();
                                            SharedPreferences wsp =
                                                PreferenceProvider.getWallpaperShared(CarouselReplaceActivity.this);
                                            // An emptied list is stored as null instead of an
                                            // empty JSON array.
                                            if (carouselItems.size() > 0)
                                            {
                                                String json = converter.toJson(carouselItems);
                                                wsp.edit()
                                                    .putString("wallpaper_carousel_data", json)
                                                    .commit();
                                            }
                                            else
                                            {
                                                wsp.edit()
                                                    .putString("wallpaper_carousel_data", null)
                                                    .commit();
                                            }
                                            // Resets this stored carousel counter to 0 after every
                                            // confirmed delete.
                                            PreferenceProvider.getStatShared(CarouselReplaceActivity.this)
                                                .edit()
                                                .putInt("stat_lock_number_carousel", 0)
                                                .commit();
                                            CarouselReplaceActivity.this.finish();
                                        }
                                        dialog.dismiss();
                                    }
                                })
                            .create();
                    alertDialog.show();
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onDestroy()
    {
        // Releases the player and panorama renderer before the list is saved and the activity is
        // torn down.
        if (videoPlayer != null)
        {
            videoPlayer.onDestroy();
        }
        if (panoView != null)
        {
            panoView.shutdown();
        }
        
        // Items whose progress is 97 are removed before the final save.
        for (int i = 0; i < carouselItems.size(); i++)
        {
            if (carouselItems.get(i).progress == 97)
            {
                carouselItems.remove(i);
            }
        }
        
        SharedPreferences wsp = PreferenceProvider.getWallpaperShared(this);
        String json = new JsonConverter().toJson(carouselItems);
        // Saves the list on every destroy, so the volume flags set in onClick are written even
        // when no replace or delete happened.
        wsp.edit().putString("wallpaper_carousel_data", json).commit();
        
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Pauses the video and the panorama rendering together; onResume restarts both.
        if (videoPlayer != null)
        {
            videoPlayer.onPause();
        }
        if (panoView != null)
        {
            panoView.pauseRendering();
        }
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (videoPlayer != null)
        {
            videoPlayer.onResume();
        }
        if (panoView != null)
        {
            panoView.resumeRendering();
        }
        
        // Picks the stored wallpaper path for the active type; an unknown type leaves the path
        // empty and keeps the previous currentFileName.
        String type = WallpaperUtils.getWallpaperType(this);
        String localPath = "";
        if (type.equals("common_type"))
        {
            localPath = PreferenceProvider.getStatShared(this)
                .getString("current_wallpaper_normal_path", "");
        }
        else if (type.equals("vr_type"))
        {
            localPath = WallpaperUtils.getVRWallpaperPath(this);
        }
        else if (type.equals("live_type"))
        {
            localPath = WallpaperUtils.getLiveWallpaperPath(this);
        }
        else if (type.equals("3d_type"))
        {
            localPath = WallpaperUtils.get3dWallpaperPath(this);
        }
        
        if (!TextUtils.isEmpty(localPath))
        {
            // The 3d type keeps the whole stored string, while the other types keep the part after
            // the last slash, so "/sdcard/w/a.jpg" becomes "a.jpg".
            if (type.equals("3d_type"))
            {
                currentFileName = localPath;
            }
            else
            {
                currentFileName = localPath.substring(localPath.lastIndexOf("/") + 1);
            }
        }
    }
}
