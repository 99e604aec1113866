package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.GridView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PictureSaver;
import unnamed.TimeLineImageAdapter.TimeLineItem;

/**
 * The intruder photo taken after wrong tries is stored by PictureSaver and listed here. The camera
 * shot itself is not run: Robolectric's camera2 capture produces no image and its camera1 shot has
 * no bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class IntruderPhotoActivityTest {

    @Test
    public void savedIntruderPhotoIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        String path = PictureSaver.savePicture(app, new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, null);
        assertTrue(new File(path).isFile());

        IntruderPhotoActivity activity = Robolectric.buildActivity(IntruderPhotoActivity.class).setup().get();

        GridView grid = (GridView) activity.findViewById(R.id.time_line_list);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("file://" + path, ((TimeLineItem) grid.getAdapter().getItem(0)).getImagePath());
        assertEquals(View.GONE, activity.findViewById(R.id.noti_text).getVisibility());
    }

    @Test
    public void noPhotosShowsTheEmptyNotice() {
        IntruderPhotoActivity activity = Robolectric.buildActivity(IntruderPhotoActivity.class).setup().get();

        assertEquals(0, ((GridView) activity.findViewById(R.id.time_line_list)).getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noti_text).getVisibility());
    }
}
