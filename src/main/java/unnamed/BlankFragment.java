/*
 * Supplies a page with no behaviour of its own; the blank layout is inflated without a parent, so
 * no container is attached to it.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class BlankFragment extends Fragment
{
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.blank_layout, null);
    }
}
