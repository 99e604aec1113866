/*
 * Lets the user pick a picture or a video from the device's media store, shows its thumbnail and
 * sends it for upload under an author name the user types. The "wallpaper_type" extra decides the
 * mode: "type_video" picks videos with request code 101, and anything else, including a missing
 * extra, picks images with 102. selectWallpaper first asks for storage read permission and, once
 * it is granted, is run again from the permission callback. onActivityResult then fills videoInfo
 * or photoInfo from the chosen row, and uploadWallpaper checks that record before passing title,
 * author and path to the repository. The repository is created in onCreate and released in
 * onDestroy.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;
import unnamed.PermissionUtils;
import android.support.v4.app.ActivityCompat;
import unnamed.TimedRecord;
import unnamed.VersionRecord;
import unnamed.WallpaperRepository;

public class UploadWallpaperActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mThumNail;
    /**
     * Created in onCreate and destroyed in onDestroy; every upload goes through it.
     */
    private WallpaperRepository client;
    private EditText user_name;
    /**
     * Filled only by a successful image pick and null until then, which uploadWallpaper reports as
     * no selection.
     */
    private TimedRecord photoInfo;
    /**
     * Filled only by a successful video pick and null until then, which uploadWallpaper reports as
     * no selection.
     */
    private VersionRecord videoInfo;
    /**
     * Raw "wallpaper_type" extra; null or any value other than "type_video" means picture mode.
     */
    private String wpType;

    /**
     * Closes the soft keyboard using the window's token; the author field calls this when it
     * reports its done action.
     */
    private void hideKeyboard() {
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the video pick started by selectWallpaper. -1 is Activity.RESULT_OK, so a
        // cancelled pick leaves videoInfo as it was.
        if (requestCode == 101) {
            if (resultCode == -1) {
                Uri selectedVideoPath = data.getData();
                ContentResolver contentResolver = getContentResolver();
                // A null projection asks the provider for every column. Each column is therefore
                // looked up by name and skipped when absent (getColumnIndex returns -1), which
                // leaves that field at its default.
                Cursor cursor = contentResolver.query(selectedVideoPath, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // A fresh record replaces any earlier pick, so fields from two different
                        // rows are never mixed.
                        this.videoInfo = new VersionRecord();
                        int ti = cursor.getColumnIndex("title");
                        if (ti > -1) {
                            this.videoInfo.title = cursor.getString(ti);
                        }
                        int datai = cursor.getColumnIndex("_data");
                        if (datai > -1) {
                            this.videoInfo.path = cursor.getString(datai);
                        }
                        int durationi = cursor.getColumnIndex("duration");
                        if (durationi > -1) {
                            this.videoInfo.duration = cursor.getInt(durationi);
                        }
                        int sizei = cursor.getColumnIndex("_size");
                        if (sizei > -1) {
                            this.videoInfo.size = cursor.getLong(sizei);
                        }

                        // Thumbnail kind 3 is MediaStore's MICRO_KIND. In this branch a missing
                        // _id column makes getColumnIndexOrThrow throw, with no fallback to the
                        // URI.
                        Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, (long) cursor.getInt(
                                cursor.getColumnIndexOrThrow("_id")), 3, null);
                        mThumNail.setImageBitmap(bitmap);
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == 102 && resultCode == -1) {
            Uri selectedImagePath = data.getData();
            ContentResolver contentResolver = getContentResolver();
            Cursor cursor = contentResolver.query(selectedImagePath, null, null, null, null);
            // Proceeds only when the cursor is non-null and has a first row.
            if (!(cursor == null || !cursor.moveToFirst())) {
                this.photoInfo = new TimedRecord();
                int ti = cursor.getColumnIndex("title");
                if (ti > -1) {
                    this.photoInfo.title = cursor.getString(ti);
                }
                int datai = cursor.getColumnIndex("_data");
                if (datai > -1) {
                    this.photoInfo.path = cursor.getString(datai);
                }
                int sizei = cursor.getColumnIndex("_size");
                if (sizei > -1) {
                    this.photoInfo.size = cursor.getLong(sizei);
                }
                // Any failure while loading the thumbnail is only logged, and photoInfo stays
                // filled. Without an _id column the view loads the picked URI directly.
                try {
                    int iDi = cursor.getColumnIndex("_id");
                    if (iDi != -1) {
                        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, (long) cursor.getInt(cursor
                                .getColumnIndex("_id")), 3, null);
                        this.mThumNail.setImageBitmap(bitmap);
                    } else {
                        this.mThumNail.setImageURI(selectedImagePath);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id: the upload button, the thumbnail (which also opens the
        // picker), or the back area.
        switch (v.getId()) {
            case R.id.upload_btn:
                uploadWallpaper();
                return;
            case R.id.wallpaper_select:
                selectWallpaper();
                return;
            case R.id.back_layout:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any picker can open, because selectWallpaper and uploadWallpaper both branch
        // on it.
        this.wpType = getIntent().getStringExtra("wallpaper_type");
        setContentView(R.layout.activity_upload_wallpaper);
        findViewById(R.id.back_layout).setOnClickListener(this);
        this.client = new WallpaperRepository(this);
        this.mThumNail = (ImageView) findViewById(R.id.wallpaper_select);
        this.mThumNail.setOnClickListener(this);
        this.user_name = (EditText) findViewById(R.id.user_name);
        findViewById(R.id.upload_btn).setOnClickListener(this);
        this.user_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE. Other actions return false, so the editor keeps
                // its default handling for them.
                if (actionId != 6) {
                    return false;
                }
                UploadWallpaperActivity.this.hideKeyboard();
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (this.client != null) {
            this.client.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked: after any permission result, the picker opens if
        // storage read permission is held. A denial leaves the screen as it is.
        if (PermissionUtils.hasSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            selectWallpaper();
        }
    }

    /**
     * Without the permission it requests it with code 103 and returns; onRequestPermissionsResult
     * opens the picker later.
     */
    public void selectWallpaper() {
        if (PermissionUtils.hasSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            Intent i;
            int requestCode;
            if ("type_video".equals(this.wpType)) {
                i = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                requestCode = 101;
            } else {
                i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                requestCode = 102;
            }
            startActivityForResult(i, requestCode);
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 103);
    }

    public void uploadWallpaper() {
        // Both modes run the same checks in order: a pick was made, the value
        // AppUtils.formatDiskSize derives from the size is at most 19, and the author name is
        // non-empty. The first check that fails shows a long toast (duration 1 is
        // Toast.LENGTH_LONG).
        if ("type_video".equals(this.wpType)) {
            if (this.videoInfo == null) {
                Toast.makeText(this, getString(R.string.select_video), 1).show();
            } else if (AppUtils.formatDiskSize(this.videoInfo.size) > 19) {
                Toast.makeText(this, getString(R.string.video_to_larger), 1).show();
            } else if (TextUtils.isEmpty(this.user_name.getText().toString())) {
                Toast.makeText(this, getString(R.string.author_null), 1).show();
            } else {
                // Hands over the title, the typed author and the file path read from the media
                // row, then shows the uploading toast and closes the screen.
                this.client.uploadWallPaper(this.videoInfo.title, this.user_name.getText().toString(), this.videoInfo.path);
                Toast.makeText(this, getString(R.string.uploading), 1).show();
                finish();
            }
        } else if (this.photoInfo == null) {
            Toast.makeText(this, getString(R.string.select_photo), 1).show();
        } else if (AppUtils.formatDiskSize(this.photoInfo.size) > 19) {
            Toast.makeText(this, getString(R.string.photo_to_larger), 1).show();
        } else if (TextUtils.isEmpty(this.user_name.getText().toString())) {
            Toast.makeText(this, getString(R.string.author_null), 1).show();
        } else {
            this.client.uploadWallPaper(this.photoInfo.title, this.user_name.getText().toString(), this.photoInfo.path);
            Toast.makeText(this, getString(R.string.uploading), 1).show();
            finish();
        }
    }
}
