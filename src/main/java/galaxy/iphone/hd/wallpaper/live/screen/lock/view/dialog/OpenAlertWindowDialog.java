package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.PermissionUtils;

/**
 * Asks the user to let the app show over other apps, which the full lock screen needs. OK opens
 * the matching system (or vendor) permission page; cancel only closes. Shown over other apps by
 * ScreenLockService.
 */
public class OpenAlertWindowDialog extends Dialog implements View.OnClickListener {
    private Context context;

    public OpenAlertWindowDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        this.context = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_alert_window);
        ((TextView) findViewById(R.id.tv_text_dialog_content)).setText(R.string.popup_tips3);
        findViewById(R.id.ok_button).setOnClickListener(this);
        findViewById(R.id.cancel_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_button:
                PermissionUtils.requestAlertWindowPermission(context);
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
