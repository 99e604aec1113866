package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.LockScreenUtils;
import unnamed.WallpaperUtils;

/**
 * Asks the user to turn off the system screen lock, so the phone is not unlocked twice. OK opens
 * the system page for it with a hint toast; cancel only closes. Shown over other apps by
 * ScreenLockService.
 */
public class DisableSystemPwdDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public DisableSystemPwdDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disable_sys_pwd);
        ((TextView) findViewById(R.id.tv_text_dialog_content)).setText(R.string.close_sys_pwd_notify_desc);
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                LockScreenUtils.cancelScreenPwdByUser(context);
                WallpaperUtils.settingGuildToast(context).show();
                dismiss();
                break;
            case R.id.cancel_button:
                dismiss();
                break;
            default:
                break;
        }
    }
}
