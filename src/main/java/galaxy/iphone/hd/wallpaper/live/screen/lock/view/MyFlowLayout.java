/*
 * Arranges children in rows from left to right, wrapping to a new row when the next child plus its
 * margins would pass the available width. onMeasure measures the children and reports the widest
 * row and the summed row heights, unless a spec is EXACTLY. onLayout then regroups the children by
 * their measured sizes and the actual width into two parallel lists, rows and their heights at the
 * same index, and stacks the rows. Both passes cast every child's params to MarginLayoutParams,
 * and neither reads padding.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MyFlowLayout extends ViewGroup {

    /**
     * 存储所有子View
     */
    private List<List<View>> mAllChildViews = new ArrayList<>();
    /**
     * 每一行的高度
     */
    private List<Integer> mLineHeight = new ArrayList<>();

    public MyFlowLayout(Context context) {
        this(context, null);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returning MarginLayoutParams lets XML children declare margins and keeps the
     * MarginLayoutParams casts in both passes valid for them.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Both lists are cleared first so each pass rebuilds the rows from scratch; this relies on
     * onMeasure having set each child's measured size.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 清楚所有行数
        mAllChildViews.clear();
        // 清楚所有行高
        mLineHeight.clear();
        // 获得ViewGroup的宽
        int width = getWidth();

        // 行高度
        int lineHeight = 0;
        // 每一行使用的宽度
        int lineWidth = 0;

        // 合格的View假如List中
        List<View> lineViews = new ArrayList<>();
        int childCount = getChildCount();

        // 儿子的数量
        for (int i = 0; i < childCount; i++) {
            // 拿出儿子
            View childView = getChildAt(i);
            // 拿出儿子的LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            // 子View占据的宽度
            int childWidth = childView.getMeasuredWidth();
            // 子View占据的高度
            int childHeight = childView.getMeasuredHeight();
            // 换行时候的判断
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
                // 记录lineHeight,添加一行
                // 高度累加
                mLineHeight.add(lineHeight);
                // 将当前行的childViews添加到总的mViews,将其中
                mAllChildViews.add(lineViews);
                // 换行
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 宽度重置
                lineWidth = 0;
                // 新建ArrayList
                lineViews = new ArrayList<>();
            }

            // Example with width 300 and children 100 wide with a margin of 10 on each side: each
            // occupies 120, so after two children lineWidth is 240, and the third (120 + 240 = 360
            // > 300) opens a second row.
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            lineViews.add(childView);
        } // end for

        // 处理最后一行
        mLineHeight.add(lineHeight);
        // The last row is added unconditionally: with no children this gives one empty row of
        // height 0, and a first child that alone exceeds the width leaves an empty zero-height row
        // before it.
        mAllChildViews.add(lineViews);

        // 设置留存的位置
        int top = 0;

        // 获得行数
        int lineNums = mAllChildViews.size();
        for (int i = 0; i < lineNums; i++) {
            // 当前行的view
            lineViews = mAllChildViews.get(i);
            // 当前行行高
            lineHeight = mLineHeight.get(i);

            int localLeft = 0;
            int localTop = top;
            // 遍历所有孩子
            for (int j = 0; j < lineViews.size(); j++) {
                View childView = lineViews.get(j);

                // GONE children still count in the row grouping above, but they are not positioned
                // here and do not advance localLeft.
                if (childView.getVisibility() == View.GONE) {
                    continue;
                }

                MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();

                // 计算childView位置
                int childLeft = localLeft + lp.leftMargin;
                int childTop = localTop + lp.topMargin;
                int childRight = childLeft + childView.getMeasuredWidth();
                int childBottom = childTop + childView.getMeasuredHeight();

                childView.layout(childLeft, childTop, childRight, childBottom);
                localLeft += childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            top += lineHeight;
        }
    }

    /**
     * If sizeWidth is 0, every child with a positive width starts its own row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获得宽和高
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 如果是wrap_content，记录ViewGroup的宽和高
        int width = 0;
        int height = 0;

        int lineWidth = 0;
        int lineHeight = 0;
        // 子View的总数量
        int cCount = getChildCount();
        // 遍历每个View，记录每行的宽高，以及累加计算ViewGroup的高
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);

            // 测量子View的宽和高
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            // 获得子View的LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            // 子View占据的宽度
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // 子View占据的高度
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;


            // 已经达到换行的宽度
            if (lineWidth + childWidth > sizeWidth) {
                // 计算宽度
                width = Math.max(width, lineWidth);
                // 重置行宽
                lineWidth = childWidth;

                // 记录行高
                height += lineHeight;
                // On a wrap the finished row's height is added and the new row starts with this
                // child's size, so a child wider than sizeWidth sits alone on its row and can make
                // width exceed sizeWidth.
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 如果是最后一个
            if (i == cCount - 1) {
                // The final row is closed only inside the loop, so with zero children width and
                // height stay 0.
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        } // end for

        // 测量尺寸
        int measuredHeight = (modeHeight == MeasureSpec.EXACTLY) ? sizeHeight : height;
        // EXACTLY keeps the parent's size; AT_MOST and UNSPECIFIED both take the computed content
        // size, which is not clamped to sizeWidth or sizeHeight.
        int measuredWidth = (modeWidth == MeasureSpec.EXACTLY) ? sizeWidth : width;

        //给ViewGroup确定宽和高
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
