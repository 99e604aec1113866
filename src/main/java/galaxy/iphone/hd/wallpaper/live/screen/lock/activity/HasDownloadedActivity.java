/*
 * Shows the downloaded wallpapers from WallpaperRepository in a grid and works in one of three
 * modes, chosen by the "from" intent extra: browsing with multi-delete, picking up to nine
 * wallpapers for the carousel, or picking one wallpaper to replace a carousel entry. The item
 * click listener handles each tap according to that mode. It updates the shared selection state:
 * the selected flags on items, the selectedForDelete and carouselSelected lists, and their
 * counters. The click handler reads that state when delete, OK or replace-OK is pressed. onResume
 * reloads the list, builds a new adapter and recomputes the current wallpaper name, which the
 * delete path uses to refuse removing the active wallpaper. Results are written to preferences and
 * WallpaperRepository, or returned with setResult in replace mode.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DownloadedPhotoAdapter;
import unnamed.JsonConverter;
import android.support.v4.content.PermissionChecker;
import unnamed.PermissionUtils;
import android.support.v4.app.ActivityCompat;
import unnamed.PhotoAdItem;
import unnamed.CarouselItem;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;
import unnamed.WallpaperRepository;
import unnamed.WallpaperUtils;

public class HasDownloadedActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {
    /**
     * Number of carousel picks. The listener keeps it equal to carouselSelected.size() and stops
     * adding once it reaches 9.
     */
    private int carouselSelectedCount;
    private DownloadedPhotoAdapter adapter;
    /**
     * Carousel picks in tap order. Each item's carouselIndex is its 1-based position in this list.
     */
    private List<PhotoAdItem> carouselSelected;
    /**
     * Existing carousel taken from the "CarouselAdaptersData" extra. It is only used to preselect
     * matching photo ids and may be null.
     */
    private List<CarouselItem> carouselList;
    private TextView deleteButton;
    private TextView multiselectButton;
    private View toastView;
    private View okButton;
    private View replaceOkButton;
    /**
     * Items marked for deletion. selectedDeleteCount is changed in step with this list by the
     * click listener.
     */
    private List<PhotoAdItem> selectedForDelete;
    private GridView gridView;
    private boolean selectMode;
    private int selectedDeleteCount;
    private WallpaperRepository wallpaperManager;
    /**
     * Set in onResume: the full path for the 3d_type wallpaper type, otherwise the file name after
     * the last '/'. It starts as "" so equals() in the listener never runs on null.
     */
    private String currentWallpaperName;
    private View addLocalPhotoView;
    private List<PhotoAdItem> wallpapers;
    private Handler handler;
    /**
     * Mode selector from the intent: "WallpaperCarousel", "WallpaperCarouselReplace",
     * "WallpaperCarouselReplace3D", or null or any other value for browse-and-delete.
     */
    private String from;
    /**
     * Receives the tapped item's fields in replace mode and is returned to the caller. Its
     * selected flag decides whether replace-OK proceeds.
     */
    private CarouselItem replaceInfo;

    /**
     * Taps at or past wallpapers.size() are ignored. Replace and browse/delete taps return early,
     * so only carousel mode reaches the code after the first if-block.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < HasDownloadedActivity.this.wallpapers.size()) {
                PhotoAdItem info = (PhotoAdItem) HasDownloadedActivity.this.wallpapers.get(position);
                int color;
                if (TextUtils.isEmpty(HasDownloadedActivity.this.from) || !HasDownloadedActivity.this.from.equals("WallpaperCarousel")) {
                    String path;
                    if (!TextUtils.isEmpty(HasDownloadedActivity.this.from)) {
                        // Replace mode is single-choice: every flag is cleared first, so exactly
                        // one item stays selected and is copied into replaceInfo.
                        if (HasDownloadedActivity.this.from.equals("WallpaperCarouselReplace") || HasDownloadedActivity.this.from.equals("WallpaperCarouselReplace3D")) {
                            for (PhotoAdItem wallpaper : wallpapers) {
                                wallpaper.selected = false;
                            }

                            info.selected = true;
                            HasDownloadedActivity.this.replaceInfo.setThumbPath(info.getThumbPath());
                            HasDownloadedActivity.this.replaceInfo.setPhotoId(info.getPhotoId());
                            HasDownloadedActivity.this.replaceInfo.setHasVoice(info.isHasVoice());
                            HasDownloadedActivity.this.replaceInfo.setPath(info.getPath());
                            HasDownloadedActivity.this.replaceInfo.progress = info.progress;
                            HasDownloadedActivity.this.replaceInfo.selected = info.selected;
                            HasDownloadedActivity.this.adapter.notifyDataSetChanged();
                            HasDownloadedActivity.this.replaceOkButton.setBackgroundColor(HasDownloadedActivity.this.getResources().getColor(R.color.main_bg_20180207));
                            return;
                        }
                    }

                    // Delete mode toggles the item, except the wallpaper now in use, which only
                    // shows a toast.
                    if (HasDownloadedActivity.this.selectMode) {
                        boolean isCurrentWallpaper = false;
                        path = info.getPath();
                        // type 104 is compared by full path, the others by file name
                        if (info.progress == 104) {
                            if (HasDownloadedActivity.this.currentWallpaperName.equals(path)) {
                                isCurrentWallpaper = true;
                            }
                        } else if (HasDownloadedActivity.this.currentWallpaperName.equals(path.substring(path.lastIndexOf("/") + 1))) {
                            isCurrentWallpaper = true;
                        }

                        if (isCurrentWallpaper) {
                            ToastUtils.showToast(HasDownloadedActivity.this, HasDownloadedActivity.this.getText(R.string.can_not_delete_this));
                            return;
                        } else {
                            if (info.selected) {
                                HasDownloadedActivity.this.selectedDeleteCount--;
                                HasDownloadedActivity.this.selectedForDelete.remove(info);
                                info.selected = false;
                            } else {
                                HasDownloadedActivity.this.selectedDeleteCount++;
                                HasDownloadedActivity.this.selectedForDelete.add(info);
                                info.selected = true;
                            }
                            HasDownloadedActivity.this.adapter.notifyDataSetChanged();
                            // The delete button turns gray when nothing is selected and red once
                            // at least one item is selected.
                            if (HasDownloadedActivity.this.selectedDeleteCount == 0) {
                                HasDownloadedActivity.this.deleteButton.setBackgroundColor(HasDownloadedActivity.this.getResources().getColor(R.color.delete_btn_bg_gray_color));
                                return;
                            } else {
                                HasDownloadedActivity.this.deleteButton.setBackgroundColor(HasDownloadedActivity.this.getResources().getColor(R.color.delete_btn_bg_red_color));
                                return;
                            }
                        }
                    } else if (info.progress == 104) {
                        HasDownloadedActivity.this.startActivity(new Intent(HasDownloadedActivity.this, ThridimenPreviewActivity.class).putExtra("wallpaper_info", info).putExtra("from", "hasDownload"));
                        return;
                    } else {
                        HasDownloadedActivity.this.startActivity(new Intent(HasDownloadedActivity.this, WallpaperPerviewActivity.class).putExtra("wallpaper_info", info).putExtra("from", "hasDownload"));
                        return;
                    }
                }

                int position1;
                // Untapping removes the item, resets its index to 0 and renumbers the rest. For
                // example, picks A,B,C numbered 1,2,3 become A=1, C=2 after B is untapped.
                if (info.selected) {
                    HasDownloadedActivity.this.carouselSelectedCount = HasDownloadedActivity.this.carouselSelectedCount - 1;
                    HasDownloadedActivity.this.carouselSelected.remove(info);
                    info.carouselIndex = 0;

                    for (position1 = 0; position1 < HasDownloadedActivity.this.carouselSelected.size(); position1++) {
                        PhotoAdItem wallpaperInfo = (PhotoAdItem) HasDownloadedActivity.this.carouselSelected.get(position1);
                        wallpaperInfo.carouselIndex = position1 + 1;
                    }

                    info.selected = false;
                } else if (HasDownloadedActivity.this.carouselSelectedCount < 9) {
                    HasDownloadedActivity.this.carouselSelectedCount = HasDownloadedActivity.this.carouselSelectedCount + 1;
                    HasDownloadedActivity.this.carouselSelected.add(info);

                    for (position1 = 0; position1 < HasDownloadedActivity.this.carouselSelected.size(); position1++) {
                        PhotoAdItem wallpaperInfo = (PhotoAdItem) HasDownloadedActivity.this.carouselSelected.get(position1);
                        wallpaperInfo.carouselIndex = position1 + 1;
                    }

                    info.selected = true;
                } else {
                    ToastUtils.showToast(HasDownloadedActivity.this, HasDownloadedActivity.this.getString(R.string.add_nine_wallpapers));
                }

                HasDownloadedActivity.this.adapter.setSelectedCount(true);
                adapter.notifyDataSetChanged();
                // The OK button is gray with no picks and uses the main color otherwise.
                if (HasDownloadedActivity.this.carouselSelectedCount == 0) {
                    color = HasDownloadedActivity.this.getResources().getColor(R.color.delete_btn_bg_gray_color);
                    HasDownloadedActivity.this.okButton.setBackgroundColor(color);
                } else {
                    color = HasDownloadedActivity.this.getResources().getColor(R.color.main_bg_20180207);
                    HasDownloadedActivity.this.okButton.setBackgroundColor(color);
                }

            }
        }
    };

    /**
     * Sets defaults before onCreate. The Handler uses this activity as its Callback, so delayed
     * messages arrive in handleMessage.
     */
    public HasDownloadedActivity() {
        this.selectMode = false;
        this.selectedDeleteCount = 0;
        this.selectedForDelete = new ArrayList<>();
        this.carouselSelected = new ArrayList<>();
        this.handler = new Handler(this);
        this.currentWallpaperName = "";
        this.from = null;
        this.carouselSelectedCount = 0;
        this.replaceInfo = new CarouselItem();
    }

    /**
     * Toggles multi-delete mode. Leaving the mode clears every selection flag, the count and
     * selectedForDelete.
     */
    private void toggleSelectMode() {
        if (selectMode) {
            addLocalPhotoView.setVisibility(View.VISIBLE);
            selectMode = false;
            multiselectButton.setText(getText(R.string.multiselect));
            deleteButton.setVisibility(View.GONE);

            PhotoAdItem wallpaperInfo;
            // The loop's update clause clears the flag of each item right after next() returns it.
            for (Iterator<PhotoAdItem> iterator = wallpapers.iterator(); iterator.hasNext(); wallpaperInfo.selected = false) {
                wallpaperInfo = iterator.next();
            }

            selectedForDelete.clear();
            selectedDeleteCount = 0;
        } else {
            addLocalPhotoView.setVisibility(View.GONE);
            selectMode = true;
            multiselectButton.setText(getText(R.string.cancel));
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_btn_bg_gray_color));
        }

        // The adapter is told the new mode so the grid redraws to match it.
        adapter.changeMode(selectMode);
    }


    /**
     * Explicit form of the toggle in toggleSelectMode: true enters delete mode and false leaves it,
     * again resetting flags and count.
     */
    private void setEditMode(boolean isInEdit) {
        if (!isInEdit) {
            addLocalPhotoView.setVisibility(View.VISIBLE);
            selectMode = false;
            multiselectButton.setText(getText(R.string.multiselect));
            deleteButton.setVisibility(View.GONE);

            for (PhotoAdItem item : wallpapers) {
                item.selected = false;
            }

            selectedDeleteCount = 0;
        } else {
            addLocalPhotoView.setVisibility(View.GONE);
            selectMode = true;
            multiselectButton.setText(getText(R.string.cancel));
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setBackgroundColor(getResources().getColor(R.color.delete_btn_bg_gray_color));
        }

        adapter.changeMode(selectMode);
    }

    /**
     * Switches the UI to carousel mode and selects every wallpaper whose photo id appears in
     * carouselList. It follows carouselList's order, so the indexes copy the existing carousel:
     * ids [7,3] give item 7 index 1 and item 3 index 2. This path does not apply the nine-item
     * cap.
     */
    private void restoreCarouselSelection() {
        okButton.setVisibility(View.VISIBLE);
        addLocalPhotoView.setVisibility(View.GONE);
        multiselectButton.setVisibility(View.GONE);

        for (PhotoAdItem wallpaper : wallpapers) {
            wallpaper.selected = false;
        }

        // The count and list are reset before rebuilding, so repeated onResume calls do not count
        // picks twice.
        carouselSelectedCount = 0;
        adapter.changeCarouselMode();
        if (carouselSelected != null) {
            carouselSelected.clear();
        }

        if (carouselList != null && carouselList.size() > 0) {
            for (int i = 0; i < carouselList.size(); ++i) {
                for (int j = 0; j < wallpapers.size(); ++j) {
                    if (carouselList.get(i).getPhotoId() == wallpapers.get(j).getPhotoId()) {
                        PhotoAdItem item = wallpapers.get(j);
                        ++carouselSelectedCount;
                        carouselSelected.add(item);

                        for (int k = 0; k < carouselSelected.size(); ++k) {
                            PhotoAdItem wallpaperInfo = carouselSelected.get(k);
                            wallpaperInfo.carouselIndex = k + 1;
                        }

                        item.selected = true;
                    }
                }
            }
            okButton.setBackgroundColor(getResources().getColor(R.color.main_bg_20180207));
            adapter.setSelectedCount(true);
        } else {
            okButton.setBackgroundColor(getResources().getColor(R.color.delete_btn_bg_gray_color));
        }
    }

    /**
     * Runs before the files are deleted. It drops the entries about to be deleted from the stored
     * carousel list, writes the list back as JSON and resets "stat_lock_number_carousel" to 0.
     * Nothing is written when the stored list is empty.
     */
    private void saveCarouselList() {
        List<CarouselItem> list = WallpaperRepository.getCarouselList(this);
        if (list.size() > 0) {
            for (int i = 0; i < selectedForDelete.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (((PhotoAdItem) selectedForDelete.get(i)).getPhotoId() == ((CarouselItem) list.get(j)).getPhotoId()) {
                        list.remove(j);
                    }
                }
            }
            PreferenceProvider.getWallpaperShared(this).edit().putString("wallpaper_carousel_data", new JsonConverter().toJson(list)).commit();
            PreferenceProvider.getStatShared(this).edit().putInt("stat_lock_number_carousel", 0).commit();
        }
    }

    /**
     * Receives the message sent 3500 ms after a delete tap with no selection and hides the hint
     * view. It does nothing once the activity is finishing.
     */
    public boolean handleMessage(Message msg) {
        if (isFinishing()) {
            return false;
        }
        toastView.setVisibility(View.GONE);
        return false;
    }

    /**
     * Back first leaves delete mode, and only closes the screen when delete mode is off.
     */
    public void onBackPressed() {
        if (selectMode) {
            toggleSelectMode();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            // Order matters: the carousel is cleaned while selectedForDelete still holds the
            // items, then the repository deletes them and they are removed from the grid list, and
            // toggleSelectMode leaves delete mode and resets the flags.
            case R.id.tv_delete_btn:
                if (selectedDeleteCount != 0) {
                    saveCarouselList();
                    wallpaperManager.deleteSelectedWallpaperWithDatabase(selectedForDelete);
                    wallpapers.removeAll(selectedForDelete);
                    selectedForDelete.clear();
                    toggleSelectMode();
                    break;
                } else {
                    // With no selection, a hint view is shown and hidden again by handleMessage
                    // 3.5 seconds later.
                    toastView.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessageDelayed(0, 3500);
                    return;
                }
            case R.id.tv_multiselect:
                toggleSelectMode();
                break;
            // Saves the carousel: picks with ids 5, 9 and 2 are stored as "5,9,2". Then the
            // carousel list is written, the carousel switch is turned on and the result screen
            // opens.
            case R.id.tv_ok_btn:
                if (carouselSelectedCount != 0) {
                    if (carouselSelected.size() > 0) {
                        StringBuffer photoIds = new StringBuffer("");
                        for (int i = 0; i < carouselSelected.size(); i++) {
                            photoIds.append(carouselSelected.get(i).getPhotoId());
                            if (i < carouselSelected.size() - 1) {
                                photoIds.append(",");
                            }
                        }
                        PreferenceProvider.getStatShared(this).edit().putString("set_as_wallpaper_id", photoIds.toString()).commit();
                        WallpaperRepository.setCarouselList(carouselSelected, this);
                        PreferenceProvider.getSettingShared(this).edit().putBoolean("setting_wallpaper_carousel_switch", true).commit();
                        startActivity(new Intent(this, WallpaperResultActivity.class));
                    }
                    finish();
                    break;
                } else {
                    ToastUtils.showToast(this, getResources().getString(R.string.at_least_one_wallpaper));
                    return;
                }
            // Returns replaceInfo: result code 23 with key "carouselReplaceInfo3D" for the 3D
            // replace mode, otherwise code 12 with key "carouselReplaceInfo".
            case R.id.tv_replace_ok_btn:
                if (!replaceInfo.selected) {
                    ToastUtils.showToast(this, getResources().getString(R.string.at_least_one_wallpaper));
                    return;
                } else {
                    if (!TextUtils.isEmpty(from) && from.equals("WallpaperCarouselReplace3D")) {
                        intent = new Intent();
                        intent.putExtra("carouselReplaceInfo3D", replaceInfo);
                        setResult(23, intent);
                    } else {
                        intent = new Intent();
                        intent.putExtra("carouselReplaceInfo", replaceInfo);
                        setResult(12, intent);
                    }
                    finish();
                    return;
                }
        }
    }

    /**
     * Reads the extras and wires up the views. The list and adapter built here are replaced in
     * onResume, which also applies the mode-specific UI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_downloaded);
        this.from = getIntent().getStringExtra("from");
        this.carouselList = (List<CarouselItem>) getIntent().getSerializableExtra("CarouselAdaptersData");
        this.wallpaperManager = new WallpaperRepository(this);
        findViewById(R.id.back).setOnClickListener(this);
        this.toastView = findViewById(R.id.tv_toast);
        this.deleteButton = (TextView) findViewById(R.id.tv_delete_btn);
        this.deleteButton.setOnClickListener(this);
        this.multiselectButton = (TextView) findViewById(R.id.tv_multiselect);
        this.gridView = (GridView) findViewById(R.id.gv_photo_list);
        wallpapers = wallpaperManager.getAllExistsWallpapersFromDatabase();
        this.addLocalPhotoView = findViewById(R.id.cv_add_local_photo);
        this.adapter = new DownloadedPhotoAdapter(this, this.wallpapers);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        if (!TextUtils.isEmpty(this.from) && this.from.equals("WallpaperCarousel")) {
            if (this.wallpapers.size() > 0) {
                findViewById(R.id.no_wallpaper).setVisibility(View.GONE);
            } else {
                findViewById(R.id.no_wallpaper).setVisibility(View.VISIBLE);
            }
        } else if (this.wallpapers.size() > 0) {
            findViewById(R.id.no_wallpaper).setVisibility(View.GONE);
            this.multiselectButton.setVisibility(View.VISIBLE);
            this.multiselectButton.setOnClickListener(this);
        } else {
            findViewById(R.id.no_wallpaper).setVisibility(View.VISIBLE);
            this.multiselectButton.setVisibility(View.GONE);
            this.deleteButton.setVisibility(View.GONE);
        }
        // Opens the gallery when WRITE_EXTERNAL_STORAGE is granted (0 is PERMISSION_GRANTED).
        // Otherwise it requests that permission with code 3, which onRequestPermissionsResult
        // handles.
        addLocalPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionChecker.checkSelfPermission(HasDownloadedActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    WallpaperUtils.openGalleryCus(HasDownloadedActivity.this);
                } else {
                    ActivityCompat.requestPermissions(HasDownloadedActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
                }
            }
        });
        this.okButton = findViewById(R.id.tv_ok_btn);
        this.okButton.setOnClickListener(this);
        this.replaceOkButton = findViewById(R.id.tv_replace_ok_btn);
        this.replaceOkButton.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 3, it opens the gallery only if READ_EXTERNAL_STORAGE is held.
        if (requestCode == 3 && PermissionUtils.hasSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")) {
            WallpaperUtils.openGalleryCus(this);
        }
    }

    protected void onResume() {
        super.onResume();
        // Finds the active wallpaper's path by type. For an unknown type or an empty path,
        // currentWallpaperName keeps its earlier value.
        String wallpapertype = WallpaperUtils.getWallpaperType(this);
        String currentPath = "";
        if (wallpapertype.equals("common_type")) {
            currentPath = PreferenceProvider.getStatShared(this).getString("current_wallpaper_normal_path", "");
        } else if (wallpapertype.equals("vr_type")) {
            currentPath = WallpaperUtils.getVRWallpaperPath(this);
        } else if (wallpapertype.equals("live_type")) {
            currentPath = WallpaperUtils.getLiveWallpaperPath(this);
        } else if (wallpapertype.equals("3d_type")) {
            currentPath = WallpaperUtils.get3dWallpaperPath(this);
        } else if (wallpapertype.equals("ripple_type")) {
            currentPath = WallpaperUtils.getRippleWallpaperPath(this);
        }
        if (!TextUtils.isEmpty(currentPath)) {
            if (wallpapertype.equals("3d_type")) {
                this.currentWallpaperName = currentPath;
            } else {
                this.currentWallpaperName = currentPath.substring(currentPath.lastIndexOf("/") + 1);
            }
        }
        // Reloads from the database on every resume, so deletions or additions made elsewhere
        // appear here.
        wallpapers = this.wallpaperManager.getAllExistsWallpapersFromDatabase();
        adapter = new DownloadedPhotoAdapter(this, wallpapers);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        if (!TextUtils.isEmpty(this.from) && this.from.equals("WallpaperCarousel")) {
            if (this.wallpapers.size() > 0) {
                findViewById(R.id.no_wallpaper).setVisibility(View.GONE);
                restoreCarouselSelection();
            } else {
                findViewById(R.id.no_wallpaper).setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(this.from) && (this.from.equals("WallpaperCarouselReplace") || this.from.equals("WallpaperCarouselReplace3D"))) {
            this.replaceOkButton.setVisibility(View.VISIBLE);
            this.addLocalPhotoView.setVisibility(View.GONE);
            this.multiselectButton.setVisibility(View.GONE);
            for (PhotoAdItem photoAdItem : wallpapers) {
                photoAdItem.selected = false;
            }
            this.replaceOkButton.setBackgroundColor(getResources().getColor(R.color.delete_btn_bg_gray_color));
            adapter.changeCarouselMode();
        } else {
            multiselectButton.setVisibility(View.VISIBLE);
            multiselectButton.setOnClickListener(this);
            if (wallpapers.size() > 0) {
                findViewById(R.id.no_wallpaper).setVisibility(View.GONE);
                multiselectButton.setVisibility(View.VISIBLE);
                multiselectButton.setOnClickListener(this);
            } else {
                findViewById(R.id.no_wallpaper).setVisibility(View.VISIBLE);
                multiselectButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
            }
            // Browse mode always returns to non-delete mode after a resume.
            setEditMode(false);
        }
        adapter.notifyDataSetChanged();
    }
}
