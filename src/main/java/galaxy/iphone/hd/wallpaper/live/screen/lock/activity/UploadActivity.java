/*
 * Drives a multi-step wallpaper upload screen: the user signs in, chooses photo or video, picks a
 * file from the media store, then enters a title, a description and tags before the file is handed
 * to WallpaperRepository. Four sibling layouts (login, type select, wallpaper select, upload)
 * share the screen, and each step shows one and hides the others with View visibility 0 (VISIBLE)
 * and 8 (GONE); onBackPressed walks the same chain in reverse. Picker and Google sign-in results
 * come back through onActivityResult, keyed by request codes 101, 102 and 10001. That method fills
 * videoInfo or photoInfo and selectedType, which the Next and Upload buttons then read. Photos are
 * checked for aspect ratio against the device's own screen ratio, for size, for resolution and for
 * an MD5 already recorded as uploaded; videos are checked for extension, size and the same MD5
 * record.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.MyFlowLayout;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.AddFlagDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.LoginDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.SavePicProgressDialog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AdUnitIdInfo;
import unnamed.VersionRecord;
import unnamed.TimedRecord;
import unnamed.ResultCallback;
import unnamed.WallpaperRepository;
import unnamed.DaoFactory;
import unnamed.UploadedWallpaperDao;
import unnamed.WallpaperUtils;
import unnamed.FlurryStats;
import unnamed.PermissionUtils;
import unnamed.TransferProvider;
import unnamed.AppUtils;
import android.support.v4.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;

public class UploadActivity extends BaseActivity implements View.OnClickListener {
    private boolean isUploading = false;
    private View loginLayout;
    private TextView loginBtn;
    private View typeSelectLayout;
    private View selectNormalBtn;
    private View selectVideoBtn;
    private View typeSelectBackBtn;
    private View wallpaperSelectLayout;
    private ImageView selectWallpaperImage;
    private TextView nextBtn;
    private View wallpaperSelectBackBtn;
    private View uploadLayout;
    private View uploadBackBtn;
    private ImageView uploadPreviewImage;
    private EditText titleInput;
    private EditText descInput;
    private MyFlowLayout tagLayout;
    private TextView uploadBtn;
    /**
     * Width-to-height ratio of the screen, starting at 0.5625 (9:16) and replaced in onCreate by
     * getAndroiodScreenProperty; checkuploadimages accepts images whose short-to-long side ratio
     * lies within ratioTolerance of it.
     */
    private double screenRatio = 0.5625d;
    /**
     * Half-width of the accepted ratio window: with a ratio of 0.5625 the accepted range is 0.4625
     * to 0.6625.
     */
    private static double ratioTolerance = 0.1d;
    /**
     * Holds "type_photo" or "type_video" once a file is picked, or an empty string after
     * clearSelection; it decides which record Next and Upload work on.
     */
    private String selectedType;
    private VersionRecord videoInfo;
    private TimedRecord photoInfo;
    /**
     * Tags shown in tagLayout. The sentinel "add_flag" is added first in onCreate and new tags are
     * inserted at index 0, so the sentinel stays last, which checkUploadInfo relies on when it
     * joins the tags.
     */
    private List<String> flagList;
    private TransferProvider dataStore;
    private String sourcePage;
    private SavePicProgressDialog progressDialog;
    /**
     * Built from the Google account in handleGoogleSignIn; registerToServer reads its name and
     * photoUrl, so it must be set before that call.
     */
    private AdUnitIdInfo googleUser;
    /**
     * The dialog's only callback shown here is Google, and it leads into login("google").
     */
    private LoginDialog.LogInCallBackListener loginCallbackListener = new LoginDialog.LogInCallBackListener() {
        @Override
        public void logInGoogle() {
            FlurryStats.flurryUserType("google");
            UploadActivity.this.login("google");
        }
    };
    private AddFlagDialog.FlagChangeListener flagChangeListener = new AddFlagDialog.FlagChangeListener() {
        @Override
        public void addFlag(String str) {
            // Inserting at the front keeps the "add_flag" sentinel at the end, and the redraw
            // keeps each chip's stored index in step with its list position.
            UploadActivity.this.flagList.add(0, str);
            UploadActivity.this.updateFlagLayout();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        flagList = new ArrayList<>();
        // The list starts with only the sentinel, so an upload with no tags added sends an empty
        // tag string.
        flagList.add("add_flag");
        dataStore = new TransferProvider();
        // Remembered so that leaving from the first step can return to Main2Activity when the
        // screen was opened with "swipe".
        sourcePage = getIntent().getStringExtra("from");
        // initView must run before checkLogin, because checkLogin toggles the layouts that
        // initView looks up.
        initView();
        checkLogin();
        // Measured in dp; for example, a 1080x1920 screen at density 3 gives 360/640 = 0.5625.
        screenRatio = getAndroiodScreenProperty();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // When a permission result arrives with storage read granted, the screen returns to the
        // type-select step. The picker is not reopened, so the user taps the type again.
        if (PermissionUtils.hasSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            this.typeSelectLayout.setVisibility(0);
            this.wallpaperSelectLayout.setVisibility(8);
            this.loginLayout.setVisibility(8);
            this.uploadLayout.setVisibility(8);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps from upload to wallpaper select to type select; from type select or login it
        // leaves the screen.
        if (this.uploadLayout.getVisibility() == 0) {
            this.uploadLayout.setVisibility(8);
            this.wallpaperSelectLayout.setVisibility(0);
        } else if (this.wallpaperSelectLayout.getVisibility() == 0) {
            this.wallpaperSelectLayout.setVisibility(8);
            this.typeSelectLayout.setVisibility(0);
        } else {
            if ("swipe".equals(this.sourcePage)) {
                startActivity(new Intent(this, Main2Activity.class));
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // 101 is the video picker request started by selectWallpaper.
        if (i == 101) {
            // -1 is RESULT_OK; a cancelled pick leaves the current layouts and selection
            // untouched.
            if (i2 != -1) {
                super.onActivityResult(i, i2, intent);
                return;
            }
            // The type is set before the cursor is read, so it is "type_video" even when the query
            // yields no row.
            this.selectedType = "type_video";
            Uri data = intent.getData();
            ContentResolver resolver = getContentResolver();
            Cursor query = resolver.query(data, null, null, null, null);
            if (query != null) {
                if (query.moveToFirst()) {
                    this.videoInfo = new VersionRecord();
                    int columnIndex = query.getColumnIndex("_data");
                    if (columnIndex > -1) {
                        String string = query.getString(columnIndex);
                        // The extension is taken from the last dot in the file path and
                        // lowercased. "clip.MP4" passes, while "clip.mov" clears videoInfo and
                        // shows the toast; that return also skips the switch to the selection
                        // layout.
                        String toLowerCase = string.substring(string.lastIndexOf(".")).toLowerCase();
                        if (".mp4".equals(toLowerCase)) {
                            this.videoInfo.path = string;
                        } else {
                            this.videoInfo = null;
                            Toast.makeText(this, getString(R.string.video_not_support, toLowerCase), 1).show();
                            return;
                        }
                    }
                    columnIndex = query.getColumnIndex("title");
                    if (columnIndex > -1) {
                        this.videoInfo.title = query.getString(columnIndex);
                    }
                    columnIndex = query.getColumnIndex("duration");
                    if (columnIndex > -1) {
                        this.videoInfo.duration = query.getInt(columnIndex);
                    }
                    columnIndex = query.getColumnIndex("_size");
                    if (columnIndex > -1) {
                        this.videoInfo.size = query.getLong(columnIndex);
                    }
                    // Kind 3 is MICRO_KIND; the same thumbnail fills both the selection tile and
                    // the upload preview.
                    Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(resolver, query.getInt(query.getColumnIndexOrThrow("_id")), 3, null);
                    this.selectWallpaperImage.setImageDrawable(new BitmapDrawable(getResources(), thumbnail));
                    this.uploadPreviewImage.setImageDrawable(new BitmapDrawable(getResources(), thumbnail));
                }
                query.close();
            }
        } else if (i == 102) {
            if (i2 != -1) {
                super.onActivityResult(i, i2, intent);
                return;
            }
            this.selectedType = "type_photo";
            Uri data2 = intent.getData();
            Cursor query2 = getContentResolver().query(data2, null, null, null, null);
            // No md5 is stored here; checkuploadimages computes it when Next is pressed.
            if (query2 != null && query2.moveToFirst()) {
                this.photoInfo = new TimedRecord();
                int columnIndex2 = query2.getColumnIndex("title");
                if (columnIndex2 > -1) {
                    this.photoInfo.title = query2.getString(columnIndex2);
                }
                columnIndex2 = query2.getColumnIndex("_data");
                if (columnIndex2 > -1) {
                    this.photoInfo.path = query2.getString(columnIndex2);
                }
                columnIndex2 = query2.getColumnIndex("_size");
                if (columnIndex2 > -1) {
                    this.photoInfo.size = query2.getLong(columnIndex2);
                }
                // Glide loads the picked content URI directly, so the preview does not depend on
                // the _data path column.
                Glide.with(this).load(data2).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).priority(Priority.HIGH).into(this.selectWallpaperImage);
                Glide.with(this).load(data2).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(0).priority(Priority.HIGH).into(this.uploadPreviewImage);
            }
        } else if (i != 10001) {
            super.onActivityResult(i, i2, intent);
            return;
        } else {
            Task<GoogleSignInAccount> signedInAccountFromIntent = GoogleSignIn.getSignedInAccountFromIntent(intent);
            // A failed task dismisses the "logging in" dialog shown by login and picks a cancel or
            // failure message depending on isCanceled.
            if (signedInAccountFromIntent.isSuccessful()) {
                FlurryStats.flurryUserLogin("login_google_success");
                handleGoogleSignIn(signedInAccountFromIntent);
            } else {
                FlurryStats.flurryUserLogin("login_google_fail");
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
                Toast.makeText(this, getString(signedInAccountFromIntent.isCanceled() ? R.string.login_cancel_desc : R.string.login_fail_desc), 1).show();
            }
            super.onActivityResult(i, i2, intent);
            return;
        }
        // Reached only by the two picker branches with RESULT_OK, excluding the unsupported-video
        // exit, and moves to the wallpaper-select step.
        this.typeSelectLayout.setVisibility(8);
        this.wallpaperSelectLayout.setVisibility(0);
        this.loginLayout.setVisibility(8);
        this.uploadLayout.setVisibility(8);
        super.onActivityResult(i, i2, intent);
    }

    /**
     * Shows type select for a logged-in user and the login layout otherwise. The shared variable
     * holds the one extra layout each branch hides, so both branches end with exactly one of login
     * or type select visible.
     */
    public void checkLogin() {
        View view;
        if (WallpaperUtils.isLogin(this)) {
            this.typeSelectLayout.setVisibility(0);
            this.wallpaperSelectLayout.setVisibility(8);
            view = this.loginLayout;
        } else {
            FlurryStats.flurryUserLogin("new_user");
            this.loginLayout.setVisibility(0);
            this.typeSelectLayout.setVisibility(8);
            view = this.wallpaperSelectLayout;
        }
        view.setVisibility(8);
        this.uploadLayout.setVisibility(8);
    }

    /**
     * Dismisses the progress dialog before registering, and registerToServer does not show it
     * again. getResult throws ApiException when sign-in failed, which ends in the failure toast.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> task) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        try {
            GoogleSignInAccount googleSignInAccount = task.getResult(ApiException.class);
            this.googleUser = new AdUnitIdInfo();
            this.googleUser.googleId = googleSignInAccount.getId();
            this.googleUser.name = googleSignInAccount.getDisplayName();
            if (googleSignInAccount.getPhotoUrl() != null) {
                this.googleUser.photoUrl = googleSignInAccount.getPhotoUrl().toString();
            } else {
                // A missing profile photo is stored as empty text rather than null.
                this.googleUser.photoUrl = "";
            }
            // The Google id is sent with type "2", the same code login uses for a Google id.
            registerToServer(this.googleUser.googleId, "2");
        } catch (ApiException e) {
            Toast.makeText(this, getString(R.string.login_fail_desc), 1).show();
        }
    }

    public void initView() {
        this.loginLayout = findViewById(R.id.login_layout);
        this.loginBtn = (TextView) findViewById(R.id.login_btn);
        this.loginBtn.setOnClickListener(this);
        this.typeSelectLayout = findViewById(R.id.type_select_layout);
        this.selectNormalBtn = findViewById(R.id.select_normal);
        this.selectNormalBtn.setOnClickListener(this);
        this.selectVideoBtn = findViewById(R.id.select_video);
        this.selectVideoBtn.setOnClickListener(this);
        this.typeSelectBackBtn = findViewById(R.id.type_select_back_btn);
        this.typeSelectBackBtn.setOnClickListener(this);
        this.wallpaperSelectLayout = findViewById(R.id.wallpaper_select_layout);
        this.selectWallpaperImage = (ImageView) findViewById(R.id.select_wallpaper);
        this.selectWallpaperImage.setOnClickListener(this);
        this.nextBtn = (TextView) findViewById(R.id.next_btn);
        this.nextBtn.setOnClickListener(this);
        this.wallpaperSelectBackBtn = findViewById(R.id.wallpaper_select_back_btn);
        this.wallpaperSelectBackBtn.setOnClickListener(this);
        this.uploadLayout = findViewById(R.id.upload_layout);
        this.uploadBackBtn = findViewById(R.id.upload_back_btn);
        this.uploadBackBtn.setOnClickListener(this);
        this.uploadPreviewImage = (ImageView) findViewById(R.id.upload_wallpaper);
        this.titleInput = (EditText) findViewById(R.id.title_input);
        this.descInput = (EditText) findViewById(R.id.desc_input);
        this.tagLayout = (MyFlowLayout) findViewById(R.id.tag_layout);
        this.uploadBtn = (TextView) findViewById(R.id.upload_btn);
        this.uploadBtn.setOnClickListener(this);
        // The top back button always closes the screen, unlike the system back key, which walks
        // back through the steps.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UploadActivity.this.finish();
            }
        });
        // Draws the initial tag row, which holds only the add button.
        updateFlagLayout();
    }

    @Override
    public void onClick(View view) {
        // str serves as the error message for Next and as the type name for the select buttons.
        String str = "";
        switch (view.getId()) {
            case R.id.login_btn:
                FlurryStats.flurryUserLogin("login_btn_click");
                LoginDialog logInDialog = new LoginDialog(this, this.loginCallbackListener);
                logInDialog.setCancelable(false);
                logInDialog.show();
                return;
            case R.id.next_btn:
                if ("type_photo".equals(this.selectedType)) {
                    if (this.photoInfo == null) {
                        Toast.makeText(this, getString(R.string.error_no_photo), 1).show();
                        return;
                    }
                    // Codes 1 to 4 map to a toast and keep the user on this step; 0 falls through
                    // to the form step.
                    switch (checkuploadimages(this.photoInfo)) {
                        case 0:
                            break;
                        case 1:
                            str = getString(R.string.image_scale_error);
                            break;
                        case 2:
                            str = getString(R.string.image_size_error);
                            break;
                        case 3:
                            str = getString(R.string.image_pixel_low);
                            break;
                        case 4:
                            str = getString(R.string.image_has_uploaded);
                            break;
                        // Any other code ends the click with no toast and no step change;
                        // checkuploadimages only returns 0 through 4.
                        default:
                            FlurryStats.flurryUpload("next_step");
                            return;
                    }
                    if (!str.equals("")) {
                        Toast.makeText(this, str, 1).show();
                        FlurryStats.flurryUpload("next_step");
                        return;
                    }
                } else if ("type_video".equals(this.selectedType)) {
                    if (this.videoInfo == null) {
                        Toast.makeText(this, getString(R.string.error_no_photo), 1).show();
                        return;
                    }
                    // Videos are compared against 19 in the units AppUtils.formatDiskSize
                    // returns, and larger ones are refused.
                    if (AppUtils.formatDiskSize(this.videoInfo.size) > 19) {
                        str = getString(R.string.video_to_larger);
                        Toast.makeText(this, str, 1).show();
                        return;
                    }
                    // The MD5 is the duplicate key. A hash already recorded by the DAO from
                    // factory id 3 blocks the upload; otherwise it is kept on videoInfo for
                    // checkUploadInfo.
                    String fileMD5 = WallpaperUtils.getFileMD5(new File(this.videoInfo.path));
                    if (((UploadedWallpaperDao) DaoFactory.getInstance().createItemDao(3)).isUploaded(fileMD5)) {
                        str = getString(R.string.image_has_uploaded);
                        Toast.makeText(this, str, 1).show();
                        return;
                    }
                    this.videoInfo.md5 = fileMD5;
                    Log.e("vvvv", fileMD5);
                } else {
                    // With no type picked yet, Next only logs the event.
                    FlurryStats.flurryUpload("next_step");
                    return;
                }
                // Both validations passed, so the form step is shown.
                this.typeSelectLayout.setVisibility(8);
                this.wallpaperSelectLayout.setVisibility(8);
                this.uploadLayout.setVisibility(0);
                FlurryStats.flurryUpload("next_step");
                return;
            case R.id.select_normal:
                str = "type_photo";
                selectWallpaper(str);
                return;
            case R.id.select_video:
                str = "type_video";
                selectWallpaper(str);
                return;
            case R.id.select_wallpaper:
                // Tapping the preview reopens the picker for the type already chosen.
                selectWallpaper(this.selectedType);
                return;
            case R.id.type_select_back_btn:
                finish();
                return;
            case R.id.upload_back_btn:
                this.uploadLayout.setVisibility(8);
                this.wallpaperSelectLayout.setVisibility(0);
                return;
            case R.id.upload_btn:
                FlurryStats.flurryUpload("upload");
                checkUploadInfo();
                return;
            case R.id.wallpaper_select_back_btn:
                this.typeSelectLayout.setVisibility(0);
                this.wallpaperSelectLayout.setVisibility(8);
                return;
            default:
                return;
        }
    }

    /**
     * Launches the system picker for videos (request 101) or images (102), and any type other than
     * "type_video" uses the image picker. Without storage read permission it only requests that
     * permission with code 103, and onRequestPermissionsResult brings the user back to type
     * select.
     */
    public void selectWallpaper(String str) {
        FlurryStats.flurryUpload("select_wallpaper");
        if (PermissionUtils.hasSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            Intent intent;
            int i;
            if ("type_video".equals(str)) {
                intent = new Intent("android.intent.action.PICK", MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                i = 101;
            } else {
                intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i = 102;
            }
            startActivityForResult(intent, i);
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 103);
    }

    /**
     * Rebuilds every chip from flagList on each change. The sentinel becomes a button that opens
     * AddFlagDialog. Other entries become text chips tagged with their list index; tapping one
     * removes that index and redraws, so stored indices never go stale. All chips share one
     * wrap-content (-2) MarginLayoutParams with 8dp side and bottom margins.
     */
    public void updateFlagLayout() {
        this.tagLayout.removeAllViews();
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(-2, -2);
        marginLayoutParams.setMargins(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        for (int i = 0; i < this.flagList.size(); i++) {
            TextView textView = new TextView(this);
            textView.setHeight(AppUtils.dpToPx(this, 28));
            if ("add_flag".equals(this.flagList.get(i))) {
                textView.setWidth(AppUtils.dpToPx(this, 48));
                textView.setBackgroundResource(R.drawable.add_flag);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AddFlagDialog(UploadActivity.this, UploadActivity.this.flagChangeListener, UploadActivity.this.flagList).show();
                    }
                });
            } else {
                textView.setTextSize(12.0f);
                // 17 is Gravity.CENTER.
                textView.setGravity(17);
                textView.setText(this.flagList.get(i));
                textView.setPadding(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), 0);
                textView.setTextColor(getResources().getColor(R.color.text_white));
                textView.setBackgroundResource(R.drawable.flag_bg);
                textView.setTag(Integer.valueOf(i));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int intValue = ((Integer) view.getTag()).intValue();
                        UploadActivity.this.flagList.remove(intValue);
                        UploadActivity.this.updateFlagLayout();
                    }
                });
            }
            this.tagLayout.addView(textView, marginLayoutParams);
        }
    }

    /**
     * Resets the picked file and both previews after a submission so nothing carries over.
     */
    private void clearSelection() {
        this.selectedType = "";
        this.selectWallpaperImage.setImageDrawable(null);
        this.uploadPreviewImage.setImageDrawable(null);
        this.photoInfo = null;
        this.videoInfo = null;
    }

    /**
     * Shows a "logging in" dialog. With no account yet it starts Google sign-in; otherwise it
     * registers the known account again. A stored userId is sent with type "1" and takes
     * precedence over a Google id, which is sent with type "2".
     */
    public void login(String str) {
        FlurryStats.flurryUserLogin("user_login");
        if (this.progressDialog == null) {
            this.progressDialog = new SavePicProgressDialog(this, getString(R.string.logining));
        }
        this.progressDialog.show();
        if (this.googleUser == null) {
            if ("google".equals(str)) {
                loginGoogle();
            }
            return;
        }
        String str2;
        if (!TextUtils.isEmpty(this.googleUser.userId)) {
            str2 = this.googleUser.userId;
            str = "1";
        } else if (TextUtils.isEmpty(this.googleUser.googleId)) {
            return;
        } else {
            str2 = this.googleUser.googleId;
            str = "2";
        }
        registerToServer(str2, str);
    }

    /**
     * Requests email, id and profile so handleGoogleSignIn can read the id, display name and photo
     * URL; the result arrives as request 10001.
     */
    public void loginGoogle() {
        startActivityForResult(GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().requestId().requestProfile().build()).getSignInIntent(), 10001);
    }

    /**
     * Sends the id and its type code, with the account's name and photo, through
     * WallpaperRepository. Success moves to type select; failure keeps the current layout and
     * shows a toast. Both callbacks dismiss the progress dialog if it exists, and googleUser must
     * be non-null here.
     */
    public void registerToServer(String str, String str2) {
        new WallpaperRepository(this).login(str, str2, this.googleUser.name, this.googleUser.photoUrl, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                if (UploadActivity.this.progressDialog != null) {
                    UploadActivity.this.progressDialog.dismiss();
                }
                UploadActivity.this.typeSelectLayout.setVisibility(0);
                UploadActivity.this.wallpaperSelectLayout.setVisibility(8);
                UploadActivity.this.loginLayout.setVisibility(8);
                UploadActivity.this.uploadLayout.setVisibility(8);
            }

            @Override
            public void onFailure(int i, String str) {
                if (UploadActivity.this.progressDialog != null) {
                    UploadActivity.this.progressDialog.dismiss();
                }
                Toast.makeText(UploadActivity.this, UploadActivity.this.getString(R.string.login_fail_desc), 1).show();
            }
        });
    }

    /**
     * Requires a non-empty title and description; when both are blank, the title message is shown.
     */
    public void checkUploadInfo() {
        String obj = this.titleInput.getText().toString();
        String obj2 = this.descInput.getText().toString();
        if (TextUtils.isEmpty(obj) || TextUtils.isEmpty(obj2)) {
            int i;
            if (TextUtils.isEmpty(obj)) {
                i = R.string.upload_error_title_null;
            } else if (!TextUtils.isEmpty(obj2)) {
                return;
            } else {
                i = R.string.upload_error_content_null;
            }
            Toast.makeText(this, getString(i), 1).show();
            return;
        }
        WallpaperRepository repository = new WallpaperRepository(getApplicationContext());
        StringBuffer stringBuffer = new StringBuffer("");
        // the last entry is the "add_flag" button, not a tag
        if (this.flagList.size() > 1) {
            // Joins every entry except the sentinel with commas and no trailing comma: ["b", "a",
            // "add_flag"] gives "b,a".
            for (int i2 = 0; i2 < this.flagList.size() - 1; i2++) {
                stringBuffer.append(this.flagList.get(i2));
                if (i2 < this.flagList.size() - 2) {
                    stringBuffer.append(",");
                }
            }
        }
        // The md5 passed here was stored by the Next checks. The result screen is started once the
        // upload call returns, and this screen then finishes.
        if ("type_photo".equals(this.selectedType)) {
            repository.upload(this.photoInfo.path, obj, obj2, stringBuffer.toString(), WallpaperUtils.getUserId(this), this.photoInfo.md5);
        } else if ("type_video".equals(this.selectedType)) {
            repository.upload(this.videoInfo.path, obj, obj2, stringBuffer.toString(), WallpaperUtils.getUserId(this), this.videoInfo.md5);
        }
        Intent intent = new Intent(this, WallpaperResultActivity.class);
        intent.putExtra("from", "upload");
        startActivity(intent);
        clearSelection();
        finish();
    }

    /**
     * Returns 0 if the photo passes, 1 for an aspect ratio outside the window, 2 for over 5 MB, 3
     * for too few pixels and 4 if its MD5 is already recorded. Later checks overwrite earlier
     * codes, so when several fail the highest-numbered one is reported. An exception in a stage
     * returns the code gathered so far.
     */
    public int checkuploadimages(TimedRecord timedRecord) {
        int result = 0;
        int[] iArr = new int[]{0, 0};
        try {
            iArr = WallpaperUtils.getImageWidthHeight(timedRecord.path);
            // Sorting puts the shorter side first, so portrait and landscape compare alike:
            // 1920x1080 and 1080x1920 both give 1080/1920 = 0.5625.
            Arrays.sort(iArr);
            double div = div((double) iArr[0], (double) iArr[1], 4);
            if (div < this.screenRatio - ratioTolerance || div > this.screenRatio + ratioTolerance) {
                result = 1;
            }
            // Divides by 1000 twice in integer arithmetic: 5,999,999 bytes gives 5 and passes,
            // while 6,000,000 gives 6 and fails.
            if (timedRecord.size / 1000 / 1000 > 5) {
                result = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            // The short side must be at least 450 and the long side at least 800; a zero dimension
            // skips its check.
            if (iArr[0] != 0 && iArr[0] < 450) {
                result = 3;
            }
            if (iArr[1] != 0 && iArr[1] < 800) {
                result = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        try {
            String fileMD5 = WallpaperUtils.getFileMD5(new File(timedRecord.path));
            if (((UploadedWallpaperDao) DaoFactory.getInstance().createItemDao(3)).isUploaded(fileMD5)) {
                result = 4;
            } else {
                // The hash is stored only when it is new, so a duplicate leaves md5 unset.
                timedRecord.md5 = fileMD5;
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("");
            stringBuilder.append(fileMD5);
            Log.e("imageMd5", stringBuilder.toString());
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Divides through decimal strings to the given number of places with rounding mode 4
     * (HALF_UP), so div(2, 3, 4) gives 0.6667. A negative scale throws.
     */
    public double div(double d, double d2, int i) {
        if (i >= 0) {
            return new BigDecimal(Double.toString(d)).divide(new BigDecimal(Double.toString(d2)), i, 4).doubleValue();
        }
        throw new IllegalArgumentException("The scale must be a positive integer or zero");
    }

    /**
     * Returns the screen's width divided by its height in dp, kept to four places, and returns the
     * current screenRatio unchanged on any failure. Each side is truncated to whole dp before
     * dividing: 1440x2560 at density 3.5 gives 411/731 = 0.5622.
     */
    public double getAndroiodScreenProperty() {
        double d = this.screenRatio;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            int i = displayMetrics.widthPixels;
            int i2 = displayMetrics.heightPixels;
            float f = displayMetrics.density;
            d = div((double) ((int) (((float) i) / f)), (double) ((int) (((float) i2) / f)), 4);
        } catch (Exception e) {
        }
        return d;
    }
}
