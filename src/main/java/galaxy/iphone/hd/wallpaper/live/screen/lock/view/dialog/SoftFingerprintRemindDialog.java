/*
 * Explains the soft-fingerprint feature with an HTML-formatted message that includes a count
 * passed in by the caller. It offers two choices: reset calls resetPwd and save calls savePwd on
 * the required callback, and each closes the dialog afterwards.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class SoftFingerprintRemindDialog extends Dialog {

    private SoftFingerprintRemindDialogCallback callback;
    private Context mContext;
    /**
     * Inserted as the format argument of soft_fingerprint_introduce_content when the view is
     * created.
     */
    private int time;

    public SoftFingerprintRemindDialog(Context context, int count, SoftFingerprintRemindDialogCallback okRunnable) {
        super(context, R.style.Transparent);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mContext = context;
        time = count;
        callback = okRunnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_soft_fingerprint_remind);

        TextView introduce_content = (TextView) findViewById(R.id.introduce_content);
        // The count is formatted into the string first, and the result is then parsed as HTML, so
        // any markup in the resource is rendered as styled text.
        introduce_content.setText(Html.fromHtml(mContext.getString(R.string.soft_fingerprint_introduce_content, time)));
        findViewById(R.id.reset_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is not null-checked, so the constructor must receive a non-null
                // one; it runs before the dialog is dismissed.
                callback.resetPwd();
                dismiss();
            }
        });
        findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.savePwd();
                dismiss();
            }
        });
    }

    public interface SoftFingerprintRemindDialogCallback {
        void resetPwd();

        void savePwd();
    }

}
