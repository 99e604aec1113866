/*
 * Adds space under ad rows only: a child whose adapter view type is 101 gets a bottom offset of
 * half the spacing, and every other row keeps the default zero offsets.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);

        RecyclerView.Adapter adapter = parent.getAdapter();
        int type = adapter.getItemViewType(position);
        if(type==101){
            // Integer division: a spacing of 20 gives 10 pixels, and an odd spacing such as 5
            // gives 2.
            outRect.bottom = spacing / 2;
        }
    }
}
