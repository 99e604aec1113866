/*
 * Numeric PIN keypad: ten digit buttons append to an entered string, a row of up to eight dots
 * shows how many digits are entered, and a back key removes the last digit. The stored password
 * and the vibration setting come from a host-supplied RemoteActions, and outcomes go to an
 * OnPasswordLockViewListener, so both must be set before any key is pressed. In mode 0 (the
 * listener's chageType) a check runs automatically once the entry reaches the stored password's
 * length. doSubmit is the explicit check, and in mode 1 it adds a set-then-confirm step. Touches
 * are refused while the remaining-attempts counter is 0.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.LionImageView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.File;

public class LionPwView2 extends RelativeLayout {
    /**
     * Passed to initSecretCircles in place of a dot count to show the text field instead of fixed
     * dots.
     */
    public final static int ERROR = -1;
    LionPrPwView mBackDel;
    public static final String STR_GES = "gesture_string";
    /**
     * 最大显示的密码长度
     */
    private int maxNumberSize = 8;
    /**
     * Shortest entry doSubmit will accept; shorter entries make it return without any callback.
     */
    private int minNumberSize = 4;
    /**
     * Holds either an Integer drawable resource id or a decoded Bitmap, and the code that paints
     * button backgrounds branches on which one it is.
     */
    private Object mCommonRes;
    private String currentType;
    private Context context;
    /**
     * 密码字符串
     */
    private String mPwdString = "";
    /**
     * 真实密码
     */
    private String matchString = "111111";
    private String confirmPwdString = "";

    /**
     * Filled in onFinishInflate so that the array index equals the digit the button enters.
     */
    private RelativeLayout[] mButtons;
    private EditText mSecretEdit;
    private View[] mButtonconts;
    /**
     * Replaced in onFinishInflate by eight views; every dot loop walks maxNumberSize entries and
     * so relies on that length.
     */
    private View[] secretViews = new View[maxNumberSize];
    /**
     * initUnlockBtnParams first stores a color resource id here, then overwrites it with the
     * resolved color value; 0 means no built-in theme set it.
     */
    private int backDelColor;
    private OnPasswordLockViewListener mPwdListener;
    private SharedPreferences shareP;
    /**
     * 剩余的错误次数，为0时不再接受触摸
     */
    private int maxUnmatchBoundary = 5;

    private int pathdescindex = 22;
    private int type = 0;
    /**
     * 按键背景的宽度
     */
    int mButtonBackWith = 0;
    private String unlockBtnType;
    /**
     * While true, the next valid doSubmit in mode 1 saves the entry as the new password instead of
     * comparing it.
     */
    private boolean isSetting = true;
    private int mPwdSize = 0;
    private RemoteActions mRemoteActions;


    public LionPwView2(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LionPwView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Only this constructor inflates the keypad layout, placing it as child 0 so that it fills
        // this view.
        View v = LayoutInflater.from(context).inflate(R.layout.view_lionlock_number2, null);
        addView(v, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        init();
    }

    public LionPwView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Resizes the back key's parent container to a centered square of mButtonBackWith times scale.
     * For example, a width of 100 at scale 0.9 gives 90 by 90, which the touch listener uses to
     * shrink the key while it is pressed.
     */
    private void SetLionLockViewBackdelScaleVibrator(LionPrPwView Rprview, float scale) {
        LayoutParams layoutParams1;
        layoutParams1 = new LayoutParams(
                (int) (mButtonBackWith * scale), (int) (mButtonBackWith * scale));
        layoutParams1.addRule(CENTER_IN_PARENT, 1);
        ((RelativeLayout) Rprview.getParent()).setLayoutParams(layoutParams1);
    }

    private String getSharePwd() {
        return mRemoteActions.getNumberPwd();
    }

    private int getType() {
        type = mRemoteActions.getPwdType();
        return type;
    }

    private void init() {
    }

    /**
     * Ignores input once 8 digits are entered. Example: the stored password is "1234" and the
     * entry is "123"; pressing 4 makes both lengths 4, so in mode 0 they are compared. A mismatch
     * rereads the counter without changing it, so onUnmatchedExceedBoundary fires only after
     * setMaxUnmatchBoundary has brought it to 0.
     */
    private void numberSelected(int number) {
        String sharePwd;

        if (mPwdString != null && mPwdString.length() < maxNumberSize) {
            mPwdString += number;
            if (mPwdListener != null) {

                mPwdListener.onNumberSelected(number);
            }
            updateSecretView();
            sharePwd = getSharePwd();
            // A null stored password disables the automatic check. The entry is not cleared here;
            // resetPwd does that.
            if (sharePwd != null && mPwdString.length() == sharePwd.length()) {
                type = mPwdListener.chageType();
                if (type == 0) {
                    matchString = sharePwd;
                    if (mPwdString.equals(matchString)) {
                        mPwdListener.onPasswordEvent(true);
                    } else {
                        mPwdListener.onPasswordEvent(false);
                        maxUnmatchBoundary = getMaxUnmatchBoundary();
                        if (maxUnmatchBoundary == 0) {
                            mPwdListener.onUnmatchedExceedBoundary();
                        }
                    }
                }
            }
        }

    }

    public void cancelAllCircle() {
        for (int i = 0; i < maxNumberSize; i++) {
            ((View) secretViews[i].getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Posts Runable to refresh the dots 500 ms later; new Handler() binds to the calling thread's
     * Looper, so this must run on a thread that has one.
     */
    public void delayPwd() {
        new Handler().postDelayed(new Runable(), 500);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks the parent not to steal the gesture so the keypad receives the whole touch.
        // Returning false when the counter is 0 keeps any event from reaching the buttons.
        if (maxUnmatchBoundary != 0) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        } else {
            return false;
        }
    }

    /**
     * Accepts entries of 4 to 8 digits. In mode 1 with isSetting true, a first entry such as
     * "5678" becomes matchString, the entry is cleared and the method returns. The next submit,
     * with isSetting now false, compares the confirmation against "5678".
     */
    public void doSubmit() {
        if (mPwdString.length() < minNumberSize || mPwdString.length() > maxNumberSize) {
            return;
        } else {
            type = mPwdListener.chageType();
            if (type == 1) {
                // Called on every submit in mode 1, on both the first entry and the confirmation.
                mPwdListener.changePwdAgain();
                if (isSetting) {
                    isSetting = false;
                    matchString = mPwdString;
                    mPwdString = "";
                    delayPwd();
                    return;
                }
            }

            if (mPwdString.equals(matchString)) {

                mPwdListener.onPasswordEvent(true);
            } else {
                mPwdListener.onPasswordEvent(false);
                maxUnmatchBoundary = getMaxUnmatchBoundary();
                if (maxUnmatchBoundary == 0) {
                    mPwdListener.onUnmatchedExceedBoundary();
                }
            }
        }
    }

    public String getConfirmPwdString() {
        return confirmPwdString;
    }

    public int getMaxUnmatchBoundary() {
        return maxUnmatchBoundary;
    }

    public String getPwdString() {
        return mPwdString;
    }

    /**
     * With c = 6, the first six dots show hollow and the last two are hidden; a value of c above 8
     * shows all eight.
     */
    public void initSecretCircles(int c) {
        if (c == ERROR) {
            mSecretEdit.setVisibility(View.VISIBLE);
            findViewById(R.id.bit_secret_circle_ly).setVisibility(View.VISIBLE);
            for (int i = 0; i < maxNumberSize; i++) {
                ((View) secretViews[i].getParent()).setVisibility(View.GONE);
                secretViews[i].setBackgroundResource(R.drawable.number_hollow_background2);
            }
        } else {
            mSecretEdit.setVisibility(View.GONE);
            findViewById(R.id.bit_secret_circle_ly).setVisibility(View.VISIBLE);
            for (int i = 0; i < maxNumberSize; i++) {
                if (i < c) {
                    secretViews[i].setBackgroundResource(R.drawable.number_hollow_background2);
                    ((View) secretViews[i].getParent()).setVisibility(View.VISIBLE);
                } else {
                    ((View) secretViews[i].getParent()).setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Picks the button background and back-key color for a theme key. Unknown keys look for a
     * folder of that name on external storage and decode its normal.png; if the folder is missing,
     * the number1 default set first stays in place.
     */
    public void initUnlockBtnParams(String unlockType) {

        mCommonRes = R.drawable.number1;
        currentType = unlockType;
        switch (unlockType) {
        case "lionmobi.ezlocker.unlock_type_number_default":
            mCommonRes = R.drawable.number1;
            backDelColor = R.color.unlock_btn_number1_backdel_color;
            break;
        case "lionmobi.ezlocker.unlock_type_number_normal":
            mCommonRes = R.drawable.drawable_password_selector2;
            backDelColor = R.color.unlock_btn_number_normal_backdel_color;
            break;
        case "lionmobi.ezlocker.unlock_type_number1":
            mCommonRes = R.drawable.number1;
            backDelColor = R.color.unlock_btn_number1_backdel_color;
            break;
        case "lionmobi.ezlocker.unlock_type_number2":
            mCommonRes = R.drawable.number2;
            backDelColor = R.color.unlock_btn_number2_backdel_color;
            break;
        case "lionmobi.ezlocker.unlock_type_number3":
            mCommonRes = R.drawable.number3;
            backDelColor = R.color.unlock_btn_number3_backdel_color;
            break;
        case "lionmobi.ezlocker.unlock_type_number4":
            mCommonRes = R.drawable.number4;
            backDelColor = R.color.unlock_btn_number4_backdel_color;
            break;
        default:
            File myIcon = new File("/sdcard/shapeRoot/" + unlockType);
            if (myIcon.exists() && myIcon.isDirectory()) {

                Bitmap localicon = BitmapFactory.decodeFile(myIcon.getAbsolutePath() + File.separator + "normal.png");

                // A folder without a decodable normal.png falls back to a built-in drawable id.
                mCommonRes = (localicon != null) ? localicon : R.drawable.pattern2_common;
            }
            break;
        }
        // A theme that did not set a color keeps the previous backDelColor, so a first call with
        // such a theme falls back to the normal color.
        if (backDelColor != 0) {
            backDelColor = context.getResources().getColor(backDelColor);
            mBackDel.setFullColor(backDelColor);
        } else {
            int realColor = context.getResources().getColor(R.color.unlock_btn_number_normal_backdel_color);
            mBackDel.setFullColor(realColor);
        }
        for (RelativeLayout button : mButtons) {
            if (mCommonRes instanceof Integer) {
                button.setBackgroundResource((Integer) mCommonRes);
            } else if (mCommonRes instanceof Bitmap) {
                button.setBackground(new BitmapDrawable((Bitmap) mCommonRes));

            }
            // Relies on each button layout having at least three children: every theme except
            // "normal" hides the first two and shows the third.
            if (!currentType.equals("lionmobi.ezlocker.unlock_type_number_normal")) {
                button.getChildAt(0).setVisibility(GONE);
                button.getChildAt(1).setVisibility(GONE);
                button.getChildAt(2).setVisibility(VISIBLE);

            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtons = new RelativeLayout[] { (RelativeLayout) findViewById(R.id.numlock_b0),
                (RelativeLayout) findViewById(R.id.numlock_b1), (RelativeLayout) findViewById(R.id.numlock_b2),
                (RelativeLayout) findViewById(R.id.numlock_b3), (RelativeLayout) findViewById(R.id.numlock_b4),
                (RelativeLayout) findViewById(R.id.numlock_b5), (RelativeLayout) findViewById(R.id.numlock_b6),
                (RelativeLayout) findViewById(R.id.numlock_b7), (RelativeLayout) findViewById(R.id.numlock_b8),
                (RelativeLayout) findViewById(R.id.numlock_b9), };
        secretViews = new View[] { findViewById(R.id.secret_1).findViewById(R.id.secret_view),
                findViewById(R.id.secret_2).findViewById(R.id.secret_view),
                findViewById(R.id.secret_3).findViewById(R.id.secret_view),
                findViewById(R.id.secret_4).findViewById(R.id.secret_view),
                findViewById(R.id.secret_5).findViewById(R.id.secret_view),
                findViewById(R.id.secret_6).findViewById(R.id.secret_view),
                findViewById(R.id.secret_7).findViewById(R.id.secret_view),
                findViewById(R.id.secret_8).findViewById(R.id.secret_view) };
        // Backgrounds are set here only if mCommonRes is already set; otherwise
        // initUnlockBtnParams applies them later.
        for (int i = 0; i <= 9; i++) {

            // Copied into a final local so each anonymous listener keeps its own digit.
            final int buttonIndex = i;

            mButtons[i].setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mRemoteActions.getVibrateStatu()) {
                        Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        // A pattern of {0, 30} with repeat -1 gives one 30 ms pulse straight away.
                        vibrator.vibrate(new long[] { 0, 30 }, -1);
                    }
                    numberSelected(buttonIndex);
                }
            });

            if (mCommonRes instanceof Integer) {
                mButtons[i].setBackgroundResource((Integer) mCommonRes);
            } else if (mCommonRes instanceof Bitmap) {
                mButtons[i].setBackground(new BitmapDrawable((Bitmap) mCommonRes));

            }
        }
        mBackDel = (LionPrPwView) findViewById(R.id.buttonbackshape_back);
        mBackDel.setindex(mBackDel.getContext(), LionLockView.SHAPETYPE.MBACKARR.ordinal());
        findViewById(R.id.numlock_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mPwdString.length() > 0) {

                    if (mRemoteActions.getVibrateStatu()) {
                        Vibrator vibrator = (Vibrator) v.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(new long[] { 0, 30 }, -1);
                    }
                    // Removes only the last character, for example "1234" becomes "123", and then
                    // refreshes the dots.
                    mPwdString = new StringBuffer().append(mPwdString).deleteCharAt(mPwdString.length() - 1).toString();
                    updateSecretView();
                }
            }
        });

        // Only swaps the back key's size and color on press and release. Returning false leaves
        // the event unconsumed, so the click listener above still runs.
        findViewById(R.id.numlock_back).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mBackDel.setFullColor(backDelColor);
                    SetLionLockViewBackdelScaleVibrator(mBackDel, ((float) 0.9));
                    mBackDel.invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    mBackDel.setFullColor(backDelColor);
                    SetLionLockViewBackdelScaleVibrator(mBackDel, ((float) 1.0));
                    mBackDel.invalidate();
                    break;
                default:
                    break;
                }
                return false;
            }
        });
        mSecretEdit = (EditText) findViewById(R.id.secret_edit);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clears the entry; the dots turn hollow but keep their visibility.
     */
    public void resetPwd() {
        mPwdString = "";

        updateSecretView();
    }

    public void setBorderWidth(int width) {
    }

    public void setConfirmPwdString(String confirmPwdString) {
        this.confirmPwdString = confirmPwdString;
    }

    public void setFontColor(int color) {
        // noop
    }

    public void setIsSetting(boolean isSetting) {
        this.isSetting = isSetting;
    }

    public void setMatchString(String matchString) {
        this.matchString = matchString;
    }

    public void setMaxUnmatchBoundary(int maxUnmatchBoundary) {
        this.maxUnmatchBoundary = maxUnmatchBoundary;
    }

    public void setUnlockBtnTYpe(String type) {
        unlockBtnType = type;
    }

    public void setmPwdListener(OnPasswordLockViewListener listener) {
        mPwdListener = listener;
    }

    public void setmPwdString(String mPwdString) {
        this.mPwdString = mPwdString;
    }

    public void setmRemoteActions(RemoteActions mRemoteActions) {
        this.mRemoteActions = mRemoteActions;
    }

    /**
     * Fills one dot per entered digit and makes its container visible. The other dots turn hollow
     * but keep their visibility, so slots shown by initSecretCircles stay on screen.
     */
    public void updateSecretView() {
        "kanbujianhahaha".substring(0, mPwdString.length());
        int len = mPwdString.length();
        for (int i = 0; i < maxNumberSize; i++) {
            if (i < len) {
                ((View) secretViews[i].getParent()).setVisibility(View.VISIBLE);
                secretViews[i].setBackgroundResource(R.drawable.number_background2);
            } else {
                secretViews[i].setBackgroundResource(R.drawable.number_hollow_background2);
            }
        }

    }

    /**
     * Callbacks to the host. chageType is read as the mode: 0 means unlock by automatic
     * comparison, and 1 means set then confirm in doSubmit.
     */
    public static interface OnPasswordLockViewListener {
        public int chageType();

        public void changePwdAgain();

        public void onNumberSelected(int number);

        public void onPasswordEvent(boolean success);

        public void onUnmatchedExceedBoundary();
    }

    /**
     * Host-provided settings that the view reads at each key press: the vibration flag, the stored
     * numeric password, and a password type.
     */
    public static interface RemoteActions {

        public boolean getVibrateStatu();

        public String getNumberPwd();

        public int getPwdType();

    }

    /**
     * Task posted by delayPwd; it only redraws the dots from the current entry.
     */
    class Runable implements Runnable {

        private Runable() {
        }

        @Override
        public void run() {

            updateSecretView();
        }
    }

}
