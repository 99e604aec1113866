/*
 * Adds spacing to a two-column list where position 0 gets no side gap and the column parity flips
 * after an ad row. Every item gets the full spacing below it.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ListAdDecoration extends GridSpacingDecoration {

    public ListAdDecoration(int spacing, int spanCount) {
        super(spacing, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (spanCount == 2) {
            int column = 0, position = parent.getChildAdapterPosition(view);
            // Example with spacing 20 and adPosition 6: position 1 gets right 10, position 2 left
            // 10 and position 6 no side gap; after the ad, position 7 gets left 10 and position 8
            // right 10.
            if( position > 0 ) {
                if( adPosition > 0 ) {
                    if( position < adPosition) {
                        if( position > 0 ){
                            column = position % 2;
                            if( column == 1 ) outRect.right = spacing / 2;
                            if( column == 0 ) outRect.left  = spacing / 2;
                        }
                    } else if( position > adPosition ){
                        column = position % 2;
                        if( column == 0 ) outRect.right = spacing / 2;
                        if( column == 1 ) outRect.left  = spacing / 2;
                    }
                }else{
                    if( position > 0 ){
                        column = position % 2;
                        if( column == 1 ) outRect.right = spacing / 2;
                        if( column == 0 ) outRect.left  = spacing / 2;
                    }
                }
            }
        }
        // Set after the column branches, so position 0 and the ad row get the bottom spacing too.
        outRect.bottom = spacing;
    }

    @Override
    public void setAdPosition(int position) {
        adPosition = position;
    }
}
