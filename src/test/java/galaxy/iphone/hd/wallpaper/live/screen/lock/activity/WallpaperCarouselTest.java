package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CarouselItem;
import unnamed.PhotoAdItem;
import unnamed.WallpaperRepository;

/**
 * The wallpaper carousel's grid: a 3D wallpaper in it opens the 3D carousel preview with the list.
 * Nothing in the app opens the carousel screen itself (the main screen's "Wallpaper carousel"
 * shows "Coming soon"), so the test starts there.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCarouselTest {

    @Test
    public void threeDimensionalCellOpensItsPreviewWithTheCarouselList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File pack = new File(app.getFilesDir(), "3d_resource/sky/");
        pack.mkdirs();
        Files.write(new File(pack, "01.png").toPath(), WallpaperServer.png(64, 64));
        Files.write(new File(pack, "back.jpg").toPath(), WallpaperServer.png(64, 64));
        // the carousel as the downloaded list's carousel mode stores it
        WallpaperRepository.setCarouselList(Arrays.asList(item(1, 100, "/sdcard/wallpaper/1.jpg"),
                item(2, 104, pack.getPath() + "/")), app);

        WallpaperCarouselActivity carousel = Robolectric.buildActivity(WallpaperCarouselActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = (RecyclerView) carousel.findViewById(R.id.re_grid);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CarouselThridimenPreviewActivity.class.getName(), intent.getComponent().getClassName());
        List<CarouselItem> handedOn = (List<CarouselItem>) intent.getSerializableExtra("CarouselAdapterListInfo");
        assertEquals(2, handedOn.size());
        assertEquals(1, intent.getIntExtra("CarouselAdapterPosition", 0));
        CarouselThridimenPreviewActivity preview = Robolectric.buildActivity(CarouselThridimenPreviewActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preview.isFinishing());
        assertEquals(pack.getPath() + "/", handedOn.get(1).getPath());
    }

    private static PhotoAdItem item(int id, int type, String path) {
        PhotoAdItem item = new PhotoAdItem();
        item.setPhotoId(id);
        item.progress = type;
        item.setPath(path);
        item.setThumbPath(path);
        return item;
    }
}
