/*
 * Serves a caller-supplied list of fragments to a ViewPager, one page per entry in list order.
 * Both the page count and each page come straight from the list, which is held by reference rather
 * than copied.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter2 extends FragmentPagerAdapter
{
    private List<Fragment> fragments;

    public FragmentListAdapter2(FragmentManager fm, List<Fragment> fragments, Context context)
    {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount()
    {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return this.fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object)
    {
        return -2;
    }
}
