/*
 * Shows an N by N grid of unlock cells, records the cells a finger passes over as an ordered list
 * of ids, draws the connecting path, and on lift checks the joined id string against the password
 * from RemoteActions. The grid is built once, on the first onMeasure, so initUnlockBtnParams
 * should run before then; it sets the cell images and line colours that the touch and check steps
 * reuse. setRemoteActions must be called before the first draw, because dispatchDraw and the
 * answer check call it without a null check. Outcomes go to two optional listeners, and reset
 * clears a gesture between attempts.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView.shader.LockImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.WallpaperUtils;
import unnamed.PreferenceEditor;

/**
 * Cell ids run from 1 to mCount*mCount in row-major order, and both cell arrays are indexed by id
 * - 1.
 */
public class LionLockViewGroup extends RelativeLayout {
	public static final String ERROR = "error";
	private int mHeight;
	private int mWidth;
	private RemoteActions remoteActions;
	/**
	 * Image view of each cell, each one wrapped by the container at the same index in
	 * LionLockViewsContents.
	 */
	private LockImageView[] LionLockViews;
	private int LionLockShapeIndex = 22;
	private int mAnswer[] = {1, 2, 5, 8};
	/**
	 * Every container the finger enters during a move, added on each move event over it, so one
	 * cell can appear several times.
	 */
	private List < ViewGroup > SelectedViews;
	private Context mContext;
	private RelativeLayout[] LionLockViewsContents;
	private static final String TAG = "ShaderImageViewGroup";
	private int type = 0;
	/**
	 * Ordered ids chosen in the current gesture; the contains check in onTouchEvent keeps each id
	 * at most once.
	 */
	private List < Integer > mChoose = new ArrayList();
	/**
	 * Cells per row and per column, so the grid holds mCount * mCount cells; a styled attribute
	 * can override it.
	 */
	private int mCount = 4;
	private int mMarginBetweenLockView = 16;
	/**
	 * Centre of the last chosen cell; dispatchDraw skips the trailing line while either coordinate
	 * is 0.
	 */
	private int mLastPathX;
	private int mLastPathY;
	private Path mPath;
	private Paint mPaint;
	private int mNoFingerInnerCircleColor = 0xff939090;
	private int mNoFingerOuterCircleColor = 0xffe0dbdb;
	private int mFingerOnColor = 0xff378fc9;
	private int mFingerUpColor = 0xffff0000;
	private String unlockBtnTYpe;
	/**
	 * These three hold either an Integer drawable id or a Bitmap, and each use site checks which
	 * with instanceof.
	 */
	private Object mCommonRes;
	private Object mSelectRes;
	private Object mErrorRes;
	/**
	 * These two first hold colour resource ids and then, after initUnlockBtnParams resolves them,
	 * colour ints.
	 */
	private int unlockBtnCommonLine;
	private int unlockBtnErrorLine;


	/**
	 * 每个宫格图片的宽度
	 */
	private int mShaderImageViewWidth;
	/**
	 * End point of the line that trails the finger; on lift it is snapped back to the last cell
	 * centre.
	 */
	private Point mTmpTarget = new Point();
	private OnGestureSetListenner mOnGestureSetListener;
	private LionLockViewListener monLionLockViewListener;
	/**
	 * While this is 0, dispatchTouchEvent returns false and the grid takes no touches.
	 */
	private int mTryTimes=4;
	/**
	 * True between the first move and the lift; reset does nothing while it is set.
	 */
	private boolean isaction_move=false;
	private String mShapeIndex="";//顾名思义用于记录形状

	private int mShapeColor=Color.parseColor("#55ffffff");//宫格的颜色  白色  0x55ffffff
	private int mShapeBorderColor=Color.parseColor("#ffffff");//宫格边框的颜色 白色  0xffffffff
	private int mBorderWidth=4;//形状的边框的宽度，单位像素
	private PreferenceEditor mPrefs;

	public LionLockViewGroup(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

		mContext = context;
	}

	public LionLockViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.LionLockViewGroup,
				defStyle, 0);
		// Only the attributes at indices 4 and 5 are read, into mCount and mTryTimes; any others
		// are skipped.
		int n = a.getIndexCount();

		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);

			switch (attr) {
			case 4:
				mCount = a.getInt(attr, 3);//默认每行的个数3个
				break;
			case 5:
				mTryTimes = a.getInt(attr, 5);//默认可以尝试5次
				break;

			default:
				break;
			}
		}

		a.recycle();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// unlockBtnCommonLine still holds its default 0 here, since initUnlockBtnParams has not
		// run yet; the colour is set again on each move and on each check.
		mPaint.setColor(unlockBtnCommonLine);
		mPath = new Path();
		mPrefs = new PreferenceEditor(mContext);
		// Each character of the stored string is parsed as one digit, so "1258" becomes {1, 2, 5,
		// 8}; a non-digit character makes Integer.parseInt throw NumberFormatException.
		if(mPrefs.getStringOrNull("gesture_string")!=null){

			char[] c = mPrefs.getStringOrNull("gesture_string").toCharArray();
			mAnswer=null;
			mAnswer=new int[c.length];

			for (int i1 = 0; i1 < c.length; i1++) {
				mAnswer[i1] = Integer.parseInt(new Character(c[i1]).toString()
						.toString());
			}
		}
	}

	/**
	 * fromSize only decides whether to vibrate; whatever its value, the view always gets square,
	 * centred layout params of the cell width.
	 */
	private void SetLionLockViewScaleVibrator(ImageView LockView, float fromSize) {
		// The 0.9f test comes first, so remoteActions is only read on a new selection; pattern {0,
		// 30} means no delay and then 30 ms, and repeat index -1 plays it once.
		if(fromSize == 0.9f&&remoteActions.getVibrateStatu()){
			Vibrator vibrator = (Vibrator)LockView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
			long[] pattern = {0,30};
			vibrator.vibrate(pattern,-1);
		}
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mShaderImageViewWidth,mShaderImageViewWidth);
		params2.addRule(CENTER_IN_PARENT,1);
		LockView.setLayoutParams(params2);
	}
	
	/** 改变Item的模式 */
	@SuppressLint("ResourceType")
	private void changeItemMode() {
		// Reapplies the square layout to the image of every chosen container, finding each image
		// by id - 1; with 0.8f it never vibrates.
		for (RelativeLayout item : LionLockViewsContents) {
			if (mChoose.contains(item.getId())) {
				SetLionLockViewScaleVibrator(LionLockViews[item.getId() - 1], 0.8f);
			}
		}

	}
  
	/** 检查答案 */
	private boolean checkAnswer() {
		// checkAnswers changes the paint colour and calls listeners, so each call here repeats
		// those side effects, and ACTION_UP may call this twice.
		if (checkAnswers()) {
			return true;
		} else {
			// On a mismatch, the first child of every entered container is switched to the error
			// image.
			for (ViewGroup v : SelectedViews) {
				if (mErrorRes instanceof Integer) {
					((ImageView) v.getChildAt(0))
					.setImageResource((Integer) mErrorRes);
				} else if(mErrorRes instanceof Bitmap && mErrorRes != null){
					((ImageView) v.getChildAt(0))
					.setImageBitmap((Bitmap) mErrorRes);
				}
			}
		}
		return false;

	}

	/** 检查答案是否相同 */
	private boolean checkAnswers() {

		// The chosen ids are joined with no separator, so cells 1, 2, 5, 8 give "1258", which must
		// equal this string exactly for the check to pass.
		String gesturePassword=remoteActions.getGesturePwd();
		// For a grid over 3x3, ids of 10 or more add two characters each, so the joined string's
		// length is compared rather than the count of chosen cells.
		if(patternToString().length()!=gesturePassword.length()){
			mPaint.setColor(unlockBtnErrorLine);
			changeItemMode();
			if(mOnGestureSetListener!=null){
				mOnGestureSetListener.refreshErrorUi();
			}
			return false;
		}else if(!patternToString().equals(gesturePassword)){
			mPaint.setColor(unlockBtnErrorLine);
			changeItemMode();
			if(mOnGestureSetListener!=null){
				mOnGestureSetListener.refreshErrorUi();
			}
			return false;
		}else {
			mPaint.setColor(unlockBtnCommonLine);
			return true;
		}
	}

	/** 检查选择点是否在View上 */
	private boolean checkPositionInChild(View child, int x, int y) {

		// The hit area is shrunk by 10% of the cell width on every side; a 192 px cell gives
		// padding 19 and accepts only its central 154 px square, with inclusive bounds.
		int padding = (int) (mShaderImageViewWidth * 0.1);
		if (x >= child.getLeft() + padding && x <= child.getRight()-padding
				&& y >= child.getTop() + padding
				&& y <= child.getBottom()-padding)
			return true;
		return false;
	}

	/** 获取在哪个view上 */
	private RelativeLayout getChildIdByPos(int x, int y) {
		// Scans in id order and returns the first container whose padded area holds the point, or
		// null when the point lies between cells.
		for (RelativeLayout item : LionLockViewsContents) {
			if (checkPositionInChild(item, x, y)) {
				return item;
			}
		}

		return null;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The path and the trailing line are drawn before super.dispatchDraw, so the cells are
		// painted over them.
		if(!remoteActions.isHideTrackPath()){
			if (mPath != null) {
				canvas.drawPath(mPath, mPaint);
			}
			if (mChoose.size() > 0) {
				if (mLastPathX != 0 && mLastPathY != 0)
					canvas.drawLine(mLastPathX, mLastPathY, mTmpTarget.x,
							mTmpTarget.y, mPaint);
			}
		}
		super.dispatchDraw(canvas);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Stopping the parent from intercepting keeps a scrolling parent from taking over the
		// gesture halfway through.
		if(mTryTimes!=0){
			getParent().requestDisallowInterceptTouchEvent(true);
			return super.dispatchTouchEvent(ev);
		}else {
			return false;
		}
	}

	public String getPatternToString() {
		return patternToString();
	}

	public int getUnMatchExceedBoundary() {
		return mTryTimes;
	}

	/**
	 * Each named type sets a trio of drawables and two line colours and resolves both colours to
	 * ints. Any other type looks in a shapeRoot folder on external storage named after the type; a
	 * decodable normal.png there is used for all three states, otherwise pattern2_common is. If
	 * that folder is missing, the image fields keep their earlier values.
	 */
	public void initUnlockBtnParams(String unlockBtnTYpe) {
		// 默认线条颜色，未匹配到内置样式时使用
		unlockBtnCommonLine = R.color.unlock_btn_pattern3_common_line;
		unlockBtnErrorLine = R.color.unlock_btn_pattern3_error_line;
		if ("lionmobi.ezlocker.unlock_type_pattern_default".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern2_common;
			mSelectRes = R.drawable.pattern2_select;
			mErrorRes = R.drawable.pattern2_error;
			unlockBtnCommonLine = R.color.unlock_btn_pattern2_common_line;
			unlockBtnErrorLine = R.color.unlock_btn_pattern2_error_line;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern_normal".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern_normal_common;
			mSelectRes = R.drawable.pattern_normal_select;
			mErrorRes = R.drawable.pattern_normal_error;
			unlockBtnCommonLine = R.color.whitesmoke;
			unlockBtnErrorLine = R.color.red_99;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern_normal2".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern_normal_common2;
			mSelectRes = R.drawable.pattern_normal_select2;
			mErrorRes = R.drawable.pattern_normal_error;
			unlockBtnCommonLine = R.color.gesture_line;
			unlockBtnErrorLine = R.color.red_99;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern1".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern1_common;
			mSelectRes = R.drawable.pattern1_select;
			mErrorRes = R.drawable.pattern1_error;
			unlockBtnCommonLine = R.color.unlock_btn_pattern1_common_line;
			unlockBtnErrorLine = R.color.unlock_btn_pattern1_error_line;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern2".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern2_common;
			mSelectRes = R.drawable.pattern2_select;
			mErrorRes = R.drawable.pattern2_error;
			unlockBtnCommonLine = R.color.unlock_btn_pattern2_common_line;
			unlockBtnErrorLine = R.color.unlock_btn_pattern2_error_line;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern3".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern3_common;
			mSelectRes = R.drawable.pattern3_select;
			mErrorRes = R.drawable.pattern3_error;
			unlockBtnCommonLine = R.color.unlock_btn_pattern3_common_line;
			unlockBtnErrorLine = R.color.unlock_btn_pattern3_error_line;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else if ("lionmobi.ezlocker.unlock_type_pattern4".equals(unlockBtnTYpe)) {
			mCommonRes = R.drawable.pattern4_common;
			mSelectRes = R.drawable.pattern4_select;
			mErrorRes = R.drawable.pattern4_error;
			unlockBtnCommonLine = R.color.unlock_btn_pattern4_common_line;
			unlockBtnErrorLine = R.color.unlock_btn_pattern4_error_line;
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		} else {
			File unlockBtnPhoto = new File(
					"/sdcard/shapeRoot/" + unlockBtnTYpe);
			if (unlockBtnPhoto.exists() && unlockBtnPhoto.isDirectory()) {
				Bitmap unlockbtncommon = BitmapFactory.decodeFile(
						unlockBtnPhoto.getAbsolutePath() + File.separator + "normal.png");
				if (unlockbtncommon != null) {
					mCommonRes = unlockbtncommon;
					mErrorRes = unlockbtncommon;
					mSelectRes = unlockbtncommon;
				} else {
					mCommonRes = R.drawable.pattern2_common;
					mErrorRes = R.drawable.pattern2_common;
					mSelectRes = R.drawable.pattern2_common;
				}
			}
			// The fallback branch resolves the pattern3 colour ids set at the top of this method.
			unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
			unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		this.mWidth = MeasureSpec.getSize(widthMeasureSpec);

		// Uses the parent's declared layout height, not a measured one; the smaller of this and
		// the width becomes the side of the square grid.
		mHeight = ((View) getParent()).getLayoutParams().height;

		int mWidth=this.mWidth<mHeight?this.mWidth:mHeight;

		// The grid is built only once; later measures just update mWidth and mHeight.
		if(LionLockViews==null){
			LionLockViews = new LockImageView[mCount * mCount];
			SelectedViews = new ArrayList < ViewGroup > ();
			LionLockViewsContents=new RelativeLayout[mCount * mCount];
			// Every cell is a fixed 64 dp square, whatever the space available.
			mShaderImageViewWidth = WallpaperUtils.dpToPx(64, mContext.getResources());

			// Free width is split into mCount + 1 equal gaps around mCount cells. For example, width
			// 1080 and three cells of 192 px give (1080 - 576) / 4 = 126 px per gap.
			mMarginBetweenLockView = (mWidth- mCount *mShaderImageViewWidth)/(mCount+1);

			int mLeft =0;
			// When height limits the square, the grid is centred horizontally; width 1080 and side
			// 900 give mLeft 90, which is added to the first column's start margin.
			if(mWidth<this.mWidth){
				mLeft = (this.mWidth - mWidth)/2;
			}

			mPaint.setStrokeWidth(WallpaperUtils.dpToPx(6, mContext.getResources()));
			for (int i=0;i<LionLockViews.length;i++) {
				LionLockViewsContents[i]=new RelativeLayout(getContext());
				LionLockViews[i] = new LockImageView(getContext());
				if (mCommonRes instanceof Integer) {
					LionLockViews[i]
							.setImageResource((Integer) mCommonRes);
				} else if(mCommonRes instanceof Bitmap && (Bitmap)mCommonRes != null){
					LionLockViews[i]
							.setImageBitmap((Bitmap) mCommonRes);
				}

				// Ids start at 1 because RelativeLayout rules refer to siblings by id; with mCount
				// 3, id 5 sits END_OF id 4 and BELOW id 2.
				LionLockViewsContents[i].setId((i + 1));
				LionLockViews[i].setId((i + 1));

				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mShaderImageViewWidth,mShaderImageViewWidth);
				if (i % mCount != 0) {
					//每行除第一个外都放在前一个的右侧
					params.addRule(END_OF, LionLockViewsContents[i - 1].getId());
					//在这里为什么要移除，不移除的话同一个view会在两个layout里面存在
					LionLockViewsContents[i-1].removeAllViews();
					LionLockViews[i].getLayoutParams();
					LionLockViewsContents[i - 1].addView(LionLockViews[i-1]);
				}
				if (i > mCount - 1) {
					//每一个没在第一行就要添加在这个index的上一的base处。
					params.addRule(BELOW,LionLockViewsContents[i-mCount].getId());
					//在这里为什么要移除，不移除的话同一个view会在两个layout里面存在
					LionLockViewsContents[i-mCount].removeAllViews();
					LionLockViewsContents[i-mCount].addView(LionLockViews[(i-mCount)]);
				}
				int mRight=i>=0&&i<mCount?mMarginBetweenLockView:mMarginBetweenLockView;//相邻的左右边距是一样的都等于相邻上下边距之和
				// Only the first column gets a start margin, so the space between neighbours in a
				// row is the end margin alone: one gap.
				int mLeftM=i%mCount==0?mMarginBetweenLockView+mLeft:0;
				int mBottom=mMarginBetweenLockView/2;
				// The first row gets a full gap above and every row gets half a gap below and
				// above, so rows are also one gap apart; a gap of 126 gives 63 + 63.
				int mTop=i>=0&&i<mCount?mMarginBetweenLockView:mMarginBetweenLockView/2;//只有第一行的上边距等于mMarginBetweenLockView

				params.setMarginStart(mLeftM);
				params.setMarginEnd(mRight);
				params.topMargin=mTop;
				params.bottomMargin=mBottom;
				// Gives the new image its square, centred params before it is added; 0.8f means no
				// vibration.
				SetLionLockViewScaleVibrator(LionLockViews[i], 0.8f);
				this.addView(LionLockViewsContents[i], params);
				LionLockViewsContents[i].addView(LionLockViews[i]);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();// 获取点击的点
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch clears the previous gesture's choices, path and images.
			reset();
			break;
		case MotionEvent.ACTION_MOVE:
			isaction_move=true;
			mPaint.setColor(unlockBtnCommonLine);
			RelativeLayout childID = getChildIdByPos(x, y);
			if (childID != null) {
				// Added on every move event over a cell, not only the first, so the error image in
				// checkAnswer reaches every entered cell.
				SelectedViews.add((ViewGroup) childID);
				int cID = childID.getId();
				if (!mChoose.contains(cID)) {
					mChoose.add(cID);
					SetLionLockViewScaleVibrator(LionLockViews[cID - 1], 0.9f);
					if (mSelectRes instanceof Integer) {
						LionLockViews[cID - 1]
								.setImageResource((Integer) mSelectRes);
					} else if(mSelectRes instanceof Bitmap && mSelectRes != null){
						LionLockViews[cID - 1]
								.setImageBitmap((Bitmap) mSelectRes);
					}
					if (monLionLockViewListener != null) {
						monLionLockViewListener.onBlockSelected(cID);
					}

					// Each edge is halved before adding, so rounding happens twice; edges 126 and
					// 318 give 63 + 159 = 222.
					mLastPathX = childID.getLeft() / 2 + childID.getRight() / 2;
					mLastPathY = childID.getTop() / 2 + childID.getBottom() / 2;

					// The first chosen cell starts a new subpath and later ones extend it with
					// straight segments.
					if (mChoose.size() == 1) {
						mPath.moveTo(mLastPathX, mLastPathY);
					} else {

						mPath.lineTo(mLastPathX, mLastPathY);
					}

				}
				//点过一个但是还没画线出去哪点过
				if(mChoose.size()>0&&mOnGestureSetListener!=null){
					mOnGestureSetListener.refreshStartUi();
				}
			}
			mTmpTarget.x = x;
			mTmpTarget.y = y;
			break;
		case MotionEvent.ACTION_UP:
			isaction_move=false;
			if(mOnGestureSetListener!=null){
				// Without a gesture listener, type keeps its last value, 0 at first, which means
				// check mode.
				type=mOnGestureSetListener.changeType();
			}
			// Type 1 is a setting pass: the answer is not checked and no match result is reported.
			if (type==1) {
				if(mOnGestureSetListener!=null){
					mOnGestureSetListener.onPatternStart();
					if(!mOnGestureSetListener.isChangePaint()){
						changeItemMode();//九宫格下面的小方块变大变小效果
					}
				}
			}else {
				// onGestureEvent is only reported when at least one cell was chosen.
				if (monLionLockViewListener != null && mChoose.size()>0) {

					monLionLockViewListener.onGestureEvent(checkAnswer());
					mTryTimes = getUnMatchExceedBoundary();
					if (mTryTimes == 0) {
						monLionLockViewListener.onUnmatchedExceedBoundary();
					}
				}
				if(checkAnswer() && mOnGestureSetListener!=null){
					mOnGestureSetListener.startIntent(true);
				}
			}
			// Snapping the trailing end to the last centre makes the loose line shrink to a point
			// after the finger lifts.
			mTmpTarget.x = mLastPathX;
			mTmpTarget.y = mLastPathY;
			changeItemMode();//九宫格下面的小方块变大变小效果
			break;
		}
		this.invalidate();
		// Always consuming the event keeps MOVE and UP events coming to this view after DOWN.
		return true;
	}

	/**
	 * Appends ids with no separator, so [1, 2, 5, 8] gives "1258", and on a 4 by 4 grid [1, 12]
	 * gives "112"; the builder capacity is only an initial size.
	 */
	public String patternToString() {
		if (mChoose == null) {
			return "";
		}
		final int patternSize = mChoose.size();
		final StringBuilder res = new StringBuilder(patternSize);
		for (int i = 0; i < patternSize; i++) {
			res.append(String.valueOf(mChoose.get(i)));
		}
		return res.toString();
	}

	public void reset() {
		// Returns early during a move, so a reset cannot wipe a gesture that is still in progress.
		if(isaction_move){
			return;
		}
		// mLastPathX and mLastPathY are left unchanged; dispatchDraw ignores them while mChoose is
		// empty.
		mChoose.clear();
		mPath.reset();
		if (SelectedViews != null) {
			SelectedViews.clear();
		}
		if (LionLockViews != null) {
			for (LockImageView view : LionLockViews) {
				// Restores each cell's square layout and its common image, undoing both the
				// selected and the error images.
				SetLionLockViewScaleVibrator(view, 0.8f);
				if (mCommonRes instanceof Integer) {
					view.setImageResource((Integer) mCommonRes);
				} else if(mCommonRes instanceof Bitmap && (Bitmap)mCommonRes != null){
					view.setImageBitmap((Bitmap) mCommonRes);
				}
			}
		}
	}

	public void setAnswer(int[] answers) {
		mAnswer = answers;
	}

	/**
	 * @param  mBorderWidth #
	 *                      {@link LionLockViewGroup#mBorderWidth}
	 */
	public void setBorderWidth(int mBorderWidth) {
		this.mBorderWidth = mBorderWidth;
	}

	/**
	 * Optional; every use of this listener checks for null first.
	 */
	public void setOnGestureSetListenner(OnGestureSetListenner onGestureSetListener) {
		mOnGestureSetListener = onGestureSetListener;
	}

	/**
	 * Optional; this listener is also null-checked before each call.
	 */
	public void setOnLionLockViewListener(LionLockViewListener onLionLockViewListener) {
		monLionLockViewListener = onLionLockViewListener;
	}

	/**
	 * Required before the first draw, since dispatchDraw and checkAnswers call it without a null
	 * check.
	 */
	public void setRemoteActions(RemoteActions remoteActions) {
		this.remoteActions=remoteActions;
	}

	/**
	 * @param  mShapeBorderColor #
	 *                           {@link LionLockViewGroup#mShapeBorderColor}
	 */
	public void setShapeBorderColor(int mShapeBorderColor) {
		this.mShapeBorderColor = mShapeBorderColor;
	}

	/**
	 * @param  mShapeIndex #
	 *                     {@link LionLockViewGroup#mShapeIndex}
	 */
	public void setShapeByName(String mShapeIndex) {
		this.mShapeIndex = mShapeIndex;
	}

	/**
	 * @param  mShapeColor #
	 *                     {@link LionLockViewGroup#mShapeColor}
	 */
	public void setShapeColor(int mShapeColor) {
		this.mShapeColor = mShapeColor;
	}

	/**
	 * @param  mTryTimes #
	 *                   {@link LionLockViewGroup#mTryTimes}
	 */
	public void setUnMatchExceedBoundary(int mTryTimes) {
		this.mTryTimes = mTryTimes;
	}

	public void setUnlockBtnTYpe(String unlockBtnTYpe) {
		this.unlockBtnTYpe = unlockBtnTYpe;
	}

	/**
	 * changeType returning 1 turns ACTION_UP into a setting pass; refreshErrorUi runs on a
	 * mismatch, refreshStartUi on every move over a cell, and startIntent(true) on a match.
	 */
	public interface OnGestureSetListenner{
		public int changeType();
		public void onPatternStart();
		public boolean isChangePaint();
		public void startIntent(boolean unLock);
		public void refreshErrorUi();//错误的时候刷新ui显示错误
		public void refreshStartUi();//开始时候刷新ui
	}
	/**
	 * The password is compared with the joined ids, a true isHideTrackPath stops path drawing, and
	 * getVibrateStatu controls the 30 ms pulse on each new cell.
	 */
	public interface RemoteActions
	{

		/** 获取当前手势密码 */
		public String getGesturePwd();
		/** 是否隐藏手势轨迹 */
		public boolean isHideTrackPath();
		public boolean getVibrateStatu();
	}
	/**
	 * onBlockSelected fires once for each new id in a gesture; onUnmatchedExceedBoundary fires
	 * after a check when mTryTimes is 0.
	 */
	public interface LionLockViewListener {
		public void onBlockSelected(int cId);

		public void onGestureEvent(boolean matched);

		public void onUnmatchedExceedBoundary();
	}
}
