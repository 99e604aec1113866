/*
 * Manages the wallpaper carousel setting, which is stored as the
 * "setting_wallpaper_carousel_switch" preference. onResume reloads the carousel list from
 * WallpaperRepository, forces the switch off when the list is empty, and then shows either the
 * grid or the empty view, plus either the ok or the close text, depending on the switch. Clicking
 * tv_ok turns the switch on only when the list has items; tv_close opens a CloseCarouselDialog
 * whose callback turns it off. add_wallpaper_btn opens HasDownloadedActivity, and the list is
 * reloaded on every resume, so the grid refreshes on return.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.CloseCarouselDialog;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog.WallpaperCarouselPromptDialog;

import java.io.Serializable;
import java.util.List;

import unnamed.CarouselAdapter;
import unnamed.CarouselItem;
import unnamed.WallpaperRepository;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;

public class WallpaperCarouselActivity extends BaseActivity implements View.OnClickListener {

    private View noWallpaperView, ringPromptLayout, addWallpaperBtn;
    private RecyclerView gridView;
    private CarouselAdapter adapter;
    /**
     * Mirrors the stored switch value; it is only assigned in onResume.
     */
    private boolean carouselOpen = false;
    private ImageView carouselSwitch;
    private TextView okText;
    private TextView closeText;
    private View promptContentLayout;
    private ImageView closeIcon;
    /**
     * Assigned in onResume; onClick dereferences it, so it relies on onResume having run before
     * any click arrives.
     */
    private List<CarouselItem> carouselList;
    private View openBtn;

    /**
     * Must run after setContentView, because every lookup searches the inflated
     * activity_carousel_wallpaper layout; the activity is the click listener for each view it
     * registers.
     */
    private void initViews() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        addWallpaperBtn = findViewById(R.id.add_wallpaper_btn);
        addWallpaperBtn.setOnClickListener(this);
        noWallpaperView = findViewById(R.id.rl_no_wallpaper_view);
        gridView = (RecyclerView) findViewById(R.id.re_grid);
        openBtn = findViewById(R.id.isOpen_btn);
        openBtn.setOnClickListener(this);
        carouselSwitch = (ImageView) findViewById(R.id.isOpen_carousel_switch);
        okText = (TextView) findViewById(R.id.tv_ok);
        okText.setOnClickListener(this);
        promptContentLayout = findViewById(R.id.prompt_content_layout);
        closeText = (TextView) findViewById(R.id.tv_close);
        closeText.setOnClickListener(this);
        closeIcon = (ImageView) findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this);
        ringPromptLayout = findViewById(R.id.ring_prompt_layout);
        ringPromptLayout.setOnClickListener(this);
        // Three columns per row, scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the startActivityForResult call in onClick; result code 2 is the
        // only result acted on.
        if (1 == requestCode && 2 == resultCode) {
            // Unchecked cast: the extra is assumed to hold a List of CarouselItem.
            List<CarouselItem> selectedList = (List<CarouselItem>) data.getSerializableExtra("carouselSelectedList");
        }
    }


    /**
     * Invoked by the close dialog; commit writes the preference synchronously before the ok and
     * close texts are swapped back.
     */
    private CloseCarouselDialog.CloseCarouselDialogCallback closeCallback = new CloseCarouselDialog.CloseCarouselDialogCallback() {
        @Override
        public void Close() {
            PreferenceProvider.getSettingShared(WallpaperCarouselActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
            okText.setVisibility(View.VISIBLE);
            closeText.setVisibility(View.GONE);
            ToastUtils.showToast(WallpaperCarouselActivity.this, getString(R.string.wallpaper_carousel_close));
        }
    };

    @Override
    public void onClick(View v) {
        int i = v.getId();
        Intent intent;
        if (i == R.id.ll_back) {
            onBackPressed();

        } else if (i == R.id.add_wallpaper_btn) {
            // A non-empty list is sent under "CarouselAdaptersData"; the Serializable cast throws
            // ClassCastException if the repository's List implementation is not Serializable.
            if (carouselList.size() > 0) {
                intent = new Intent(WallpaperCarouselActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
                intent.putExtra("CarouselAdaptersData", (Serializable) carouselList);
            } else {
                intent = new Intent(WallpaperCarouselActivity.this, HasDownloadedActivity.class);
                intent.putExtra("from", "WallpaperCarousel");
            }

            // Request code 1 is the one onActivityResult checks for.
            startActivityForResult(intent, 1);

        } else if (i == R.id.tv_ok) {
            // Enabling needs at least one wallpaper: with 0 items only the least_one_wallpaper
            // toast appears and the preference is left unchanged.
            if (carouselList.size() > 0) {
                PreferenceProvider.getSettingShared(WallpaperCarouselActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", true).commit();
                okText.setVisibility(View.GONE);
                closeText.setVisibility(View.VISIBLE);
                ToastUtils.showToast(WallpaperCarouselActivity.this, getString(R.string.wallpaper_carousel_open));
            } else {
                ToastUtils.showToast(WallpaperCarouselActivity.this, getString(R.string.least_one_wallpaper));
            }


        } else if (i == R.id.tv_close) {
            // The dialog can be dismissed with back or an outside touch; the preference only
            // changes if it calls closeCallback.
            CloseCarouselDialog closeCarouselDialog = new CloseCarouselDialog(WallpaperCarouselActivity.this);
            closeCarouselDialog.setCancelable(true);
            closeCarouselDialog.setCanceledOnTouchOutside(true);
            closeCarouselDialog.setCloseCarouselCallback(closeCallback);
            closeCarouselDialog.show();
        } else if (i == R.id.ring_prompt_layout) {
            WallpaperCarouselPromptDialog promptDialog = new WallpaperCarouselPromptDialog(WallpaperCarouselActivity.this);
            promptDialog.show();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carousel_wallpaper);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so wallpapers added in HasDownloadedActivity appear without
        // going through onActivityResult.
        carouselList = WallpaperRepository.getCarouselList(this);
        // Keeps the rule that the switch cannot stay on while the list is empty; the value read on
        // the next line reflects this write.
        if (carouselList.size() <= 0)
            PreferenceProvider.getSettingShared(WallpaperCarouselActivity.this).edit().putBoolean("setting_wallpaper_carousel_switch", false).commit();
        carouselOpen = PreferenceProvider.getSettingShared(WallpaperCarouselActivity.this).getBoolean("setting_wallpaper_carousel_switch", false);
        if (carouselOpen) {
            closeText.setVisibility(View.VISIBLE);
            okText.setVisibility(View.GONE);
        } else {
            closeText.setVisibility(View.GONE);
            okText.setVisibility(View.VISIBLE);
        }

        if (carouselList != null && carouselList.size() > 0) {
            noWallpaperView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            // A new adapter is built on each resume, replacing the previous one.
            adapter = new CarouselAdapter(carouselList, this);
            gridView.setAdapter(adapter);
        } else {
            gridView.setVisibility(View.GONE);
            noWallpaperView.setVisibility(View.VISIBLE);
        }

        // The prompt dialog reappears on every resume for as long as
        // "wallpaper_carousel_prompt_content" is false.
        if (!PreferenceProvider.getSettingShared(this).getBoolean("wallpaper_carousel_prompt_content", false)) {
            WallpaperCarouselPromptDialog dialog = new WallpaperCarouselPromptDialog(this);
            dialog.show();
        }
    }
}
