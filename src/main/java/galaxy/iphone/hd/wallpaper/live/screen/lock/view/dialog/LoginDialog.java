/*
 * Shows a sign-in explanation with three policy links and three matching check boxes; the Google
 * sign-in button calls the caller's callback only when all three boxes are checked. Each check box
 * listener mirrors its state into a boolean field, and onClick reads only those fields. If any box
 * is unchecked a toast asks the user to read the policies and the dialog stays open; the close
 * button just dismisses.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.ToastUtils;

public class LoginDialog extends Dialog implements View.OnClickListener{
    private View login_google_btn,close_btn;
    private Context mContext;
    private TextView terms_of_service_text,terms_policy_text,operating_policy_text;
    private CheckBox checkbox_operating,checkbox_privacy,checkbox_service;
    private LogInCallBackListener callBackListener;
    /**
     * All start false, so sign-in is refused until each box has been checked; unchecking a box
     * sets its flag back to false.
     */
    private boolean isOprating=false,isPrivacy=false,isService=false;

    /**
     * The listener is kept so onClick can call it after a successful sign-in check.
     */
    public LoginDialog(Context context, LogInCallBackListener callBackListener){
        super(context, R.style.ProcessCleanDialog);
        this.mContext = context;
        this.callBackListener = callBackListener;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.login_google_btn:
                if (isOprating && isPrivacy && isService){
                    // The callback runs while the dialog is still showing; the dismiss in the next
                    // case happens afterwards.
                    callBackListener.logInGoogle();
                }else {
                    // The return skips the dismiss below, so the dialog stays open for the user to
                    // check the remaining boxes.
                    ToastUtils.showToast(mContext, getContext().getString(R.string.reading_policy));
                    return;
                }
                // falls through to dismiss
            case R.id.close_btn:
                // Reached both from the close button and after a successful sign-in.
                LoginDialog.this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_log_in_explain);

        terms_of_service_text  = (TextView) findViewById(R.id.terms_of_service_text);
        SpannableString spString1 = new SpannableString(getContext().getString(R.string.terms_of_service));
        // Each policy text becomes one clickable link: the URL span and colour span both cover the
        // whole string from index 0 to its length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps them from
        // spreading to text inserted at either end.
        spString1.setSpan(new URLSpan("https://www.publisher.example/privacy/sl/profread_backgrounds.html"), 0, getContext().getString(R.string.terms_of_service).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString1.setSpan(new ForegroundColorSpan(Color.parseColor("#A82C3038")), 0, getContext().getString(R.string.terms_of_service).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms_of_service_text.setText(spString1);
        // Without LinkMovementMethod the TextView does not pass taps to the URLSpan, so the link
        // would not open.
        terms_of_service_text.setMovementMethod(LinkMovementMethod.getInstance());

        terms_policy_text  = (TextView) findViewById(R.id.terms_policy_text);
        SpannableString spString2 = new SpannableString(getContext().getString(R.string.terms_policy));
        spString2.setSpan(new URLSpan("https://www.publisher.example/privacy/sl/proofread_asd.html"), 0, getContext().getString(R.string.terms_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString2.setSpan(new ForegroundColorSpan(Color.parseColor("#A82C3038")), 0, getContext().getString(R.string.terms_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        terms_policy_text.setText(spString2);
        terms_policy_text.setMovementMethod(LinkMovementMethod.getInstance());

        operating_policy_text  = (TextView) findViewById(R.id.operating_policy_text);
        SpannableString spString3 = new SpannableString(getContext().getString(R.string.operating_policy));
        spString3.setSpan(new URLSpan("https://www.publisher.example/privacy/sl/proofread_terms_of_service.html"), 0, getContext().getString(R.string.operating_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spString3.setSpan(new ForegroundColorSpan(Color.parseColor("#A82C3038")), 0, getContext().getString(R.string.operating_policy).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        operating_policy_text.setText(spString3);
        operating_policy_text.setMovementMethod(LinkMovementMethod.getInstance());

        login_google_btn = findViewById(R.id.login_google_btn);
        login_google_btn.setOnClickListener(this);

        close_btn = findViewById(R.id.close_btn);
        close_btn.setOnClickListener(this);

        checkbox_operating =  (CheckBox) findViewById(R.id.checkbox_operating);
        // Each listener stores its box's latest checked state in the matching flag, which is the
        // only state onClick checks.
        checkbox_operating.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOprating = isChecked;
            }
        });
        checkbox_privacy =  (CheckBox) findViewById(R.id.checkbox_privacy);
        checkbox_privacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isPrivacy = isChecked;
            }
        });
        checkbox_service =  (CheckBox) findViewById(R.id.checkbox_service);
        checkbox_service.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isService = isChecked;
            }
        });
    }

    public interface LogInCallBackListener{
        public void logInGoogle();
    }
}
