/*
 * Builds three fragment pages (WallpaperFragment, VrWallpaperFragment and WallpaperVideoFragment)
 * and passes them to a FragmentListAdapter attached to the layout's ViewPager. The list order is
 * the page order, so the picture list is the first page shown.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentListAdapter;
import unnamed.VrWallpaperFragment;
import unnamed.WallpaperFragment;
import unnamed.WallpaperVideoFragment;

/**
 * The lock screen's synced media lists as pages: pictures, 360° pictures and videos.
 */
public class WallPaperActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_paper);
        // Adding, removing or reordering entries here changes which pages exist and at which
        // positions.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new WallpaperFragment());
        fragments.add(new VrWallpaperFragment());
        fragments.add(new WallpaperVideoFragment());
        ((ViewPager) findViewById(R.id.vp)).setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments, this));
    }
}
