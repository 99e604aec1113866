/*
 * Shows a non-cancelable, transparent loading dialog holding a LoadingView and a line of text. The
 * text can be supplied before showing (through the constructor or setContent) or changed while it
 * is visible: setContent stores it and only pushes it to the TextView once onCreate has looked
 * that view up. dismiss stops the loading animation before closing the dialog.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.view.LoadingView;

public class SavePicProgressDialog extends Dialog {

    /**
     * Starts empty so the label shows no text when no title is given.
     */
    private String content = "";
    private TextView tv_content;
    private LoadingView lv;

    /**
     * constructor
     *
     * @param context    上下文
     * @param themeResId style id
     */
    public SavePicProgressDialog(Context context, int themeResId) {
        // All three constructors apply the same Transparent style and a transparent window
        // background so that only the layout's own drawing is visible.
        super(context, R.style.Transparent);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * constructor
     *
     * @param context 上下文
     * @param title   loading文字
     */
    public SavePicProgressDialog(Context context, String title) {
        super(context, R.style.Transparent);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.content = title;
    }

    /**
     * constructor
     *
     * @param context 上下文
     */
    public SavePicProgressDialog(Context context) {
        super(context, R.style.Transparent);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void dismiss() {
        // lv is only assigned in onCreate, so this expects the dialog to have been shown before it
        // is dismissed.
        lv.stopAnimation();
        super.dismiss();
    }

    public String getContent() {
        return content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_pic_progress);
        // Neither the back key nor a touch outside closes the dialog; only an explicit dismiss
        // does.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        //按返回键无反应
        lv = (LoadingView) findViewById(R.id.v_loading).findViewById(R.id.lv);
        tv_content = ((TextView) findViewById(R.id.tv_content));
        // Applies content stored before the view existed; concatenating with "" renders a null
        // content as the text "null" instead of failing.
        tv_content.setText(content + "");
    }

    public void setContent(String content) {
        this.content = content;
        // Before onCreate the TextView is still null, so only the field is updated, and onCreate
        // applies it later.
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

}
