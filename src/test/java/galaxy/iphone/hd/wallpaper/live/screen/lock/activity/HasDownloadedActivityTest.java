package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.module.database.DownloadedWallpaperBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.DaoFactory;
import unnamed.DownloadedWallpaperDao;
import unnamed.PhotoAdItem;
import unnamed.WallpaperUtils;

/** The downloaded list: filled by the preview's download, opened from, and deleted from. */
@RunWith(RobolectricTestRunner.class)
public class HasDownloadedActivityTest {
    private Application app;
    private WallpaperServer server;
    private DownloadedWallpaperDao dao;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new WallpaperServer();
        dao = (DownloadedWallpaperDao) DaoFactory.getInstance().createItemDao(1);
        // The app opens its database once a process, so rows of earlier tests are still there.
        for (DownloadedWallpaperBean bean : dao.findAllItems()) {
            dao.deleteItem(bean);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aWallpaperDownloadedInThePreviewIsListedAndOpensFromTheList() throws Exception {
        PhotoAdItem item = WallpaperPerviewActivityTest.picture(601, "dune.png");
        byte[] png = WallpaperServer.png(108, 192);
        server.serve(item.getPath(), png);
        Activity preview = Robolectric.buildActivity(WallpaperPerviewActivity.class,
                new Intent(app, WallpaperPerviewActivity.class).putExtra("wallpaper_info", item)).setup().get();
        WallpaperServer.idleUntil("the download", () -> preview.findViewById(R.id.save_btn).getVisibility() == View.VISIBLE);
        File file = new File(WallpaperUtils.OnlineImagesDir(app), "dune.png");
        assertArrayEquals(png, Files.readAllBytes(file.toPath()));

        Activity list = Robolectric.buildActivity(HasDownloadedActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_photo_list);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperPerviewActivity.class.getName(), opened.getComponent().getClassName());
        PhotoAdItem shown = (PhotoAdItem) opened.getSerializableExtra("wallpaper_info");
        assertEquals(601, shown.getPhotoId());
        assertEquals(file.getPath(), shown.getPath());
        assertEquals("hasDownload", opened.getStringExtra("from"));
    }

    @Test
    public void deletingAWallpaperRemovesItsFileAndRow() throws Exception {
        File kept = downloaded(611, "a.png");
        File deleted = downloaded(612, "b.png");
        Activity list = Robolectric.buildActivity(HasDownloadedActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.gv_photo_list);
        int position = dao.findAllItems().get(0).photoId == 612 ? 0 : 1;

        // a selection cancelled by leaving the delete mode is not deleted later
        list.findViewById(R.id.tv_multiselect).performClick();
        grid.performItemClick(null, 1 - position, 0);
        list.findViewById(R.id.tv_multiselect).performClick();
        list.findViewById(R.id.tv_multiselect).performClick();
        grid.performItemClick(null, position, 0);
        list.findViewById(R.id.tv_delete_btn).performClick();

        assertNull(dao.findItemById(612));
        assertFalse(deleted.exists());
        assertNotNull(dao.findItemById(611));
        assertTrue(kept.exists());
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void theWallpaperInUseCannotBeDeleted() throws Exception {
        File current = downloaded(621, "c.png");
        WallpaperUtils.setScreenLockWallpaper(app, current.getPath(), "");
        Activity list = Robolectric.buildActivity(HasDownloadedActivity.class).setup().get();

        list.findViewById(R.id.tv_multiselect).performClick();
        ((GridView) list.findViewById(R.id.gv_photo_list)).performItemClick(null, 0, 0);
        list.findViewById(R.id.tv_delete_btn).performClick();

        assertEquals(app.getString(R.string.can_not_delete_this), ShadowToast.getTextOfLatestToast());
        assertNotNull(dao.findItemById(621));
        assertTrue(current.exists());
    }

    /** A wallpaper as the preview records it once downloaded. */
    private File downloaded(long id, String name) throws Exception {
        PhotoAdItem item = WallpaperPerviewActivityTest.picture(id, name);
        File file = WallpaperPerviewActivityTest.onPhone(item, WallpaperUtils.OnlineImagesDir(app));
        DownloadedWallpaperBean bean = new DownloadedWallpaperBean();
        bean.photoId = id;
        bean.type = 100;
        bean.filePath = file.getPath();
        bean.thumbPath = file.getPath();
        bean.url = item.getPath();
        dao.saveItem(bean);
        return file;
    }
}
