package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AppUtils;
import unnamed.PhotoAdItem;
import unnamed.PreferenceProvider;
import wallpaperserver.LocalWallpaperServer;

/**
 * The wallpaper store's lists, from the launcher's splash through the main screen's tabs and the
 * screens they open, against the wallpaper-server stand-in and its catalogue; and the main
 * screen's daily report to it.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    private LocalWallpaperServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LocalWallpaperServer.start(new File("stubs/wallpaperserver"),
                Files.createTempDirectory("s3").toFile());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTabShowsTheBannersAndRecommendedWallpapersAndScrollingLoadsTheNextPage() throws Exception {
        Activity main = mainScreen(app);
        // the theme header, the recommended header and page 1 (9 wallpapers)
        WallpaperServer.idleUntil("the home data", () -> list(main, R.id.rv) != null
                && list(main, R.id.rv).getAdapter().getItemCount() >= 11);
        RecyclerView grid = list(main, R.id.rv);
        ViewPager banners = main.findViewById(R.id.vp);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(101, openFirst(grid).getPhotoId());
        int first = grid.getAdapter().getItemCount();

        grid.smoothScrollBy(0, 100000);
        WallpaperServer.idleUntil("page 2", () -> grid.getAdapter().getItemCount() > first);
        assertEquals("Recommend,2,9", server.posts("get_topic_data").get(0).get("topic_list"));
    }

    @Test
    public void mainScreensDailyReportReachesTheServerAndIsMarkedSent() throws Exception {
        mainScreen(app);
        WallpaperServer.idleUntil("the day's report", () ->
                PreferenceProvider.getStatShared(app).getInt("used_day", 0) == AppUtils.getTodayDayInYear());
        assertTrue(server.count("stats") >= 1);
    }

    @Test
    public void findTabShowsTheFeedWithItsTags() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.find_select_btn).performClick();
        WallpaperServer.idleUntil("the feed", () -> list(main, R.id.rv_find_list) != null
                && list(main, R.id.rv_find_list).getAdapter().getItemCount() >= 8);
        RecyclerView feed = list(main, R.id.rv_find_list);
        WallpaperServer.idleUntil("the first card", () -> feed.findViewHolderForAdapterPosition(0) != null);
        // 101, "Calm sea", is the first wallpaper that review let through
        assertEquals(Arrays.asList("#sea", "#blue", "#water"),
                texts(feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tag_layout)));
        assertEquals(100, openFirst(list(main, R.id.rv_find_list)).progress);
    }

    @Test
    public void categoryTabListsCategoriesAndFiltersByTypeAndHomeButtonsOpenATypesGrid() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.rl_category).performClick();
        WallpaperServer.idleUntil("the categories", () -> visible(main, R.id.tl_tab) != null
                && ((TabLayout) visible(main, R.id.tl_tab)).getTabCount() == 4);
        TabLayout tabs = (TabLayout) visible(main, R.id.tl_tab);
        // "All" first, then the server's categories
        assertEquals("Nature", String.valueOf(tabs.getTabAt(1).getText()));
        ((View) tabs.getTabAt(1).view).performClick();
        WallpaperServer.idleUntil("the Nature grid", () -> asked("1", "0"));

        visible(main, R.id.tv_video).performClick();
        WallpaperServer.idleUntil("the Nature videos", () -> asked("1", "103"));
        WallpaperServer.idleUntil("the video cell", () -> list(main, R.id.rv) != null && list(main, R.id.rv).getAdapter().getItemCount() == 2);
        assertEquals(112, openFirst(list(main, R.id.rv)).getPhotoId());

        main.findViewById(R.id.wallpaper_selected_btn).performClick();
        WallpaperServer.idleUntil("the home header", () -> visible(main, R.id.rl_video) != null);
        visible(main, R.id.rl_video).performClick();
        Activity detail = next(app, CategoryDetailActivity.class);
        WallpaperServer.idleUntil("the video grid", () -> list(detail, R.id.rv_category_detail_list) != null
                && list(detail, R.id.rv_category_detail_list).getAdapter().getItemCount() >= 3);
        assertEquals(103, openFirst(list(detail, R.id.rv_category_detail_list)).progress);
    }

    @Test
    public void aBannerOpensItsTheme() throws Exception {
        Activity main = mainScreen(app);
        WallpaperServer.idleUntil("the banners", () -> main.findViewById(R.id.vp) != null
                && ((ViewPager) main.findViewById(R.id.vp)).getChildCount() > 0);
        ((ViewPager) main.findViewById(R.id.vp)).getChildAt(0).performClick();
        Activity theme = next(app, EventActivity.class);
        WallpaperServer.idleUntil("the theme's wallpapers", () -> server.posts("get_page_data").size() > 0);
        assertEquals("3", server.posts("get_page_data").get(0).get("obj_type"));
        RecyclerView list = list(theme, R.id.rv);
        WallpaperServer.idleUntil("the theme's grid", () -> list.getAdapter().getItemCount() >= 4);
        // theme 11 holds 101, 107, 112 and 115; theme 12 103 and 105
        String themeId = server.posts("get_page_data").get(0).get("obj_id");
        long opened = openFirst(list).getPhotoId();
        assertTrue(themeId + ": " + opened, themeId.equals("11") ? opened == 101 || opened == 107 || opened == 112 || opened == 115 : opened == 103 || opened == 105);
    }

    @Test
    public void searchShowsHotKeywordsListsMatchesAndSaysWhenNothingMatches() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.search_btn).performClick();
        Activity search = next(app, SearchActivity.class);
        assertTrue(texts(search.findViewById(R.id.hot_keywords)).contains("night"));

        EditText input = search.findViewById(R.id.et_input_text);
        input.setText("night");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = search.findViewById(R.id.rv_wallpaper);
        WallpaperServer.idleUntil("the results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() > 0);
        // "night" is a tag of 103 and 113
        assertEquals(103, openFirst(results).getPhotoId());

        input.setText("volcano");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        WallpaperServer.idleUntil("no data", () -> search.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dailyWallpapersListTheHotTopic() throws Exception {
        Activity main = mainScreen(app);
        main.findViewById(R.id.shortcut_btn).performClick();
        Activity daily = next(app, DailyWallpaperRecommend.class);
        RecyclerView list = daily.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the hot wallpapers", () -> list.getAdapter().getItemCount() >= 7);
        assertEquals("Hot,1,20", server.posts("get_topic_data").get(0).get("topic_list"));
        assertEquals(112, openFirst(list).getPhotoId());
    }

    /** Whether the app asked for the category's page of that type. */
    private boolean asked(String category, String type) {
        for (java.util.Map<String, String> post : server.posts("get_page_data")) {
            if (category.equals(post.get("obj_id")) && type.equals(post.get("type"))) {
                return true;
            }
        }
        return false;
    }

    /** The launcher's splash, on a later run, and the main screen that it opens. */
    static Activity mainScreen(Application app) {
        PreferenceProvider.getStatShared(app).edit().putBoolean("launch_guide", true).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        splash.findViewById(R.id.skip_layout).performClick();
        return next(app, Main2Activity.class);
    }

    /** The screen that the app started last, opened with the app's own intent. */
    static <T extends Activity> T next(Application app, Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Taps the list's cells from the top until one opens a wallpaper, and gives that wallpaper. */
    private PhotoAdItem openFirst(RecyclerView list) throws Exception {
        WallpaperServer.idleUntil("the cells", () -> list.findViewHolderForAdapterPosition(0) != null);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            View cell = holder == null ? null : clickable(holder.itemView);
            if (cell != null) {
                cell.performClick();
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && intent.hasExtra("wallpaper_info")) {
                    return (PhotoAdItem) intent.getSerializableExtra("wallpaper_info");
                }
            }
        }
        throw new AssertionError("no cell opens a wallpaper");
    }

    static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list with this id that is on screen (several tabs and pages may hold one). */
    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) visible(activity, id);
    }

    static View visible(Activity activity, int id) {
        return visible(activity.getWindow().getDecorView(), id);
    }

    private static View visible(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // of a pager's pages, only the selected one (no frames are drawn to scroll to it)
                if (view instanceof ViewPager && child.getLeft() != ((ViewPager) view).getCurrentItem() * view.getWidth()) {
                    continue;
                }
                View found = visible(child, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
