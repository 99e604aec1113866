/*
 * A dialog fragment asking why content is reported, with three radio options. Tapping an option
 * stores its code in selection and enables OK. OK calls the listener's onPositive, which can read
 * getReason; cancel dismisses.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class ReportDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The option codes are what selection holds and what getReason maps to strings.
     */
    public static final int OPTION_HARM = 0;
    public static final int OPTION_RELIGIOUS = 2;
    public static final int OPTION_UNAUTH = 1;
    private TextView btnOK;
    private ReportBtnClickListener onClickListener;
    /**
     * -1 means nothing chosen yet.
     */
    private int selection = -1;

    /**
     * Maps the stored code to its string resource; with no choice it returns "BAD REPORT".
     */
    public String getReason() {
        switch (selection) {
            case OPTION_HARM /*0*/:
                return getResources().getString(R.string.option_1_report_dialog);
            case OPTION_UNAUTH /*1*/:
                return getResources().getString(R.string.option_2_report_dialog);
            case OPTION_RELIGIOUS /*2*/:
                return getResources().getString(R.string.option_3_report_dialog);
            default:
                return "BAD REPORT";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel_report_dialog:
                dismiss();
                return;
            case R.id.radio_option1:
                this.selection = OPTION_HARM;
                break;
            case R.id.radio_option2:
                this.selection = OPTION_UNAUTH;
                break;
            case R.id.radio_option3:
                this.selection = OPTION_RELIGIOUS;
                break;
            // OK does not dismiss; closing is left to the listener.
            case R.id.tv_ok_report_dialog:
                if (this.onClickListener != null) {
                    this.onClickListener.onPositive();
                }
                return;
            default:
                return;
        }
        // The OK button becomes usable once an option is chosen
        if (!this.btnOK.isEnabled()) {
            this.btnOK.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 1 is Window.FEATURE_NO_TITLE; it must be requested before content is added, which is why
        // it comes before inflating.
        getDialog().requestWindowFeature(1);
        // Touching outside does not close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        View rootView = inflater.inflate(R.layout.dialog_report, container, false);
        TextView tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel_report_dialog);
        RadioButton radioBtn1 = (RadioButton) rootView.findViewById(R.id.radio_option1);
        RadioButton radioBtn2 = (RadioButton) rootView.findViewById(R.id.radio_option2);
        RadioButton radioBtn3 = (RadioButton) rootView.findViewById(R.id.radio_option3);
        tvCancel.setOnClickListener(this);
        radioBtn1.setOnClickListener(this);
        radioBtn2.setOnClickListener(this);
        radioBtn3.setOnClickListener(this);
        // Any starting disabled state for OK comes from the layout; onClick only ever enables it.
        this.btnOK = (TextView) rootView.findViewById(R.id.tv_ok_report_dialog);
        this.btnOK.setOnClickListener(this);
        return rootView;
    }

    public void setOnReportBtnClickListener(ReportBtnClickListener listener) {
        this.onClickListener = listener;
    }

    public interface ReportBtnClickListener {
        void onPositive();
    }
}
