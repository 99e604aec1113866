/*
 * Runs a keyword wallpaper search screen that switches, by toggling visibility, between a keyword
 * panel of hot and history chips, a loading view, a result grid, a network-error view and an empty
 * view. A keyword comes from the typed input, a tapped chip or the launching intent. Each fresh
 * search records the keyword in a history list saved as a JSON array in preferences and asks
 * WallpaperRepository for the first page. Scrolling to the bottom of the grid calls search(true)
 * to append the next page. The scroll listener and the asynchronous callbacks share page, hasMore
 * and searchGeneration. Back presses step from the keyword panel to the results, then to a cleared
 * keyword panel, and then close the screen.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.MyFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import unnamed.ResultCallback;
import unnamed.AppUtils;
import unnamed.FlurryStats;
import unnamed.MixedAdapter;
import unnamed.PreferenceProvider;
import unnamed.SpacingItemDecoration2;
import unnamed.ToastUtils;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;

/**
 * Also serves as the click listener for the back, input, clear, history-delete and network-error
 * views, which onClick tells apart by view id.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {
    private View loadingLayout;
    private View wallpaperLayout;
    private View keywordLayout;
    private View networkErrorLayout;
    private View noDataLayout;
    private ImageView backButton;
    private EditText searchInput;
    private ImageView clearButton;
    private RecyclerView wallpaperRecycler;
    private MyFlowLayout resultHotKeyLayout;
    private MyFlowLayout hotKeywordsLayout;
    private MyFlowLayout historyKeywordsLayout;
    private ImageView historyDeleteButton;
    /**
     * Backing list shared with MixedAdapter and spanSizeLookup; a fresh result clears it and a
     * load-more appends to it.
     */
    private List<PhotoAdItem> wallpapers;
    private MixedAdapter adapter;
    private SpacingItemDecoration2 itemDecoration;
    /**
     * Set from the latest dy in onScrolled; a load-more starts only when the last movement was
     * downward.
     */
    private boolean scrolledDown = false;
    /**
     * Becomes false once a page returns fewer than pageSize items or a load-more fails, and is
     * checked before search(true) is triggered.
     */
    private boolean hasMore = true;
    /**
     * 1-based page sent with the next request; it advances only on a successful, current reply,
     * and callers reset it to 1 before a fresh search.
     */
    private int page = 1;
    /**
     * Items requested per page and also the end-of-data threshold: a reply of 20 keeps hasMore
     * true, a reply of 13 sets it false.
     */
    private int pageSize = 20;
    private WallpaperRepository wallpaperSearcher;
    /**
     * Keyword used by search(boolean); chips, the IME search action and search(boolean, String)
     * set it, and back puts it into the input again.
     */
    private String currentKeyword;
    private List<String> hotKeywords;
    private List<String> historyKeywords;
    /**
     * Only the value "tag_click", together with a non-empty intentKeyword, triggers the automatic
     * search at the end of initView.
     */
    private String fromSource;//用于区分从哪里过来的
    private String intentKeyword;
    /**
     * Bumped by every new search in search(boolean); replies from an earlier search are ignored.
     */
    private int searchGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // On API 21 and later, tints the status bar and resets the system UI flags to visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        wallpaperSearcher = new WallpaperRepository(this);
        wallpapers = new ArrayList<>();
        hotKeywords = new ArrayList<>();
        historyKeywords = new ArrayList<>();
        fromSource = getIntent().getStringExtra("from");
        intentKeyword = getIntent().getStringExtra("keyword");
        // initHotKeys must run before initView, because the chip builders inside initView read
        // hotKeywords and historyKeywords.
        initHotKeys();
        initView();
    }

    /**
     * Adds one tappable chip per hot keyword to hotKeywordsLayout and does not clear the layout
     * first; every chip shares one margin params object of 8dp left, right and bottom.
     */
    private void fillHotKeywords() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        for (int i = 0; i < hotKeywords.size(); i++) {
            final TextView keywordView = new TextView(this);
            keywordView.setHeight(AppUtils.dpToPx(this, 24));
            keywordView.setTag(i);
            keywordView.setTextSize(12);
            keywordView.setGravity(Gravity.CENTER);
            keywordView.setText(hotKeywords.get(i));
            keywordView.setPadding(AppUtils.dpToPx(this, 14), 0, AppUtils.dpToPx(this, 14), 0);
            keywordView.setTextColor(getResources().getColor(R.color.search_keywords));
            keywordView.setBackgroundResource(R.drawable.search_keywords_bg);
            hotKeywordsLayout.addView(keywordView, params);
            keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag holds the index boxed as an Integer, so the cast unboxes it; page is
                    // reset so the new keyword starts from its first page.
                    currentKeyword = hotKeywords.get((int) keywordView.getTag());
                    page = 1;
                    search(false);
                }
            });
        }
    }

    /**
     * Builds the history chips the same way as fillHotKeywords; callers clear
     * historyKeywordsLayout before refreshing it, because this method only adds.
     */
    private void fillHistoryKeywords() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        // The i <= 19 bound shows at most 20 chips, so with 25 history entries only indexes 0 to
        // 19 appear.
        for (int i = 0; i < historyKeywords.size() && i <= 19; i++) {
            final TextView keywordView = new TextView(this);
            keywordView.setHeight(AppUtils.dpToPx(this, 24));
            keywordView.setTag(i);
            keywordView.setTextSize(12);
            keywordView.setGravity(Gravity.CENTER);
            keywordView.setText(historyKeywords.get(i));
            keywordView.setPadding(AppUtils.dpToPx(this, 14), 0, AppUtils.dpToPx(this, 14), 0);
            keywordView.setTextColor(getResources().getColor(R.color.search_keywords));
            keywordView.setBackgroundResource(R.drawable.search_keywords_bg);
            historyKeywordsLayout.addView(keywordView, params);
            keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentKeyword = historyKeywords.get((int) keywordView.getTag());
                    page = 1;
                    search(false);
                }
            });
        }
    }

    /**
     * Builds the hot-keyword chips a second time, into resultHotKeyLayout, the row shown with
     * results, with the same fresh-search click behaviour.
     */
    private void fillResultKeywords() {
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(AppUtils.dpToPx(this, 8), 0, AppUtils.dpToPx(this, 8), AppUtils.dpToPx(this, 8));
        for (int i = 0; i < hotKeywords.size(); i++) {
            final TextView keywordView = new TextView(this);
            keywordView.setHeight(AppUtils.dpToPx(this, 24));
            keywordView.setTag(i);
            keywordView.setTextSize(12);
            keywordView.setGravity(Gravity.CENTER);
            keywordView.setText(hotKeywords.get(i));
            keywordView.setPadding(AppUtils.dpToPx(this, 14), 0, AppUtils.dpToPx(this, 14), 0);
            keywordView.setTextColor(getResources().getColor(R.color.search_keywords));
            keywordView.setBackgroundResource(R.drawable.search_keywords_bg);
            resultHotKeyLayout.addView(keywordView, params);
            keywordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentKeyword = hotKeywords.get((int) keywordView.getTag());
                    page = 1;
                    search(false);
                }
            });
        }
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus.
     */
    private void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Three-step back: with results loaded and the keyword panel showing, it returns to the
     * results and puts the keyword back in the input; with results showing, it discards them and
     * shows an empty keyword panel; otherwise it closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (wallpapers != null && wallpapers.size() > 0 && keywordLayout.getVisibility() == View.VISIBLE) {
            hideKeyboard();
            keywordLayout.setVisibility(View.GONE);
            wallpaperLayout.setVisibility(View.VISIBLE);
            searchInput.setText(currentKeyword);
        } else if (wallpaperLayout.getVisibility() == View.VISIBLE) {
            keywordLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            wallpaperLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            // With the list empty and the grid hidden, the next back press reaches the closing
            // branch.
            wallpapers.clear();
            searchInput.setText("");
            currentKeyword = "";
        } else {
            // The repository is destroyed only on this exit path.
            wallpaperSearcher.destroy();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            // Tapping the input reopens the keyword panel over any result, loading or error view,
            // and keeps the result list so that back can return to it.
            case R.id.et_input_text:
                keywordLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                wallpaperLayout.setVisibility(View.GONE);
                networkErrorLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                break;

            case R.id.iv_text_delete:
                searchInput.setText("");
                break;

            // Clears history in memory, on screen and in preferences; because an empty string is
            // stored, initHotKeys skips parsing on the next start.
            case R.id.iv_history_delete:
                historyKeywords.clear();
                historyKeywordsLayout.removeAllViews();
                PreferenceProvider.getStatShared(this).edit().putString("history_keywords", "").commit();
                break;

            // Retry runs search(false) again with currentKeyword and page unchanged, so it asks
            // for the same page that failed.
            case R.id.network_error_layout:
                search(false);
                break;
        }
    }

    /**
     * Loads hot keywords and history from the stat preferences, each stored as a JSON string
     * array. Missing hot keywords fall back to a built-in list of six. A parse error is logged,
     * and any entries read before the error are kept.
     */
    public void initHotKeys() {
        SharedPreferences settings = PreferenceProvider.getStatShared(this);
        String jHot = settings.getString("hot_keywords", "");
        if (TextUtils.isEmpty(jHot)) {
            hotKeywords.add("Son Goku");
            hotKeywords.add("naruto");
            hotKeywords.add("Vegeta");
            hotKeywords.add("Overwatch");
            hotKeywords.add("Uchiha Sasuke");
            hotKeywords.add("Uzumaki Naruto");
        } else {
            try {
                JSONArray arrayHot = new JSONArray(jHot);
                for (int i = 0; i < arrayHot.length(); i++) {
                    hotKeywords.add(arrayHot.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // History has no default, so an absent or empty value leaves historyKeywords empty.
        String jHistory = settings.getString("history_keywords", "");
        if (!TextUtils.isEmpty(jHistory)) {
            try {
                JSONArray arrayHistory = new JSONArray(jHistory);
                for (int i = 0; i < arrayHistory.length(); i++) {
                    historyKeywords.add(arrayHistory.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a fresh search for the keyword from the intent, through the overload that takes the
     * keyword as an argument.
     */
    public void doDefaultSearch() {
        search(false, intentKeyword);
    }

    /**
     * Looks up the views, wires their listeners and builds the two-column grid with its adapter
     * and load-more listener. It then fills the three chip rows and may start a search, so the
     * lists must already exist when it is called.
     */
    public void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        wallpaperLayout = findViewById(R.id.wallpaper_layout);
        keywordLayout = findViewById(R.id.keyword_layout);
        networkErrorLayout = findViewById(R.id.network_error_layout);
        networkErrorLayout.setOnClickListener(this);
        noDataLayout = findViewById(R.id.no_data_layout);

        backButton = (ImageView) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        searchInput = (EditText) findViewById(R.id.et_input_text);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the IME search action is consumed: a blank trimmed keyword shows a toast
                // instead of searching, and the keyboard is hidden either way. Other actions
                // return false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchInput.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showToast(SearchActivity.this, "Please input keyword");
                    } else {
                        currentKeyword = keyword;
                        page = 1;
                        search(false);
                    }
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the clear button only while the input has text; INVISIBLE keeps its space
                // in the layout.
                if (searchInput.getText().toString().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        searchInput.setOnClickListener(this);
        clearButton = (ImageView) findViewById(R.id.iv_text_delete);
        clearButton.setOnClickListener(this);
        wallpaperRecycler = (RecyclerView) findViewById(R.id.rv_wallpaper);
        adapter = new MixedAdapter(this, wallpapers);
        // Two spans per row; spanSizeLookup decides whether an item takes one column or the whole
        // row.
        GridLayoutManager gm = new MGridLayoutManager(this, 2);
        gm.setSpanSizeLookup(spanSizeLookup);
        wallpaperRecycler.setLayoutManager(gm);
        itemDecoration = new SpacingItemDecoration2(AppUtils.dpToPx(this, 8));
        wallpaperRecycler.addItemDecoration(itemDecoration);
        wallpaperRecycler.setAdapter(adapter);
        wallpaperRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                    int totalItemCount = linearLayoutManager.getItemCount();
                    // Load-more fires when scrolling stops with the last item completely visible
                    // after a downward movement; for example, with getItemCount() of 21, position
                    // 20 must be fully on screen.
                    if (lastVisibleItem == (totalItemCount - 1) && scrolledDown) {
                        if (adapter != null) {
                            if (hasMore) {
                                // Skipped while the adapter reports a load in progress; onLoading
                                // is called before search(true), and the callbacks later call
                                // onLoadComplete or disableLoadingMore.
                                if (!adapter.isLoading()) {
                                    adapter.onLoading();
                                    FlurryStats.flurryRecommend();
                                    search(true);
                                }
                            } else {
                                // With no more pages, the adapter is told to stop offering
                                // load-more.
                                adapter.disableLoadingMore();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of zero or less counts as not downward, so an upward final movement blocks
                // load-more.
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        });

        hotKeywordsLayout = (MyFlowLayout) findViewById(R.id.hot_keywords);
        historyKeywordsLayout = (MyFlowLayout) findViewById(R.id.history_keywords);
        resultHotKeyLayout = (MyFlowLayout) findViewById(R.id.result_hot_key_layout);
        historyDeleteButton = (ImageView) findViewById(R.id.iv_history_delete);
        historyDeleteButton.setOnClickListener(this);
        // The chip rows are filled only after all three flow layouts have been found.
        fillHotKeywords();
        fillHistoryKeywords();
        fillResultKeywords();

        if ("tag_click".equals(fromSource) && !TextUtils.isEmpty(intentKeyword)) {
            doDefaultSearch();
        }
    }

    /**
     * Fresh-search variant that takes the keyword as an argument. A new keyword goes to the end of
     * history, and the whole list is saved. It leaves searchGeneration unchanged, and its
     * callbacks apply any reply that arrives while the activity is not finishing.
     */
    public void search(final boolean loadMore, final String keyword) {
        hideKeyboard();
        if (!loadMore) {
            currentKeyword = keyword;
            keywordLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            searchInput.setText(currentKeyword);
            if (!historyKeywords.contains(currentKeyword)) {
                historyKeywords.add(currentKeyword);
                try {
                    JSONArray arrayHistory = new JSONArray();
                    for (int i = 0; i < historyKeywords.size(); i++) {
                        arrayHistory.put(historyKeywords.get(i));
                    }
                    PreferenceProvider.getStatShared(this).edit().putString("history_keywords", arrayHistory.toString()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                historyKeywordsLayout.removeAllViews();
                fillHistoryKeywords();
            }
        }
        wallpaperSearcher.searchWallpaper(currentKeyword, page, pageSize, new ResultCallback<List<PhotoAdItem>>() {
            @Override
            public void onSuccess(List<PhotoAdItem> wallpaper) {
                // Replies that arrive after finish() are dropped, so the views of a closing
                // activity are not touched.
                if (isFinishing()) {
                    return;
                }
                // page advances only on success, so a retry after a failure asks for the same
                // page.
                page++;
                // A short page ends paging: with pageSize 20, a reply of 20 items keeps hasMore
                // true and a reply of 7 sets it false.
                if (wallpaper.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                if (!loadMore) {
                    wallpapers.clear();
                }
                wallpapers.addAll(wallpaper);
                adapter.notifyDataSetChanged();
                if (!loadMore) {
                    loadingLayout.setVisibility(View.GONE);
                    wallpaperLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.onLoadComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (isFinishing()) {
                    return;
                }
                if (loadMore) {
                    hasMore = false;
                    adapter.disableLoadingMore();
                } else {
                    // Error code 999 shows the network-error view, which retries when tapped; any
                    // other code shows the no-data view.
                    if (errorCode == 999) {
                        loadingLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Main search path. With loadMore false it starts a fresh search for currentKeyword: it bumps
     * searchGeneration, shows the loading view, puts a new keyword at the front of history and
     * saves up to 20 entries. With loadMore true it only requests the next page. Either way, the
     * reply is applied only if no fresh search started after this request.
     */
    public void search(final boolean loadMore) {
        hideKeyboard();
        if (!loadMore) {
            // Only fresh searches bump the generation; load-more requests share the generation of
            // the search whose results they extend.
            searchGeneration++;
            keywordLayout.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Shows the searched keyword in the input, for example after a chip was tapped.
            searchInput.setText(currentKeyword);
            if (!historyKeywords.contains(currentKeyword)) {
                // Inserting at index 0 puts the newest keyword first; a keyword already in the
                // list keeps its place.
                historyKeywords.add(0, currentKeyword);
                try {
                    JSONArray arrayHistory = new JSONArray();
                    // Saves only the first 20 entries while the in-memory list keeps all of them,
                    // so with 21 in memory, 20 are stored.
                    for (int i = 0; i < historyKeywords.size() && i <= 19; i++) {
                        arrayHistory.put(historyKeywords.get(i));
                    }
                    PreferenceProvider.getStatShared(this).edit().putString("history_keywords", arrayHistory.toString()).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chips are rebuilt from scratch, because fillHistoryKeywords does not clear
                // the layout itself.
                historyKeywordsLayout.removeAllViews();
                fillHistoryKeywords();
            }
        }
        // Captured before the request so the callback can detect a newer fresh search: if 3 is
        // captured and the user searches again, searchGeneration becomes 4 and this reply is
        // ignored.
        final int generation = searchGeneration;
        wallpaperSearcher.searchWallpaper(currentKeyword, page, pageSize, new ResultCallback<List<PhotoAdItem>>() {
            @Override
            public void onSuccess(List<PhotoAdItem> wallpaper) {
                if (isFinishing()) {
                    return;
                }
                // A stale load-more still ends the adapter's loading state so that a later
                // load-more can start; a stale fresh reply changes nothing, because the newer
                // search owns the views.
                if (generation != searchGeneration) {
                    if (loadMore) {
                        adapter.onLoadComplete();
                    }
                    return;
                }
                page++;
                if (wallpaper.size() < pageSize) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }

                if (!loadMore) {
                    wallpapers.clear();
                }
                // Clearing the recycled view pool discards cached view holders, so the updated
                // items are bound to newly created ones.
                wallpaperRecycler.getRecycledViewPool().clear();
                wallpapers.addAll(wallpaper);
                adapter.notifyDataSetChanged();
                if (!loadMore) {
                    loadingLayout.setVisibility(View.GONE);
                    wallpaperLayout.setVisibility(View.VISIBLE);
                } else {
                    adapter.onLoadComplete();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (isFinishing()) {
                    return;
                }
                if (generation != searchGeneration) {
                    if (loadMore) {
                        adapter.onLoadComplete();
                    }
                    return;
                }
                // A failed load-more ends paging for this keyword; hasMore becomes true again only
                // after a later full page succeeds.
                if (loadMore) {
                    hasMore = false;
                    adapter.disableLoadingMore();
                } else {
                    if (errorCode == 999) {
                        loadingLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.GONE);
                        networkErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        wallpaperLayout.setVisibility(View.GONE);
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Gives one column to items whose progress is 100, 102, 103, 104 or 105. Every other item, and
     * any position past the end of wallpapers, gets the full two-column row; with 20 wallpapers,
     * position 20 gets 2.
     */
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

        public int getSpanSize(int pos) {
            // A negative position gets a single span instead of indexing the list.
            if (pos < 0) {
                return 1;
            }

            if (pos < wallpapers.size()) {
                int type = wallpapers.get(pos).progress;
                // feed item types take one column, the rest span the full row
                switch (type) {
                    case 100:
                    case 103:
                    case 102:
                    case 104:
                    case 105:
                        return 1;
                }
            }
            return 2;
        }
    };

    /**
     * Grid layout manager that catches and logs any exception from
     * GridLayoutManager.onLayoutChildren instead of letting it reach the caller.
     */
    public class MGridLayoutManager extends GridLayoutManager {

        public MGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public MGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
