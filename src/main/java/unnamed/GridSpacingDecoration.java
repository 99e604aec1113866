/*
 * Base for the spacing decorations. It holds the gap size, column count and ad position that
 * subclasses read in getItemOffsets, where calling super first clears the rectangle to zero.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;
    /**
     * The -1 default leaves ad handling off, since the subclasses use adPosition only when it is
     * above 0.
     */
    public int adPosition = -1;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
    }

    public abstract void setAdPosition( int position );

}
