package galaxy.iphone.hd.wallpaper.live.screen.lock.imagecrop;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.BaseActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.CropPhotoPreviewActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.GestureCropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.GalleryConfig;
import unnamed.GalleryConfigBuilderHolder;
import unnamed.GalleryManager;
import unnamed.PermissionUtils;
import unnamed.ToastUtils;
import unnamed.WallpaperUtils;

/**
 * The photo picker started by WallpaperUtils: a grid of the phone's pictures, newest first, with
 * a camera cell in front when the config asks for one. A picked picture is cropped to the
 * config's size, by hand in the crop panel (move, zoom, rotate) when editing is on, otherwise
 * from its middle. The cropped copy is answered as "cropPath" and, for the "crop_photo_action"
 * flow, opened in CropPhotoPreviewActivity. The look comes from GalleryManager's theme.
 */
public class PhotoPickUpActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private static final int REQUEST_CAMERA = 1003;
    private static final int REQUEST_CAMERA_PERMISSION = 1004;
    private static final int MSG_PHOTOS_LOADED = 1;

    private GalleryConfig config;
    private String cropAction;

    private GridView photoGrid;
    private TextView emptyText;
    private View cropLayout;
    private FrameLayout cropArea;
    private GestureCropImageView cropImage;
    private PhotoAdapter adapter;
    private List<String> photos = new ArrayList<>();
    private Handler handler = new Handler(this);

    private Bitmap cropSource;
    private String pickedPath;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = GalleryManager.getmGalleryConfig();
        // Without a config (the process was restarted) there is nothing to pick for.
        if (config == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_pick_up);
        cropAction = getIntent().getStringExtra("photocropactivity.crop_action");

        photoGrid = (GridView) findViewById(R.id.gv_photos);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        cropLayout = findViewById(R.id.crop_layout);
        cropArea = (FrameLayout) findViewById(R.id.fl_crop_area);
        ImageView backButton = (ImageView) findViewById(R.id.iv_back);
        ImageView cancelButton = (ImageView) findViewById(R.id.iv_crop_cancel);
        ImageView rotateButton = (ImageView) findViewById(R.id.iv_rotate);
        ImageView cropButton = (ImageView) findViewById(R.id.iv_crop_done);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);

        GalleryConfigBuilderHolder theme = GalleryManager.getTheme();
        if (theme != null) {
            findViewById(R.id.title_bar).setBackgroundColor(theme.getTitleBarBgColor());
            ((TextView) findViewById(R.id.tv_title)).setTextColor(theme.getTitleBarTextColor());
            backButton.setImageResource(theme.getIconBack());
            cancelButton.setImageResource(theme.getIconBack());
            rotateButton.setImageResource(theme.getIconRotate());
            cropButton.setImageResource(theme.getIconCrop());
        }

        adapter = new PhotoAdapter();
        photoGrid.setAdapter(adapter);
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (config.isShowCamera() && position == 0) {
                    openCamera();
                } else {
                    onPhotoPicked(photos.get(config.isShowCamera() ? position - 1 : position));
                }
            }
        });
        loadPhotos();
    }

    /**
     * Reads the picture files from the media store on a worker thread.
     */
    private void loadPhotos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> result = new ArrayList<>();
                Cursor cursor = null;
                try {
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, null, null,
                            MediaStore.Images.Media.DATE_ADDED + " DESC");
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            String path = cursor.getString(0);
                            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                                result.add(path);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Message message = Message.obtain();
                message.what = MSG_PHOTOS_LOADED;
                message.obj = result;
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_PHOTOS_LOADED && !isFinishing()) {
            photos.clear();
            photos.addAll((List<String>) msg.obj);
            adapter.notifyDataSetChanged();
            emptyText.setVisibility(photos.isEmpty() && !config.isShowCamera() ? View.VISIBLE : View.GONE);
            return true;
        }
        return false;
    }

    private void openCamera() {
        if (!PermissionUtils.hasSelfPermission(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        try {
            // The photo is written straight into the media store, so it also joins the gallery.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.open_gallery_fail));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION && PermissionUtils.hasSelfPermission(this, Manifest.permission.CAMERA)) {
            openCamera();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA || cameraUri == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            String path = getPathOfUri(cameraUri);
            if (!TextUtils.isEmpty(path)) {
                onPhotoPicked(path);
            }
        } else {
            // No photo was taken: the empty entry is taken out of the media store again.
            getContentResolver().delete(cameraUri, null, null);
        }
    }

    private String getPathOfUri(Uri uri) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private void onPhotoPicked(String path) {
        if (!config.isCrop()) {
            deliver(path);
            return;
        }
        Bitmap bitmap = decodeForCrop(path);
        if (bitmap == null) {
            ToastUtils.showToast(this, getString(R.string.open_gallery_fail));
            return;
        }
        pickedPath = path;
        if (config.isEditPhoto() || config.isForceCropEdit()) {
            showCropPanel(bitmap);
        } else {
            // Without editing, the middle of the picture is taken at the crop's shape.
            float scale = Math.max(getCropWidth() / (float) bitmap.getWidth(), getCropHeight() / (float) bitmap.getHeight());
            float width = getCropWidth() / scale;
            float height = getCropHeight() / scale;
            float left = (bitmap.getWidth() - width) / 2f;
            float top = (bitmap.getHeight() - height) / 2f;
            saveCrop(bitmap, new RectF(left, top, left + width, top + height));
            bitmap.recycle();
        }
    }

    private int getCropWidth() {
        return config.getCropWidth() > 0 ? config.getCropWidth() : AppUtils.getScreenWidth(this);
    }

    private int getCropHeight() {
        return config.getCropHeight() > 0 ? config.getCropHeight() : AppUtils.getScreenHeight(this);
    }

    /**
     * Decodes the picture at no more than about twice the crop size, so large photos fit in
     * memory.
     */
    private Bitmap decodeForCrop(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= getCropWidth() * 2
                && options.outHeight / (sampleSize * 2) >= getCropHeight() * 2) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * The crop area takes the crop's shape, as large as the panel allows; what shows in it is
     * what will be kept.
     */
    private void showCropPanel(final Bitmap bitmap) {
        cropSource = bitmap;
        cropLayout.setVisibility(View.VISIBLE);
        cropArea.post(new Runnable() {
            @Override
            public void run() {
                int areaWidth = cropArea.getWidth();
                int areaHeight = cropArea.getHeight();
                float scale = Math.min(areaWidth / (float) getCropWidth(), areaHeight / (float) getCropHeight());
                if (cropImage != null) {
                    cropArea.removeView(cropImage);
                }
                cropImage = new GestureCropImageView(PhotoPickUpActivity.this);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        (int) (getCropWidth() * scale), (int) (getCropHeight() * scale));
                lp.gravity = Gravity.CENTER;
                cropArea.addView(cropImage, lp);
                cropImage.setImageBitmap(cropSource);
            }
        });
    }

    private void rotateCropSource() {
        if (cropSource == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rotated = Bitmap.createBitmap(cropSource, 0, 0, cropSource.getWidth(), cropSource.getHeight(), matrix, true);
        if (cropImage != null) {
            cropArea.removeView(cropImage);
            cropImage = null;
        }
        if (rotated != cropSource) {
            cropSource.recycle();
        }
        showCropPanel(rotated);
    }

    /**
     * Maps the crop area back through the picture's transform to find the part of the picture
     * it shows.
     */
    private void cropFromPanel() {
        if (cropImage == null || cropSource == null) {
            return;
        }
        Matrix inverse = new Matrix();
        cropImage.getCurrentMatrix().invert(inverse);
        RectF region = new RectF(0, 0, cropImage.getWidth(), cropImage.getHeight());
        inverse.mapRect(region);
        saveCrop(cropSource, region);
    }

    /**
     * Draws the region of the source at the crop size (parts outside the picture stay black) and
     * saves it as JPEG: over the picked file when the config says so, else as a new file.
     */
    private void saveCrop(Bitmap source, RectF region) {
        int width = getCropWidth();
        int height = getCropHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(region, new RectF(0, 0, width, height), Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));

        String outPath;
        if (config.isCropReplaceSource() && pickedPath != null) {
            outPath = pickedPath;
        } else {
            String dir = WallpaperUtils.OnlineImagesDir(this) + File.separator + "crop/";
            WallpaperUtils.checkFolderExist(dir);
            outPath = dir + "crop_" + System.currentTimeMillis() + ".jpg";
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outPath);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(this, getString(R.string.crop_fail));
            return;
        } finally {
            result.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
        deliver(outPath);
    }

    private void deliver(String path) {
        if ("crop_photo_action".equals(cropAction)) {
            Intent preview = new Intent(this, CropPhotoPreviewActivity.class);
            preview.putExtra("cropPath", path);
            startActivity(preview);
        }
        setResult(RESULT_OK, new Intent().putExtra("cropPath", path));
        finish();
    }

    private void hideCropPanel() {
        cropLayout.setVisibility(View.GONE);
        if (cropImage != null) {
            cropArea.removeView(cropImage);
            cropImage = null;
        }
        if (cropSource != null) {
            cropSource.recycle();
            cropSource = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_crop_cancel:
                hideCropPanel();
                break;
            case R.id.iv_rotate:
                rotateCropSource();
                break;
            case R.id.iv_crop_done:
                cropFromPanel();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (cropLayout != null && cropLayout.getVisibility() == View.VISIBLE) {
            hideCropPanel();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (cropSource != null) {
            cropSource.recycle();
            cropSource = null;
        }
        super.onDestroy();
    }

    /**
     * Square cells of three columns; the camera cell comes first when shown.
     */
    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photos.size() + (config.isShowCamera() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return config.isShowCamera() ? (position == 0 ? null : photos.get(position - 1)) : photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            int size = parent.getWidth() / 3;
            if (imageView == null) {
                imageView = new ImageView(PhotoPickUpActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            String path = (String) getItem(position);
            if (path == null) {
                // A recycled cell may still be loading a picture.
                Glide.clear(imageView);
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                GalleryConfigBuilderHolder theme = GalleryManager.getTheme();
                imageView.setImageResource(theme != null ? theme.getIconCamera() : R.drawable.ic_action_camera);
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                config.getImageLoader().displayImage(PhotoPickUpActivity.this, path, imageView, size, size);
            }
            return imageView;
        }
    }
}
