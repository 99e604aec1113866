/*
 * Asks whether to skip the guide. The skip button dismisses the dialog and then runs the optional
 * GuideActivity.ActionCallback, while the cancel button only dismisses.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.activity.GuideActivity;

public class SkipGuideDialog extends Dialog {

    /**
     * May be null, in which case skip behaves exactly like cancel.
     */
    private GuideActivity.ActionCallback callBack;
    private Context mContext;

    public SkipGuideDialog(Context context, GuideActivity.ActionCallback okRunnable) {
        super(context, R.style.Transparent);
        //透明
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mContext = context;
        callBack = okRunnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_skip_guide);
        findViewById(R.id.tv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the callback's action runs after the dialog has begun
                // closing.
                SkipGuideDialog.this.dismiss();
                if (callBack != null) {
                    callBack.onAction();
                }
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipGuideDialog.this.dismiss();
            }
        });
    }


}
