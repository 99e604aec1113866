/*
 * Shows one uploaded wallpaper full screen and lets the user delete it after confirming. The
 * PhotoAdItem arrives as the serializable "photoInfo" extra and must be present, because Glide
 * loads its path at once into the gesture preview view. Confirming posts a TimestampHolder
 * carrying the photo id on the default EventBus, asks a new WallpaperRepository to remove the
 * upload, and closes the screen.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.GesturePreviewView;

import unnamed.PhotoAdItem;
import unnamed.TimestampHolder;
import unnamed.WallpaperRepository;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import de.greenrobot.event.EventBus;

public class UploadedPreviewActivity extends BaseActivity {
    private PhotoAdItem photoInfo;
    private GesturePreviewView previewView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uploaded_preview);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar during
        // the preview.
        getWindow().setFlags(1024, 1024);
        this.photoInfo = (PhotoAdItem) getIntent().getSerializableExtra("photoInfo");
        this.previewView = (GesturePreviewView) findViewById(R.id.tiv);
        getIntent().getStringExtra("url");
        // DiskCacheStrategy.ALL caches both the source and the transformed image, and dontAnimate
        // shows the image without a fade.
        Glide.with(this).load(this.photoInfo.getPath()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate().placeholder(0).into(this.previewView);
        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog offers cancel, which only dismisses it, and confirm, which performs
                // the deletion.
                new AlertDialog.Builder(UploadedPreviewActivity.this).setTitle(UploadedPreviewActivity.this.getString(R.string.prompt_name)).setMessage(UploadedPreviewActivity.this.getString
                        (R.string.wallpaper_carousel_replace_delete)).setNegativeButton(UploadedPreviewActivity.this
                        .getResources().getString(R.string.securit_email_dialog_cancel), new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(UploadedPreviewActivity.this.getResources().getString(R.string.securit_email_dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Subscribers to TimestampHolder receive the id of the deleted photo. The
                        // event is posted before the repository removal is called.
                        TimestampHolder msg = new TimestampHolder();
                        msg.photoId = UploadedPreviewActivity.this.photoInfo.getPhotoId();
                        EventBus.getDefault().post(msg);
                        new WallpaperRepository(UploadedPreviewActivity.this).removeUploadWallpaper
                                (UploadedPreviewActivity.this.photoInfo);
                        dialog.dismiss();
                        // The screen closes right after the removal call, so the preview never
                        // shows a deleted item.
                        UploadedPreviewActivity.this.finish();
                    }
                }).create().show();
            }
        });
    }
}
