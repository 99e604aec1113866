/*
 * Shows a help dialog whose title, message and button labels arrive as string resource IDs in the
 * arguments Bundle, normally built with BundleBuilder and passed to newInstance. The
 * positive-button listener lives in a static field: the two-argument newInstance sets it,
 * onCreateView binds it, and onDestroy clears it, so every instance shares whichever listener was
 * stored last. The negative button always dismisses. When the bundle turns the negative button
 * off, it is hidden and the positive button is rebound to dismiss instead. The dialog also
 * dismisses itself whenever it is paused.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class SLHelpTextDialog extends DialogFragment {

    /**
     * Static, so it is shared by all instances; onCreateView writes it from the bundle and reads
     * it straight back, and onDestroy resets it to false.
     */
    private static boolean shouldShowNegativeBtn = false;

    /**
     * Static and shared by all instances: the two-argument newInstance overwrites it, and
     * onDestroy nulls it.
     */
    private static View.OnClickListener positiveClickListener;

    /**
     * Leaves positiveClickListener untouched, so the positive button gets whatever an earlier call
     * stored, or null once a previous dialog has been destroyed.
     */
    public static SLHelpTextDialog newInstance(Bundle args) {
        SLHelpTextDialog sfHelpTextDialog = new SLHelpTextDialog();
        sfHelpTextDialog.setArguments(args);
        return sfHelpTextDialog;
    }

    public static SLHelpTextDialog newInstance(Bundle args, View.OnClickListener onClickListener) {
        SLHelpTextDialog sfHelpTextDialog = new SLHelpTextDialog();
        sfHelpTextDialog.setArguments(args);
        positiveClickListener = onClickListener;
        return sfHelpTextDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the framework builds the Dialog, so the HelpTextDialog style
        // takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.HelpTextDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater
                .inflate(R.layout.dialog_sl_help_text, container, false);

        final TextView tvMessage = (TextView) view
                .findViewById(R.id.dialog_sl_help_message);

        final Button btnPositive = (Button) view
                .findViewById(R.id.button_dialog_sl_confirm);
        final Button btnNegative = (Button) view
                .findViewById(R.id.button_dialog_sl_cancel);

        // Bound before the arguments are read so that the hidden-negative branch below can replace
        // this listener with a plain dismiss.
        btnPositive.setOnClickListener(positiveClickListener);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // With no arguments the layout's own texts stay, both buttons show, and the positive
        // button keeps the static listener.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Falls back to app_name only when the key is absent, which happens when BundleBuilder
            // was given a title of 0.
            getDialog().setTitle(
                    bundle.getInt("dialog_text_title", R.string.app_name));
            // The message and positive label are read unconditionally, so the bundle must carry a
            // valid string resource ID for each.
            tvMessage.setText(bundle.getInt("dialog_text_message"));
            btnPositive.setText(bundle.getInt("dialog_text_positive"));
            // A negative label of 0 (the builder's default) keeps the layout's text instead of
            // being applied.
            if (bundle.getInt("dialog_text_negative") != 0) btnNegative.setText(bundle.getInt("dialog_text_negative"));
            // The default of true only applies to bundles without this key; BundleBuilder always
            // writes it and defaults to false, so a builder bundle hides the negative button
            // unless setShouldShowNegativeBtn(true) was called.
            shouldShowNegativeBtn = bundle.getBoolean("dialog_bool_should_show_negative_button", true);

            if (!shouldShowNegativeBtn) {
                btnNegative.setVisibility(View.GONE);
                // If negative btn not showed, positive btn should dismiss itself.
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the shared statics so this dialog's listener is not picked up by a later
        // one-argument newInstance.
        positiveClickListener = null;
        shouldShowNegativeBtn = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on pause means the dialog never outlives its host going to the background or
        // being recreated.
        dismiss();
    }

    /**
     * Collects the resource IDs into the keys onCreateView reads; any field left unset stays 0.
     */
    public static class BundleBuilder {

        private int resDialogMessage;
        private int resDialogTitle;
        private int resPositiveBtn;
        private int resNegativeBtn;
        private boolean shouldShowNegativeBtn;

        public BundleBuilder setResDialogMessage(int resDialogMessage) {
            this.resDialogMessage = resDialogMessage;
            return this;
        }

        public BundleBuilder setResDialogTitle(int resDialogTitle) {
            this.resDialogTitle = resDialogTitle;
            return this;
        }

        public BundleBuilder setPositiveBtn(int positiveBtn) {
            resPositiveBtn = positiveBtn;
            return this;
        }

        public BundleBuilder setNegativeBtn(int resNegativeBtn) {
            this.resNegativeBtn = resNegativeBtn;
            return this;
        }

        public BundleBuilder setShouldShowNegativeBtn(boolean status) {
            shouldShowNegativeBtn = status;
            return this;
        }

        public Bundle build() {
            Bundle args = new Bundle();
            // A title of 0 is left out so the reader's app_name fallback applies; for example,
            // setResDialogTitle(0) yields a bundle without dialog_text_title.
            if (resDialogTitle != 0) args.putInt("dialog_text_title", resDialogTitle);
            args.putInt("dialog_text_message", resDialogMessage);
            args.putInt("dialog_text_positive", resPositiveBtn);
            // Always written, even as 0, which onCreateView treats as keeping the layout's default
            // label.
            args.putInt("dialog_text_negative", resNegativeBtn);
            args.putBoolean("dialog_bool_should_show_negative_button", shouldShowNegativeBtn);
            return args;
        }
    }

}
