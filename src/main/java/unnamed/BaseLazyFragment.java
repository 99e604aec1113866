package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * This class is designed to perform lazy loading before functions that need to be loaded, such as partial calculations, network requests, and IO operations.
 *
 */

public abstract class BaseLazyFragment
        extends Fragment
{
    private static final String TAG = "ain";

    /**
     * Runs on create and on destroy, so a reused instance reports its first visibility again.
     */
    private void reset()
    {
        this.firstVisiblePending = true;
        this.lastVisible = false;
        this.rootView = null;
    }

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        reset();
    }

    @Override
	public void onDestroy()
    {
        super.onDestroy();

        reset();
    }

    @Override
	public void onDestroyView()
    {
        super.onDestroyView();
    }

    protected void onFragmentFirstVisible()
    {}

    protected void onFragmentVisibleChange(boolean b)
    {}

    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        // Only the first view is recorded. rootView is not cleared in onDestroyView, so a later
        // view does not rerun these callbacks.
        if (null == rootView)
        {
            rootView = view;
            // If the fragment is already visible when its view is created, the callbacks fire
            // here, because setUserVisibleHint returned early without a view.
            if (getUserVisibleHint())
            {
                if (firstVisiblePending)
                {
                    onFragmentFirstVisible();
                    firstVisiblePending = false;
                }
                onFragmentVisibleChange(true);
                lastVisible = true;
            }
        }

        // reuseView is never set to true, so super always receives the new view.
        super.onViewCreated(reuseView ? rootView : view, bundle);
    }

    // Called when the fragment's visibility to the user changes
    @Override
    public void setUserVisibleHint(boolean visible)
    {
        super.setUserVisibleHint(visible);
        // View has not been created
        if (null == rootView)
        {
            return;
        }
        // First-visible fires before the visibility change, the same order as in onViewCreated.
        if (firstVisiblePending && visible)
        {
            firstVisiblePending = false;
            onFragmentFirstVisible();
        }
        if (lastVisible != visible)
        {
            lastVisible = visible;
            onFragmentVisibleChange(lastVisible);
        }
    }

    // Reuse the contents of the view without creating it
    private boolean reuseView=false;
    // first view handed to onViewCreated
    private View rootView;
    // true until the fragment has been visible once
    private boolean firstVisiblePending = true;
    // visibility last reported to onFragmentVisibleChange
    private boolean lastVisible = false;
}
