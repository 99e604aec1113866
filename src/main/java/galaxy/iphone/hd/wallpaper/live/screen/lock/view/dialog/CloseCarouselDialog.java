/*
 * Confirms closing the carousel. The close button calls CloseCarouselDialogCallback.Close and then
 * dismisses, while cancel only dismisses. The callback is set through setCloseCarouselCallback
 * after construction.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class CloseCarouselDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private View btn_close_wallpaper;
    private View btn_cancel;

    private CloseCarouselDialogCallback callback;

    public interface CloseCarouselDialogCallback{
        void Close();
    }

    public CloseCarouselDialog(Context context) {
        super(context, R.style.ProcessCleanDialog);
        mContext = context;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // callback has no null check, so it must be set before the close button is tapped; cancel
        // works without it.
        switch (v.getId()){
            case R.id.btn_close_wallpaper:
                callback.Close();
                // falls through: both buttons dismiss the dialog
            case R.id.btn_cancel:
                break;
            default:
                // Any other view id leaves the dialog open.
                return;
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listeners are attached here rather than in the constructor, because the buttons exist
        // only after setContentView.
        setContentView(R.layout.dialog_close_carousel);
        btn_close_wallpaper = findViewById(R.id.btn_close_wallpaper);
        btn_close_wallpaper.setOnClickListener(this);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
    }

    public void setCloseCarouselCallback(CloseCarouselDialogCallback callback){
        this.callback = callback;
    }
}
