package galaxy.iphone.hd.wallpaper.live.screen.lock.autosaver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections whose current section header stays pinned at the top while the section
 * scrolls under it, and is pushed up by the next section's header. The adapter must be a
 * PinnedSectionedHeaderAdapter (see unnamed.PinnedHeaderAdapter).
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedSectionedHeaderAdapter extends ListAdapter {
        boolean isSectionHeader(int position);

        int getSectionForPosition(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int section);
    }

    /**
     * Called when the view with the adapter's sub-view id inside a row is clicked.
     */
    public interface OnSubViewClickListener {
        void onSubViewClick(View view, int section, int position);
    }

    private PinnedSectionedHeaderAdapter adapter;
    private View currentHeader;
    private int currentHeaderViewType = -1;
    private float headerOffset;
    private int widthMode;
    private AbsListView.OnScrollListener scrollListener;

    public PinnedHeaderListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (PinnedSectionedHeaderAdapter) adapter;
        currentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (adapter == null || adapter.getCount() == 0 || firstVisibleItem < getHeaderViewsCount()) {
            currentHeader = null;
            headerOffset = 0;
            return;
        }
        int position = firstVisibleItem - getHeaderViewsCount();
        int section = adapter.getSectionForPosition(position);
        int viewType = adapter.getSectionHeaderViewType(section);
        View reuse = (currentHeaderViewType == viewType) ? currentHeader : null;
        currentHeader = getSectionHeaderView(section, reuse);
        currentHeaderViewType = viewType;
        headerOffset = 0;

        // The next section's header pushes the pinned one up as it reaches it.
        for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
            if (adapter.isSectionHeader(i - getHeaderViewsCount()) && i != firstVisibleItem) {
                View header = getChildAt(i - firstVisibleItem);
                float headerTop = header.getTop();
                float pinnedHeaderHeight = currentHeader.getMeasuredHeight();
                header.setVisibility(VISIBLE);
                if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
                    headerOffset = headerTop - header.getHeight();
                } else if (headerTop <= 0) {
                    header.setVisibility(INVISIBLE);
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * A header of the same view type is handed back to the adapter for reuse, as ListView does
     * with its rows.
     */
    private View getSectionHeaderView(int section, View reuse) {
        View view = adapter.getSectionHeaderView(section, reuse, this);
        ensurePinnedHeaderLayout(view);
        return view;
    }

    private void ensurePinnedHeaderLayout(View header) {
        if (header.isLayoutRequested()) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), widthMode);
            int heightSpec;
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY);
            } else {
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (adapter == null || currentHeader == null) {
            return;
        }
        int saveCount = canvas.save();
        canvas.translate(0, headerOffset);
        // The pinned header is drawn within the list's own width only.
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
