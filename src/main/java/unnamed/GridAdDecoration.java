/*
 * Adds spacing around the cells of a two-column grid whose column parity restarts after an ad.
 * Before the ad position, columns come from position % 2; after it, they come from the distance to
 * the ad. Every item gets the full spacing below it.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridAdDecoration extends GridSpacingDecoration {

    public GridAdDecoration(int spacing, int spanCount) {
        super(spacing, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (spanCount == 2) {
            int column = 0, position = parent.getChildAdapterPosition(view);
            if( adPosition > 0 ){
                // Example with spacing 20 and adPosition 5: position 3 gets left 10; position 7
                // gives (7 - 5) % 2 == 0 and also gets left 10; position 5 gets no side gap.
                if( position >= adPosition){
                    // items after the ad count their columns from the ad position
                    if( position > adPosition ){
                        if( (position - adPosition)%2 == 0 )outRect.left = spacing / 2;
                        if( (position - adPosition)%2 == 1 )outRect.right = spacing / 2;
                    }
                }else {
                    column = position % 2;
                    if (column == 0) outRect.right = spacing / 2;
                    if (column == 1) outRect.left = spacing / 2;
                }
            }else{
                column = position % 2;
                if (column == 0) outRect.right = spacing / 2;
                if (column == 1) outRect.left = spacing / 2;
            }
        }
        outRect.bottom = spacing;
    }

    @Override
    public void setAdPosition(int position) {
        adPosition = position;
    }
}
