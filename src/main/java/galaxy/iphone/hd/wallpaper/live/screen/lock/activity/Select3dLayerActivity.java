/*
 * Shows a grid of downloadable 3D items and returns the one the user picks, with its path set to a
 * local image file. The "type" extra chooses the list: 0 loads backgrounds and any other value
 * loads materials. onCreate binds the views and calls loadLayers. A tap makes the tapped entry
 * selectedItem and calls openItem, which finishes at once if the file is already on disk and
 * otherwise starts downloadImg on a worker thread. Percent progress comes back through
 * callbackHandler into handleMessage, and the outcome comes back through messageHandler; the back
 * key stays blocked while a download runs.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.MaterialDownloadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperMaterialAdapter;
import unnamed.PhotoAdItem;
import unnamed.ResultCallback;
import unnamed.WallpaperRepository;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtils;
import unnamed.FlurryStats;

public class Select3dLayerActivity extends BaseActivity implements Handler.Callback {

    /**
     * Each tap replaces this with the same object held in items, so any path change made here also
     * shows in the grid's list.
     */
    PhotoAdItem selectedItem = new PhotoAdItem();
    private WallpaperMaterialAdapter adapter;
    private int contentType;
    private TextView progressText;
    private View downloadLayout;
    private GridView gridView;

    private View loadingView;
    private View errorView;
    private List<PhotoAdItem> items = new ArrayList<PhotoAdItem>();
    /**
     * Cleared when a download starts and set again only by the failure message; on success the
     * activity finishes instead.
     */
    private boolean backEnablede = true;
    /**
     * Handed to WallpaperApi.downloadImg so progress messages reach handleMessage below on the
     * thread this activity was created on.
     */
    private Handler callbackHandler = new Handler(this);
    /**
     * Receives the download outcome from the worker thread: what 1 means the file is ready, what 2
     * means the download failed.
     */
    private Handler messageHandler = new Handler() {

        public void handleMessage(Message msg) {
            // Messages can arrive after the activity is closing, so they must not touch views or
            // set a result then.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    downloadLayout.setVisibility(View.GONE);
                    if (downloadingView != null) {
                        downloadingView.stopAnimation();
                    }
                    progressText.setText(getString(R.string.wallpaper_downloading, 100));
                    // The caller reads the item from the "bean" extra; by now its path points to
                    // the local file.
                    setResult(RESULT_OK, new Intent().putExtra("bean", selectedItem));
                    finish();
                    break;
                case 2:
                    backEnablede = true;
                    downloadLayout.setVisibility(View.GONE);
                    break;
            }
        }

        ;
    };
    private MaterialDownloadingView downloadingView;

    /**
     * Both branches pass the same arguments 1 and 100 and differ only in the repository call. A
     * success appends to items, the list the adapter shows, so notifyDataSetChanged is needed. A
     * failure reveals errorView, and tapping errorView calls this method again.
     */
    private void loadLayers() {
        WallpaperRepository repository = new WallpaperRepository(Select3dLayerActivity.this);

        if (contentType == 0) {
            repository.get3DBgData(1, 100, new ResultCallback<List<PhotoAdItem>>() {


                @Override
                public void onFailure(int errorCode, String message) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(List<PhotoAdItem> photoAdItems) {
                    items.addAll(photoAdItems);
                    adapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            repository.get3DMaterialData(1, 100, new ResultCallback<List<PhotoAdItem>>() {


                @Override
                public void onFailure(int errorCode, String message) {
                    loadingView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(List<PhotoAdItem> photoAdItems) {
                    items.addAll(photoAdItems);
                    adapter.notifyDataSetChanged();
                    loadingView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void openItem(String url) {

        // The local name is the text after the last "/", so a URL ending in "/a/cube.png" is
        // stored as cube.png in the images dir. A URL with no "/" gives lastIndexOf -1, so the
        // whole string becomes the name.
        final String path = WallpaperUtils.OnlineImagesDir(this) + File.separator;
        String name = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(path + name);
        // The item's path changes from URL to local path here, so the item held in items now
        // points to the local file too; a failed download puts the URL back for the next tap.
        selectedItem.setPath(path + name);
        // A cached file skips the download and goes straight to the success path through message
        // 1.
        if (file.exists()) {
            messageHandler.sendEmptyMessage(1);
            return;
        }
        backEnablede = false;
        downloadImg(url);
    }

    /**
     * Shows the overlay at 0%, starts the spinner, then blocks on the download in a new thread.
     * The animation start is queued with post so it runs on the UI thread after the pending
     * layout.
     */
    public void downloadImg(final String imageUrl) {
        downloadLayout.setVisibility(View.VISIBLE);
        progressText.setText(getString(R.string.wallpaper_downloading, 0));
        if (downloadingView == null)
            downloadingView = (MaterialDownloadingView) findViewById(R.id.lv);
        downloadingView.post(new Runnable() {
            @Override
            public void run() {
                downloadingView.startAnimation();
            }
        });


        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = WallpaperUtils.OnlineImagesDir(Select3dLayerActivity.this) + File.separator;
                // Blocks this worker thread until the download ends; progress percentages are
                // posted to callbackHandler along the way.
                boolean downfinish = WallpaperApi.downloadImg(imageUrl, path, callbackHandler);
                String name = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
                selectedItem.setPath(path + name);
                if (downfinish) {
                    // The catch makes sure a throw from the stats call still delivers the success
                    // message, so the overlay never stays up after a finished download.
                    try {
                        FlurryStats.flurry3dMaterialDownloadStat(true);
                        messageHandler.sendEmptyMessage(1);
                    } catch (Throwable ignored) {
                        messageHandler.sendEmptyMessage(1);
                    }

                } else {
                    selectedItem.setPath(imageUrl);
                    // Message 2 hides the overlay and re-enables back but leaves the grid open so
                    // the user can try again.
                    FlurryStats.flurry3dMaterialDownloadStat(false);
                    messageHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 回调来更新界面
     */
    @Override
    public boolean handleMessage(Message msg) {
        // msg.what carries the percentage, e.g. 42 becomes the downloading string formatted with
        // 42. Returning false while finishing marks the message as not handled.
        if (isFinishing()) {
            return false;
        }
        if (progressText != null) {
            progressText.setText(getString(R.string.wallpaper_downloading, msg.what));
        }
        return true;
    }


    /**
     * Back presses are ignored while a download is in progress.
     */
    public void onBackPressed() {
        if (backEnablede) {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select3d_layer);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        contentType = getIntent().getIntExtra("type", 0);

        TextView titleText = (TextView) findViewById(R.id.tv_title);

        loadingView = findViewById(R.id.v_loading);
        loadingView.setVisibility(View.VISIBLE);

        errorView = findViewById(R.id.layout_network_error);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadLayers();
            }
        });
        // Type 0 shows the background title; any other value shows the material title.
        titleText.setText(contentType == 0 ? R.string.select_bg : R.string.select_material);
        gridView = (GridView) findViewById(R.id.gv_material_select_list);
        gridView.setVisibility(View.GONE);

        downloadLayout = findViewById(R.id.v_download);
        progressText = (TextView) findViewById(R.id.tv_loading_progress);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Taps only happen after items has been filled, so position always indexes a
                // loaded entry.
                selectedItem = items.get(position);
                openItem(selectedItem.getPath());
            }
        });
        // The adapter wraps the same items list that the load callbacks append to.
        adapter = new WallpaperMaterialAdapter(this, items);
        gridView.setAdapter(adapter);
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Called last because its callbacks use loadingView, gridView and adapter, which must be
        // assigned first.
        loadLayers();
    }
}
