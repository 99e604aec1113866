/*
 * Asks the user to confirm or decline with two buttons, reports the choice through an optional
 * callback, then closes itself. setCancelable(false) stops back presses and outside touches from
 * closing it, so within the dialog only the two buttons dismiss it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

/**
 * Non-cancelable reminder dialog with ok and cancel buttons
 */
public class MIUIRemindDialog extends Dialog implements View.OnClickListener {
    private View btn_ok_button;
    private View tv_cancel_button;
    private Context mContext;
    /**
     * May stay null; onClick checks it before each call and dismisses either way.
     */
    public MiUiRemindSettingCallback callback;

    public MIUIRemindDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.mContext = context;
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok_button:
                if (null != callback) {
                    callback.ok();
                }
                break;
            case R.id.tv_cancel_button:
                if (null != callback) {
                    callback.cancel();
                }
                break;
            default:
                // Any other view id returns early and skips the dismiss below.
                return;
        }
        // Runs after the callback, so ok or cancel is called while the dialog is still showing.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_miui_remind);
        btn_ok_button = findViewById(R.id.btn_ok_button);
        btn_ok_button.setOnClickListener(this);
        tv_cancel_button = findViewById(R.id.tv_cancel_button);
        tv_cancel_button.setOnClickListener(this);

    }

    public interface MiUiRemindSettingCallback {
        void ok();

        void cancel();
    }

    public void setCallback(MiUiRemindSettingCallback callback) {
        this.callback = callback;
    }

}
