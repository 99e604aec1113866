/*
 * Lists online wallpapers in rows of two, loading further pages as the user scrolls to the bottom,
 * and downloads a chosen wallpaper to local storage before returning it as the activity result.
 * initViews wires the list and its scroll listener and requests the first page through
 * loadWallpapers, whose callback pairs each page's items into LinkedCell rows appended to the
 * shared items list that the adapter renders. downloadWallpaperPrepare either reuses an
 * already-saved file or calls downloadImg, which downloads on a worker thread and reports progress
 * and the outcome to the main thread through two Handlers. backEnabled blocks the back key while a
 * download runs.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.MaterialDownloadingView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperUtils;
import unnamed.ErrorCallback;
import unnamed.PageGroup;
import unnamed.DownloadedWallpaperDao;
import unnamed.DaoFactory;
import unnamed.EventAdapter;
import unnamed.FlurryStats;
import unnamed.LinkedCell;
import unnamed.WallpaperApi;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;

public class RippleSelectBgActivity extends BaseActivity {

    private EventAdapter adapter;
    private WallpaperRepository categoryLoader;

    private List<LinkedCell> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private View networkErrorView;
    private View loadingView;

    private PhotoAdItem item;
    private View v_download;
    private TextView tv_loading_progress;
    private String fileName;
    private MaterialDownloadingView lv;
    /**
     * Set to false when a download starts and back to true only on a failure message; on success
     * the activity finishes instead.
     */
    private boolean backEnabled = true;
    /**
     * Holds the direction of the most recent onScrolled call, so reaching the bottom while
     * scrolling upward never triggers a page load.
     */
    private boolean scrollingDown = false;
    /**
     * Blocks a second page request while one is pending; both the success and failure callbacks
     * clear it.
     */
    private boolean isLoadingMore = false;
    /**
     * One-based page number, advanced before each load-more request.
     */
    private int pageIndex = 1;
    /**
     * Also the full-page threshold: a page returning fewer items than this means there are no more
     * pages.
     */
    private int pageSize = 30;

    private void initViews() {
        networkErrorView = findViewById(R.id.layout_network_error);
        networkErrorView.setVisibility(View.GONE);
        // Retry re-requests the current pageIndex, which is still 1 when the first page failed.
        networkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkErrorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loadWallpapers(pageIndex, pageSize);
            }
        });
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadingView = findViewById(R.id.v_loading);
        v_download = findViewById(R.id.v_download);
        tv_loading_progress = (TextView) findViewById(R.id.tv_loading_progress);
        recyclerView = (RecyclerView) findViewById(R.id.rl_select_bg);
        categoryLoader = new WallpaperRepository(this);
        adapter = new EventAdapter(this, items);
        recyclerView.setAdapter(adapter);
        // Span count 1 with every position spanning 1, so each LinkedCell takes one full-width
        // row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        loadWallpapers(pageIndex, pageSize);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because GridLayoutManager is a subclass of LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Fires only when scrolling has stopped and the final row is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        linearLayoutManager.findLastCompletelyVisibleItemPosition() == linearLayoutManager.getItemCount() - 1) {
                    //加载更多
                    if (scrollingDown && adapter != null) {
                        adapter.onLoading();
                        if (adapter.isHasMore()) {
                            // Repeated idle events at the bottom would otherwise advance pageIndex
                            // and request pages twice.
                            if (isLoadingMore == false) {
                                isLoadingMore = true;
                                pageIndex++;
                                loadWallpapers(pageIndex, pageSize);
                            }
                        } else {
                            adapter.disableLoadingMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    scrollingDown = true;
                } else {
                    scrollingDown = false;
                }
            }
        });
    }

    /**
     * The parameters shadow the fields; the pageSize here is the one the reply size is compared
     * against.
     */
    private void loadWallpapers(final int pageIndex, final int pageSize) {
        categoryLoader.getCategoryData(pageIndex, pageSize, 0, 100,
                new ErrorCallback<PageGroup>() {
                    @Override
                    public void onSuccess(PageGroup data) {
                        List<PhotoAdItem> wallpapers = data.items;
                        // type 3 marks the trailing "loading more" cell
                        if (items.size() > 0 && items.get(items.size() - 1).type == 3) {
                            // Dropping the old loading cell lets the new rows follow the real
                            // content, and a fresh loading cell is added after them if needed.
                            items.remove(items.size() - 1);
                        }
                        // Items are paired two per row: 30 items give 15 cells; 7 items get a
                        // blank PhotoAdItem appended, making 8 and so 4 cells, the last pairing
                        // the 7th item with the blank.
                        if (wallpapers.size() % 2 == 0) {
                            for (int i = 0; i < wallpapers.size() / 2; i++) {
                                LinkedCell cell = new LinkedCell(wallpapers.get(2 * i), wallpapers.get(2 * i + 1));
                                items.add(cell);
                            }
                        } else {
                            wallpapers.add(new PhotoAdItem());
                            for (int i = 0; i < wallpapers.size() / 2; i++) {
                                LinkedCell cell = new LinkedCell(wallpapers.get(2 * i), wallpapers.get(2 * i + 1));
                                items.add(cell);
                            }
                        }
                        // For example, 30 items with pageSize 30 adds a trailing loading cell,
                        // while 12 items disables loading more.
                        if (wallpapers.size() < pageSize) {
                            adapter.disableLoadingMore();
                        } else {
                            // The check keeps the list from ever holding two trailing loading
                            // cells.
                            if (items.get(items.size() - 1).type != 3) {
                                LinkedCell lastCell = new LinkedCell();
                                lastCell.type = 3;
                                items.add(lastCell);
                            }
                        }
                        isLoadingMore = false;
                        adapter.notifyDataSetChanged();
                        // Hides the initial loading overlay after every successful page, including
                        // later ones, where it is already hidden.
                        findViewById(R.id.loading_layout).setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(PageGroup data, int errorCode, String errorMessage) {
                        // On failure the page counter stays advanced. The error view is shown only
                        // when the first page fails.
                        isLoadingMore = false;
                        if (items.isEmpty()) {
                            loadingView.setVisibility(View.GONE);
                            networkErrorView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * builds the activity, letting the worker thread's messages run on that thread; 1 means the
     * wallpaper is ready locally, 2 means the download failed.
     */
    private Handler downloadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips view updates once the activity is already finishing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //hide download progresss,finish activity
                    v_download.setVisibility(View.GONE);
                    if (lv != null)
                        lv.stopAnimation();
                    tv_loading_progress.setText(getString(R.string.wallpaper_downloading, 100));
                    // The returned item's path has by now been rewritten to the local file path.
                    RippleSelectBgActivity.this.setResult(RESULT_OK, new Intent().putExtra("bean", item));
                    finish();
                    break;
                case 2:
                    //network error
                    backEnabled = true;
                    v_download.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Each message's what field carries the download progress number, shown in the same string
     * that starts at 0 and ends at 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            if (tv_loading_progress != null)
                tv_loading_progress.setText(getString(R.string.wallpaper_downloading, msg.what));
        }
    };

    /**
     * download Image at server
     */
    public void downloadImg() {
        // Requires item and fileName to have been set by downloadWallpaperPrepare.
        v_download.setVisibility(View.VISIBLE);
        tv_loading_progress.setText(getString(R.string.wallpaper_downloading, 0));
        if (lv == null) {
            lv = (MaterialDownloadingView) findViewById(R.id.lv);
        }
        // Posting defers the animation start to the view's message queue, after the overlay has
        // been made visible.
        lv.post(new Runnable() {
            @Override
            public void run() {
                lv.startAnimation();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess;
                String pathServer = item.getPath();
                String dirLoadPath = WallpaperUtils.OnlineImagesDir(RippleSelectBgActivity.this) + File.separator;

                // Blocks this worker thread until the transfer ends, sending progress updates to
                // progressHandler along the way.
                isSuccess = WallpaperApi.downloadImg(pathServer, dirLoadPath, progressHandler);

                // The blurred copy goes in a blur subfolder of the same images directory under the
                // same file name.
                String strFileBlur = WallpaperUtils.OnlineImagesDir(RippleSelectBgActivity.this) + File.separator + "blur" + "/";
                String blurpath = strFileBlur + fileName;
                String oldpath = dirLoadPath + fileName;
                File file2 = new File(strFileBlur);
                if (!file2.exists()) {// 如果文件夹不存在
                    file2.mkdirs();// 创建文件夹
                }
                if (isSuccess) {
                    // From here on the item points at the local file instead of the server path.
                    item.setPath(dirLoadPath + fileName);
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(oldpath);
                        WallpaperUtils.saveBlurBitmapAsFile(RippleSelectBgActivity.this, bitmap, blurpath);
                        FlurryStats.flurryWallpaperDownloadStat(true);
                        DownloadedWallpaperBean downloadedWallpaperBean = new DownloadedWallpaperBean();
                        downloadedWallpaperBean.photoId = item.getPhotoId();
                        downloadedWallpaperBean.type = 100;
                        downloadedWallpaperBean.blurPath = blurpath;
                        downloadedWallpaperBean.filePath = oldpath;
                        downloadedWallpaperBean.url = item.getPath();
                        downloadedWallpaperBean.thumbUrl = item.getThumbPath();
                        downloadedWallpaperBean.thumbPath = dirLoadPath + fileName;
                        // A record is saved only when none exists for this photo id, so
                        // downloading the same wallpaper again adds no duplicate.
                        if (((DownloadedWallpaperDao) DaoFactory.getInstance().
                                createItemDao(1)).findItemById(downloadedWallpaperBean.photoId) == null) {
                            ((DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1)).saveItem(downloadedWallpaperBean);
                        }
                        downloadHandler.sendEmptyMessage(1);
                    } catch (Throwable e) {
                        // Errors in blurring, stats or the database still report success, since
                        // the main file is already on disk and the item already points to it.
                        downloadHandler.sendEmptyMessage(1);
                    }
                } else {
                    FlurryStats.flurryWallpaperDownloadStat(false);
                    // On failure the item keeps its server path and the back key is re-enabled by
                    // the handler.
                    downloadHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * Takes the text after the last slash of the remote path as the file name, so a path ending in
     * "/img/abc.jpg" gives "abc.jpg"; an existing local file finishes at once through message 1,
     * otherwise back is locked and the download begins.
     */
    public void downloadWallpaperPrepare(PhotoAdItem wallpaperItem) {
        String strFile = WallpaperUtils.OnlineImagesDir(this) + File.separator;
        String name = wallpaperItem.getPath().substring(wallpaperItem.getPath().lastIndexOf("/") + 1);
        File file = new File(strFile + name);
        item = wallpaperItem;
        fileName = wallpaperItem.getPath().substring(wallpaperItem.getPath().lastIndexOf("/") + 1);
        if (file.exists()) {
            item.setPath(strFile + name);
            downloadHandler.sendEmptyMessage(1);
        } else {
            backEnabled = false;
            downloadImg();
        }
    }

    @Override
    public void onBackPressed() {
        // While a download is running the back key does nothing.
        if (backEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status bar colour is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
        setContentView(R.layout.activity_ripple_select_bg);
        // initViews looks up views, so it must run after setContentView.
        initViews();
    }
}
