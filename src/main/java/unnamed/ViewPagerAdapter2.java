/*
 * Pages through a fixed list of prebuilt views: instantiateItem adds the view at a position to the
 * container and returns that view as the page key, destroyItem removes it again, and
 * isViewFromObject matches by identity because view and key are the same object; a null list
 * counts as zero pages.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter2 extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter2(List<View> views) {
        super();
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
