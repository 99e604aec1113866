/*
 * Adds a horizontal gap between the two columns of wallpaper cells by giving each such cell half
 * the spacing on its inner side. Other item types get no offset.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    private int lastPosition = -1;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position (NO_POSITION, -1), such as one being removed, gets no
        // offset.
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }

        // only wallpaper items (types 100, 102-105) are laid out in two columns
        if (parent.getAdapter().getItemViewType(position) == 100 || parent.getAdapter().getItemViewType(position) == 103
                || parent.getAdapter().getItemViewType(position) == 104
                || parent.getAdapter().getItemViewType(position) == 102
                || parent.getAdapter().getItemViewType(position) == 105) {
            // The column comes from position parity. With spacing 10, even positions get 5 on the
            // right and odd positions get 5 on the left, which makes a 10 px gap between
            // neighbouring cells.
            int pos = position % 2;
            if (pos == 0) {
                outRect.right = spacing / 2;
            } else if (pos == 1) {
                outRect.left = spacing / 2;
            }
        }
    }
}
