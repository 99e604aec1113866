package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PhotoAdItem;

/** The daily wallpapers: a list loaded from the server, and its error state. */
@RunWith(RobolectricTestRunner.class)
public class DailyWallpaperRecommendTest {
    private WallpaperServer server;

    @Before
    public void setUp() throws Exception {
        server = new WallpaperServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theHotWallpapersFromTheServerAreListedAndOpenTheirPreview() throws Exception {
        server.answer("get_topic_data", "{\"status\":{\"code\":0},\"data\":{\"Hot\":[" + wallpaper(701) + "," + wallpaper(702) + "]}}");

        Activity daily = Robolectric.buildActivity(DailyWallpaperRecommend.class).setup().get();
        RecyclerView list = daily.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the list", () -> list.getAdapter().getItemCount() > 0);

        assertEquals("Hot,1,20", server.posts("get_topic_data").get(0).get("topic_list"));
        // the two wallpapers and the load-more footer
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.layout_network_error).getVisibility());
        assertEquals(View.GONE, daily.findViewById(R.id.v_loading).getVisibility());

        WallpaperServer.idleUntil("the cells", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_recommend).performClick();
        Intent opened = shadowOf(daily).getNextStartedActivity();
        assertEquals(WallpaperPerviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(702, ((PhotoAdItem) opened.getSerializableExtra("wallpaper_info")).getPhotoId());
    }

    @Test
    public void anErrorAnswerShowsTheErrorStateAndATapOnItLoadsAgain() throws Exception {
        server.answer("get_topic_data", "{\"status\":{\"code\":1,\"msg\":\"busy\"}}");

        Activity daily = Robolectric.buildActivity(DailyWallpaperRecommend.class).setup().get();
        View error = daily.findViewById(R.id.layout_network_error);
        WallpaperServer.idleUntil("the error state", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, daily.findViewById(R.id.rv).getVisibility());

        server.answer("get_topic_data", "{\"status\":{\"code\":0},\"data\":{\"Hot\":[" + wallpaper(703) + "]}}");
        error.performClick();
        RecyclerView list = daily.findViewById(R.id.rv);
        WallpaperServer.idleUntil("the list", () -> list.getVisibility() == View.VISIBLE);

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, error.getVisibility());
    }

    private String wallpaper(long id) {
        return "{\"id\":" + id + ",\"url\":\"https://img.vendor.example/wallpaper/" + id + ".jpg\","
                + "\"img_v\":\"" + server.url("img.vendor.example/thumb/" + id + ".jpg") + "\",\"type\":100,"
                + "\"is_sound\":0,\"num_of_likes\":5,\"width\":1080,\"height\":1920,\"download\":9,"
                + "\"author\":\"ann\",\"is_lock\":0}";
    }
}
