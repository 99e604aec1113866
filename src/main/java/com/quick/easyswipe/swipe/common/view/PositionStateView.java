package com.quick.easyswipe.swipe.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swipe panel view that sits in a bottom corner of the screen: positionState 1 is the left
 * corner, 2 the right one. Subclasses draw themselves for the corner they are in.
 */
public class PositionStateView extends View {
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_RIGHT = 2;

    protected int positionState = POSITION_LEFT;

    public PositionStateView(Context context) {
        this(context, null);
    }

    public PositionStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PositionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Moves the view to the other corner's drawing and redraws it.
     */
    public void setPositionState(int state) {
        positionState = state;
        invalidate();
    }

    public boolean isLeft() {
        return positionState == POSITION_LEFT;
    }

    public boolean isRight() {
        return positionState == POSITION_RIGHT;
    }
}
