/*
 * Shows a bottom list of share targets as a DialogFragment with no title that ignores touches
 * outside it. The cancel item dismisses the dialog. The WhatsApp item calls the optional
 * ShareBtnClickListener and leaves the dialog open, and that row is hidden whenever
 * WallpaperUtils.isAppInstalled reports the "com.whatsapp" package missing.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.WallpaperUtils;

/**
 * Share dialog
 */
public class ShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Held only in an instance field set through setOnShareBtnClickListener, so a fragment
     * recreated by the system starts without it.
     */
    private ShareBtnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title removal must be requested before the dialog's content is set, which is why it
        // happens here and not later in the lifecycle.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_share, container, false);
        RelativeLayout rl_message_share_dialog = (RelativeLayout) view.findViewById(R.id.rl_option_facebook_share_dialog);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel_share_dialog);
        RelativeLayout rl_whats_app = (RelativeLayout) view.findViewById(R.id.rl_option_whats_app_share_dialog);

        rl_whats_app.setOnClickListener(this);
        rl_message_share_dialog.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // Hidden rather than removed, so the row keeps its listener and reappears only if this
        // check passes the next time the view is created.
        if (!WallpaperUtils.isAppInstalled(getActivity(), "com.whatsapp")) {
            rl_whats_app.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_share_dialog:
                dismiss();
                break;

            case R.id.rl_option_whats_app_share_dialog:
                // The listener is optional; without one a WhatsApp tap does nothing and the dialog
                // stays open.
                if (onClickListener != null) {
                    onClickListener.onWhatsAppClick();
                }
                break;
        }
    }

    public void setOnShareBtnClickListener(ShareBtnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface ShareBtnClickListener {
        void onWhatsAppClick();
    }
}
