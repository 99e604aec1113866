/*
 * Builds a square grid of mCount by mCount lock cells on first measure and turns a finger drag
 * across them into a pattern of cell ids. Each cell is a LionLockView inside a RelativeLayout
 * wrapper whose id is its index plus one. Touch moves hit-test the wrappers, append new ids to
 * mChoose, extend mPath and enlarge the cell. dispatchDraw paints that path plus a guide line to
 * the finger. On finger up, either the gesture-set listener handles the pattern (type 1) or the id
 * string is compared with the password from remoteActions, and the results go to the two listener
 * interfaces. ACTION_DOWN resets state before each gesture, and touches are refused while
 * mTryTimes is zero.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.ShaderHelper;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.SvgShader;

import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceEditor;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class LionLockViewGroupBAK extends RelativeLayout {
    private static final String TAG = "ShaderImageViewGroup";
    private int mCount = 4; // 每行/每列圆的个数
    public static final String ERROR = "error";
    private int mWidth; // 容器的宽
    private int mHeight; // 容器的高
    private int mShaderImageViewWidth; // 每个圆的实际宽度
    private int mMarginBetweenLockView = 30; // 每个圆之间的间隔距离
    /**
     * Centre of the most recently chosen cell, start point of the guide line; dispatchDraw skips
     * the line while either coordinate is 0.
     */
    private int mLastPathX;
    private int mLastPathY;
    private int mNoFingerInnerCircleColor = 0xff939090;// 未手指触摸的时候圆心的颜色
    private int mNoFingerOuterCircleColor = 0xffe0dbdb;// 未手指触摸的时候圆外层的颜色
    private int mFingerOnColor = 0xff378fc9;// 手指触摸的时候圆心和圆外层的颜色
    private int mFingerUpColor = 0xffff0000;// 手指抬起时的颜色
    private Paint mPaint;
    private Path mPath;
    /**
     * End point of the guide line: the finger while moving, the last chosen centre after finger
     * up.
     */
    private Point mTmpTarget = new Point();
    /**
     * Created once in onMeasure; a wrapper with id k holds the view at index k - 1.
     */
    private LionLockView[] LionLockViews;
    private int LionLockShapeIndex = 22;
    private RelativeLayout[] LionLockViewsContents;
    /**
     * Ids of chosen cells in selection order, each at most once per gesture.
     */
    private List<Integer> mChoose = new ArrayList<Integer>();
    /**
     * Replaced in the constructor when a stored gesture string exists.
     */
    private int[] mAnswer = {1, 2, 5, 8}; // Default drawing sequence
    private int mTryTimes = 4;// 默认可以尝试的次数
    private LionLockViewListener monLionLockViewListener;

    /**
     * Value from changeType(); 1 sends finger-up to the gesture-set flow instead of the password
     * check.
     */
    private int type = 0;

    private String mShapeIndex = "";
    private int mShapeColor = Color.parseColor("#55ffffff");
    private int mShapeBorderColor = Color.parseColor("#ffffff");
    private int mBorderWidth = 4;
    /**
     * Supplies the stored password and vibration flag; while null there is no vibration and
     * checkAnswers reports a mismatch.
     */
    private RemoteActions remoteActions;
    private PreferenceEditor mPrefs;

    private Context mContext;

    public LionLockViewGroupBAK(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public LionLockViewGroupBAK(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LionLockViewGroup, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 4: // 圆的个数
                    mCount = a.getInt(attr, 3);
                    break;

                case 5: // 可以尝试的次数
                    mTryTimes = a.getInt(attr, 5);
                    break;
            }
        }
        a.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPath = new Path();
        //从本地偏好读取手势密码，通过解析字符串赋值给mAnswer[]
        mPrefs = new PreferenceEditor(context);
        // Each character becomes one digit, e.g. "3698" gives {3, 6, 9, 8}; a non-digit character
        // makes Integer.parseInt throw NumberFormatException.
        if (mPrefs.getStringOrNull("gesture_string") != null) {
            String str = mPrefs.getStringOrNull("gesture_string");
            char[] chars = str.toCharArray();
            mAnswer = null;
            mAnswer = new int[chars.length];
            for (int i = 0; i < chars.length; i++) {
                mAnswer[i] = Integer.parseInt(new Character(chars[i])
                        .toString().toString());
            }
        }
    }

    /**
     * Resizes a cell to scale times the cell width, centred in its wrapper, and gives the shape
     * helper the same width so the drawn shape matches, e.g. a 160 px cell at 0.9 becomes 144 by
     * 144.
     */
    private void SetLionLockViewScaleVibrator(LionLockView arr, float scale) {
        // Only the enlarge-on-select scale of 0.9 vibrates; the 0.8 resting scale used by reset
        // and layout never does. Without remoteActions there is no vibration.
        if (scale == 0.9f && remoteActions != null && remoteActions.getVibrateStatu()) {
            Vibrator vib = (Vibrator) arr.getContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            // Pattern {0, 30}: no delay, then 30 ms of vibration; repeat index -1 plays it once.
            vib.vibrate(new long[]{0, 30}, -1);
        }
        LayoutParams rs = new LayoutParams(
                (int) (mShaderImageViewWidth * scale),
                (int) (mShaderImageViewWidth * scale));
        rs.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        arr.getPathHelper().setShapeWith(
                (int) (mShaderImageViewWidth * scale));
        arr.setLayoutParams(rs);
    }

    /**
     * Uses the smaller measured side for both width and height so the grid stays square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mHeight = mWidth;
        // The grid is built only on the first measure, so mCount, shape name, shape colour or
        // border width changed later do not rebuild existing cells.
        if (LionLockViews == null) {
            LionLockViews = new LionLockView[mCount * mCount];
            LionLockViewsContents = new RelativeLayout[mCount * mCount];
            // mCount cells plus mCount + 1 gaps of a quarter cell fill the width: n*w + (n+1)*w/4
            // = W, so w = 4W/(5n+1). With W = 840 and n = 4, w = 160 and the margin is 40; 4*160 +
            // 5*40 = 840.
            mShaderImageViewWidth = (int) (4 * mWidth * 1.0f / (5 * mCount + 1));
            mMarginBetweenLockView = (int) (mShaderImageViewWidth * 0.25);
            // Line width is 15% of a cell, 24 px in that example.
            mPaint.setStrokeWidth(mShaderImageViewWidth * 0.15f);
            for (int i = 0; i < LionLockViews.length; i++) {
                LionLockViewsContents[i] = new RelativeLayout(getContext());
                LionLockViews[i] = new LionLockView(getContext()) {
                    @Override
                    protected ShaderHelper createImageViewHelper() {

                        return new SvgShader(
                                SHAPETYPE.valueOf("CIRCLE")
                                        .ordinal(), false);

                    }
                };
                // Uses the shape name from setShapeByName, or CIRCLE when empty; a name that is
                // not a SHAPETYPE constant makes valueOf throw IllegalArgumentException.
                int LionLockShapeIndex = LionLockView.SHAPETYPE.valueOf(
                        !"".equals(mShapeIndex)
                                && mShapeIndex != null ? mShapeIndex : "CIRCLE")
                        .ordinal();
                LionLockViews[i].SetShaderIndex(LionLockShapeIndex);
                // Ids are 1-based; RIGHT_OF and BELOW below refer to them and touch handling maps
                // them back with cId - 1.
                LionLockViewsContents[i].setId(i + 1);
                LionLockViews[i].setId(i + 1);
                // 设置布局参数
                LayoutParams lp = new LayoutParams(mShaderImageViewWidth,
                        mShaderImageViewWidth);
                // Cells outside the first column go right of the previous wrapper, and cells past
                // the first row go below the wrapper mCount positions earlier.
                if (i % mCount != 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF,
                            LionLockViewsContents[i - 1].getId());
                    LionLockViewsContents[i - 1].removeAllViews();
                    LionLockViewsContents[i - 1].addView(LionLockViews[i - 1]);
                }
                if (i > mCount - 1) {
                    lp.addRule(RelativeLayout.BELOW,
                            LionLockViewsContents[i - mCount].getId());
                    LionLockViewsContents[i - mCount].removeAllViews();
                    LionLockViewsContents[i - mCount]
                            .addView(LionLockViews[i - mCount]);
                }
                // Every cell gets right and bottom margins, the first row a top margin and the
                // first column a left margin; with n = 4, cell 0 gets all four and cell 5 only
                // right and bottom.
                int right = mMarginBetweenLockView, bottom = mMarginBetweenLockView, top = 0, left = 0;
                if (i >= 0 && i < mCount) {
                    top = mMarginBetweenLockView;
                }
                if (i % mCount == 0) {
                    left = mMarginBetweenLockView;
                }
                lp.setMargins(left, top, right, bottom);
                // Cells rest at 0.8 of the cell width; 0.9 marks a chosen cell.
                SetLionLockViewScaleVibrator(LionLockViews[i], 0.8F);
                LionLockViews[i].setMode(LionLockView.Mode.STATUS_NO_FINGER,
                        mShapeColor);
                addView(LionLockViewsContents[i], lp);
                LionLockViewsContents[i].addView(LionLockViews[i]);

                LionLockViews[i].setBorderWidth(mBorderWidth);
                LionLockViews[i].setBorderColor(Color.parseColor("#44FFFFFF"));

            }

        }

    }

    /**
     * Accepts a point only inside the child shrunk by 15% of the cell width on every side, so gaps
     * and edges select nothing; with a 160 px cell at 0..160, x must lie in 24..136.
     */
    private boolean checkPositionInChild(View child, int x, int y) {
        int padding = (int) (mShaderImageViewWidth * 0.15);
        int left = child.getLeft(), right = child.getRight();
        int top = child.getTop(), bottom = child.getBottom();
        if (x >= left + padding && x <= right - padding && y >= top + padding
                && y <= bottom - padding) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first wrapper containing the point, or null when the point is in a gap or
     * padding.
     */
    private RelativeLayout getChildIdByPos(int x, int y) {
        for (RelativeLayout child : this.LionLockViewsContents) {
            if (checkPositionInChild(child, x, y)) {
                return child;
            }
        }
        return null;
    }

    /**
     * The path is drawn after the children so it lies over the cells.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }

        if (mChoose.size() > 0) {
            if (mLastPathX != 0 && mLastPathY != 0)
                canvas.drawLine(mLastPathX, mLastPathY, mTmpTarget.x,
                        mTmpTarget.y, mPaint);
        }
    }

    /**
     * Returning false once mTryTimes is zero cuts this group and its cells off from touches;
     * otherwise the parent is told not to intercept, so it cannot take over the drag.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTryTimes == 0) {
            return false;
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @SuppressWarnings("unused")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // getAction() keeps the pointer-index bits, so only the plain DOWN, MOVE and UP values
        // match the cases below.
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                mPaint.setColor(mFingerOnColor);
                mPaint.setAlpha(50);
                RelativeLayout child = getChildIdByPos(x, y);
                if (child != null) {
                    int cId = child.getId();
                    // A cell already in the pattern only moves the guide line.
                    if (!mChoose.contains(cId)) {
                        mChoose.add(cId);

                        SetLionLockViewScaleVibrator(
                                LionLockViews[cId - 1], 0.9F);
                        LionLockViews[cId - 1].setMode(
                                LionLockView.Mode.STATUS_FINGER_ON,
                                -1);
                        if (monLionLockViewListener != null) {
                            monLionLockViewListener.onBlockSelected(cId);
                        }

                        // 记录上一次选中的位置
                        mLastPathX = child.getLeft() / 2 + child.getRight() / 2;
                        mLastPathY = child.getTop() / 2 + child.getBottom() / 2;

                        // The first chosen cell starts a new subpath; each later one adds a
                        // segment from the previous centre.
                        if (mChoose.size() == 1) {
                            // 当前添加为第一个
                            mPath.moveTo(mLastPathX, mLastPathY);
                        } else {
                            // 非第一个，将两者使用线连上
                            mPath.lineTo(mLastPathX, mLastPathY);
                        }
                    }
                    // Runs on each move over any cell, chosen or not.
                    if (mChoose.size() > 0) {
                        if (mOnGestureSetListener != null) {
                            mOnGestureSetListener.refreshStartUi();
                        }
                    }
                }
                // 指引线的终点
                mTmpTarget.x = x;
                mTmpTarget.y = y;
                break;
            case MotionEvent.ACTION_UP:
                mPaint.setColor(mFingerUpColor);
                mPaint.setAlpha(50);
                if (mOnGestureSetListener != null) {
                    type = mOnGestureSetListener.changeType();
                }
                if (type == 1) {
                    if (mOnGestureSetListener != null) {
                        mOnGestureSetListener.onPatternStart();
                        if (mOnGestureSetListener.isChangePaint()) {
                            mPaint.setColor(mFingerOnColor);
                            mPaint.setAlpha(50);
                        } else {
                            mPaint.setColor(mFingerUpColor);
                            mPaint.setAlpha(50);
                            changeItemMode();
                        }
                    }
                } else {
                    // onGestureEvent fires only when at least one cell was chosen; a try count of
                    // zero then reports onUnmatchedExceedBoundary, and dispatchTouchEvent blocks
                    // later touches.
                    if (monLionLockViewListener != null && mChoose.size() > 0) {
                        monLionLockViewListener.onGestureEvent(checkAnswer());

                        mTryTimes = getUnMatchExceedBoundary();
                        if (mTryTimes == 0)
                            monLionLockViewListener.onUnmatchedExceedBoundary();
                    }
                    // A matching pattern asks the gesture-set listener to start its next screen.
                    boolean isChoosed = checkAnswers();
                    if (isChoosed) {
                        if (mOnGestureSetListener != null) {
                            mOnGestureSetListener.startIntent(true);
                        }
                    }
                }
                // Collapses the guide line onto the last chosen centre so nothing trails after the
                // finger lifts.
                mTmpTarget.x = mLastPathX;
                mTmpTarget.y = mLastPathY;
                // Chosen cells return to the resting size in finger-up mode whatever the outcome.
                changeItemMode();
                break;
        }
        // Returning true keeps MOVE and UP events coming after DOWN.
        invalidate();
        return true;

    }

    @SuppressLint("ResourceType")
    private void changeItemMode() {
        for (RelativeLayout child : this.LionLockViewsContents) {
            if (mChoose.contains(child.getId())) {
                SetLionLockViewScaleVibrator(
                        LionLockViews[child.getId() - 1], 0.8F);
                LionLockViews[child.getId() - 1].setMode(
                        LionLockView.Mode.STATUS_FINGER_UP,
                        -1);
            }
        }
    }

    private boolean checkAnswer() {


        boolean ret = false;
        if (checkAnswers()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Compares patternToString() with remoteActions' password; a null password or different length
     * fails at once. Ids 1, 5, 9 give "159", which matches a password "159". Besides the result,
     * it sets the paint colour and on failure marks the cells and calls refreshErrorUi.
     */
    private boolean checkAnswers() {
        String pass = remoteActions != null ? remoteActions.getGesturePwd() : null;
        if (pass == null || patternToString().length() != pass.length()) {
            mPaint.setColor(mFingerUpColor);
            mPaint.setAlpha(50);
            changeItemMode();
            if (mOnGestureSetListener != null) {
                mOnGestureSetListener.refreshErrorUi();
            }
            return false;
        }
        boolean ret = false;
        if (patternToString().equals(pass)) {
            ret = true;
            mPaint.setColor(mFingerOnColor);
            mPaint.setAlpha(50);
        } else {
            ret = false;
            mPaint.setColor(mFingerUpColor);
            mPaint.setAlpha(50);
            changeItemMode();
            if (mOnGestureSetListener != null) {
                mOnGestureSetListener.refreshErrorUi();
            }
        }
        return ret;
    }

    /**
     * Concatenates ids without separators, e.g. ids 3, 10, 7 give "3107"; an empty selection gives
     * "".
     */
    public String patternToString() {
        if (mChoose == null) {
            return "";
        }
        String RetString = "";
        int len = mChoose.size();
        StringBuilder buf = new StringBuilder(len);
        for (int j = 0; j < len; j++) {
            buf.append(String.valueOf(mChoose.get(j)));
        }
        RetString = buf.toString();

        return RetString;
    }

    /**
     * Clears the selection and path and returns every cell to resting size and colour; needs the
     * grid from onMeasure, since LionLockViews is null before it.
     */
    public void reset() {
        mChoose.clear();
        mPath.reset();
        for (LionLockView view : LionLockViews) {
            SetLionLockViewScaleVibrator(view, 0.8F);
            view.setMode(LionLockView.Mode.STATUS_NO_FINGER,
                    mShapeColor);
        }
    }

    public void setAnswer(int[] ans) {
        this.mAnswer = ans;
    }

    public String getPatternToString() {
        return this.patternToString();
    }

    public void setOnLionLockViewListener(LionLockViewListener listener) {
        this.monLionLockViewListener = listener;
    }

    public int getUnMatchExceedBoundary() {
        return this.mTryTimes;
    }

    /**
     * Setting 0 makes dispatchTouchEvent refuse all touches.
     */
    public void setUnMatchExceedBoundary(int boundary) {
        this.mTryTimes = boundary;
    }

    public void setShapeBorderColor(int mShapeBorderColor) {
        this.mShapeBorderColor = mShapeBorderColor;
    }

    public void setBorderWidth(int width) {
        this.mBorderWidth = width;
    }

    /**
     * Read by reset and when cells are built, so a new colour shows from the next reset.
     */
    public void setShapeColor(int mShapeColor) {
        this.mShapeColor = mShapeColor;
    }

    /**
     * Takes a SHAPETYPE constant name and only affects cells built afterwards.
     */
    public void setShapeByName(String Shapeindex) {
        this.mShapeIndex = Shapeindex;
    }

    /**
     * onBlockSelected receives the 1-based cell id as each new cell joins the pattern.
     */
    public static interface LionLockViewListener {
        public void onGestureEvent(boolean matched);

        public void onUnmatchedExceedBoundary();

        public void onBlockSelected(int mCINSsId);
    }

    /**
     * getVibrateStatu gates the selection vibration.
     */
    public static interface RemoteActions {
        public String getGesturePwd();

        public boolean getVibrateStatu();
    }


    private OnGestureSetListenner mOnGestureSetListener;

    public void setOnGestureSetListenner(
            OnGestureSetListenner onGestureSetListener) {
        this.mOnGestureSetListener = onGestureSetListener;
    }

    /**
     * changeType() picks the finger-up flow, and isChangePaint() decides the paint colour in the
     * type 1 flow.
     */
    public interface OnGestureSetListenner { // 跳转监听类
        public void onPatternStart();

        public void refreshErrorUi();

        public void refreshStartUi();

        public int changeType();

        public void startIntent(boolean isStart);

        public boolean isChangePaint();

    }

}
