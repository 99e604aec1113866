/*
 * Shows the wallpapers passed in the "wallpaperS" intent extra in a LoopViewPage, where pages
 * scale through ScalePagerTransformer and are spaced by a 16 dp margin.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.os.Bundle;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LoopViewPage;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.viewpager.ScalePagerTransformer;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.viewpager.WelfareAdapter;

import java.util.ArrayList;

import unnamed.PhotoAdItem;
import unnamed.AppUtils;

public class ScrollPreviewActivity extends BaseActivity {

    private ArrayList<PhotoAdItem> datas;
    private LoopViewPage loopViewPager;
    private WelfareAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read back as a serialized ArrayList, and the cast is unchecked.
        datas = (ArrayList<PhotoAdItem>) getIntent().getSerializableExtra("wallpaperS");
        setContentView(R.layout.activity_scroll_preview);
        loopViewPager = (LoopViewPage)findViewById(R.id.loop_scroll_viewPager);
        adapter = new WelfareAdapter(this);
        adapter.setDatas(datas);
        // Passing true makes the pager draw pages in reverse order while the transformer runs.
        loopViewPager.setPageTransformer(true,new ScalePagerTransformer());
        loopViewPager.setPageMargin(AppUtils.dpToPx(this, 16));
        loopViewPager.setAdapter(adapter);
        // Keeps up to five pages on each side of the current one alive.
        loopViewPager.setOffscreenPageLimit(5);
    }
}
