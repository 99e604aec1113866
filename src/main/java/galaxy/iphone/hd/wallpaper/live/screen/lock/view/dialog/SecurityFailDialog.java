/*
 * Shows a one-button notice for a failed fingerprint check, reusing the dialog_disable_sys_pwd
 * layout. It replaces the layout's text with the fingerprint-failure message, hides the cancel
 * button, and dismisses when OK is tapped.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class SecurityFailDialog extends Dialog implements View.OnClickListener {
    public SecurityFailDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    @Override
    public void onClick(View v) {
        // Only the OK button is registered with this listener, so every click here closes the
        // dialog.
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_disable_sys_pwd);

        TextView mText_title = (TextView) findViewById(R.id.tv_text_dialog_content);
        TextView mButton_next = (TextView) findViewById(R.id.cancel_button);
        TextView mButton_done = (TextView) findViewById(R.id.ok_button);
        mText_title.setText(R.string.text_dialog_fingerprint_fail_content);
        // The reused layout has two buttons; hiding cancel leaves OK as the only way out apart
        // from the back key.
        mButton_next.setVisibility(View.GONE);
        mButton_done.setOnClickListener(this);
    }

}
