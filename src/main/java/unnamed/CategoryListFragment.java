/*
 * Shows wallpaper categories as scrollable tabs over a ViewPager of child fragments, switching
 * between loading, error and content views around a single category request. onCreateView inflates
 * once, wires the views in initViews and starts loadCategories. The repository answers through
 * categoryCallback, which on success builds one child fragment and one tab title per category
 * behind a leading synthetic tab, then refreshes the pager adapter. The adapter reads those same
 * two lists, so they must grow together. Tapping the error view retries the request, and the
 * upload button opens the upload screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.UploadWallpaperActivity;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.fragment.CategoryChildFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment
        implements View.OnClickListener
{

    /**
     * Pager adapter backed by childFragments and tabTitles; index i in both lists must describe
     * the same category, which is why onSuccess appends to both in the same order.
     */
    class CategoryPagerAdapter
            extends FragmentPagerAdapter
    {

        public int getCount()
        {
            return childFragments.size();
        }

        public Fragment getItem(int i)
        {
            return (Fragment) childFragments.get(i);
        }

        public CharSequence getPageTitle(int i)
        {
            return (CharSequence) tabTitles.get(i);
        }

        public CategoryPagerAdapter(FragmentManager fragmentmanager)
        {
            super(fragmentmanager);
        }
    }


    /**
     * Only builds the callbacks; they touch views that initViews assigns, so they are meant to run
     * after onCreateView.
     */
    public CategoryListFragment()
    {
        categoryCallback = new ResultCallback<List<ItemInfo2>>()
        {

            @Override
            public void onFailure(int errorCode, String message)
            {
                // The error view is shown after a 500 ms delay rather than at once; any exception
                // here, such as loadingView not yet being set, is swallowed and leaves the views
                // as they were.
                try
                {
                    loadingView.postDelayed(new Runnable() {
						@Override
						public void run ()
                        {
							// Each view is null-checked separately, so one missing view does not
							// stop the others from being updated.
							try
							{
								if (loadingView != null) {
									loadingView.setVisibility(View.GONE);
								}
								if (errorView != null) {
									errorView.setVisibility(View.VISIBLE);
								}
								if (contentView != null) {
									contentView.setVisibility(View.GONE);
								}
							}catch (Exception e){}
						}}, 500L);
                }
                catch (Exception e)
                {

                }


            }

            @Override
            public void onSuccess(List<ItemInfo2> categoryList)
            {
                try
                {
                    // The cast expects the repository to return an ArrayList; any exception in
                    // this block is caught below, leaving the views as loadCategories set them.
                    categories = (ArrayList) categoryList;
                    // A null or empty list is handled like a failure and shows the error view, but
                    // without the delay used in onFailure.
                    if (categories != null && categories.size() > 0) {
                        // A synthetic first tab with id 0 and types "100,102,103" goes before
                        // the server categories and is the selected one.
                        ItemInfo2 category = new ItemInfo2();
                        category.width = 0;
                        category.title = getString(R.string.all);
                        category.description = "100,102,103";
                        CategoryChildFragment categorychildfragment = CategoryChildFragment.getInstance(category);
                        childFragments.add(categorychildfragment);
                        tabTitles.add(category.title);

                        // Passing true selects the synthetic tab, so it sits at index 0 and server
                        // categories follow at 1..n in response order; for example three server
                        // categories give four pages.
                        tabLayout.addTab(tabLayout.newTab().setText(category.title), true);

                        for (int i = 0; i < categories.size(); i++) {
                            ItemInfo2 category1 = (ItemInfo2) categories.get(i);
                            CategoryChildFragment categorychildfragment1 = CategoryChildFragment.getInstance(category1);
                            childFragments.add(categorychildfragment1);
                            tabTitles.add(category1.title);

                            tabLayout.addTab(tabLayout.newTab().setText(category1.title));
                        }

                        loadingView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);

                        // Tells the pager the page count changed, so it asks getCount and getItem
                        // again and creates the new child fragments.
                        pagerAdapter.notifyDataSetChanged();
                    }
					else{
						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.VISIBLE);
						contentView.setVisibility(View.GONE);
					}
                }
                catch (Exception e) {



                }

            }
        };
        tabSelectedListener = new TabLayout.OnTabSelectedListener()
        {

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

        };




    }

    /**
     * Must run after rootView is inflated and before loadCategories, which toggles the views
     * looked up here; the lists and adapter start empty and only the callback fills them.
     */
    private void initViews()
    {
        errorView = rootView.findViewById(R.id.layout_network_error);
        contentView = rootView.findViewById(R.id.ll_content);
        loadingView = rootView.findViewById(R.id.v_loading);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tl_tab);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp);
        errorView.setOnClickListener(this);

        // Indicator height is 4 dp converted to pixels for the current screen density.
        tabLayout.setSelectedTabIndicatorHeight(AppUtils.dpToPx(getContext(), 4));
        tabTitles = new ArrayList<String>();
        childFragments = new ArrayList<CategoryChildFragment>();
        pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // Page selection logs the category's width field to the stats helper; for the synthetic
        // first tab that value is 0.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                ItemInfo2 category = ((CategoryChildFragment)childFragments.get(i)).getCategory();
                if (category != null) {
                    FlurryStats.flurryCategoryId(category.width);
                }
            }
        });


        // Links the tab strip to the pager, so selecting a tab changes the page and swiping
        // changes the selected tab.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        tabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.tab_text_normal),
                ContextCompat.getColor(getContext(), R.color.tab_text_selector));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.main_bg_20180207));

        uploadButton = rootView.findViewById(R.id.upload_btn);
        uploadButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), UploadWallpaperActivity.class);
                startActivity(intent);
            }
        });




    }

    /**
     * Resets the screen to the loading state before requesting; the repository is created on first
     * use and reused on later retries until onDestroy.
     */
    private void loadCategories()
    {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);

        if (categoryLoader == null) {
            categoryLoader = new WallpaperRepository(getContext());
        }
        categoryLoader.getCategoryList(categoryCallback);

    }

    /**
     * Only the error view is registered with this listener, so a tap there is a retry of the
     * category request.
     */
    public void onClick(View v)
    {
        if(v.getId()==R.id.layout_network_error){
            loadCategories();
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle saveInstanceState)
    {
        // rootView is kept across view recreation, so inflation, view setup and the request happen
        // once per fragment instance, and later calls return the same view.
        if (rootView == null)
        {
            rootView = inflator.inflate(R.layout.fragment_category, container, false);
            initViews();
            loadCategories();
        }
        return ((View) (rootView));
    }

    /**
     * destroy is called only if a request was ever started, since the repository is created lazily
     * in loadCategories.
     */
    public void onDestroy()
    {
        if (categoryLoader != null)
        {
            categoryLoader.destroy();
        }
        super.onDestroy();
    }

    @Override
	public void onResume()
    {
        super.onResume();
    }






    private ArrayList<String> tabTitles;
    private ArrayList<CategoryChildFragment> childFragments;
    private CategoryPagerAdapter pagerAdapter;
    private WallpaperRepository categoryLoader;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ResultCallback<List<ItemInfo2>> categoryCallback;
    private ArrayList<ItemInfo2> categories;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    private View rootView;
    private View loadingView;
    private View errorView;
    private View contentView;
    private View uploadButton;
}
