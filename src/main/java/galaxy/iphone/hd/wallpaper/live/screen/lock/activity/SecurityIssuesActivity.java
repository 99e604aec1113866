/*
 * Lets the user choose a security question from a spinner of seven string resources and save an
 * answer for it in the settings preferences. On creation it reads the saved question index and
 * answer. With no saved answer, the verification layout is shown at once. Otherwise the saved
 * question is shown, and the ok button compares the typed answer with the saved one, revealing the
 * layout with an animation on a match or shaking the input on a mismatch.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AnimationHelper;
import unnamed.PreferenceProvider;
import unnamed.ToastUtils;

/**
 * 隐私安全问题设置界面
 */

public class SecurityIssuesActivity extends BaseActivity implements View.OnClickListener {
    private Spinner issuesSpinner;
    private String[] issues;
    private ArrayAdapter<String> issuesAdapter;
    /**
     * Written to preferences as the question index when save is pressed.
     */
    private int spinnerPosition;//记录选中的position

    private View backButton;
    private EditText answerEdit;
    private View saveButton;
    /**
     * Holds the saved answer and question index under the keys that onCreate reads and the save
     * button writes.
     */
    private SharedPreferences settings;

    private LinearLayout verificationLayout;
    private TextView questionText;
    private EditText answerInput;
    private View cancelButton;
    private View okButton;

    /**
     * Read once in onCreate and null when nothing is saved; in that case no typed text matches it,
     * but the verification layout is already visible.
     */
    private String savedAnswer;

    /**
     * Finds the views and registers this activity as the click listener for back, save, cancel and
     * ok. The IME done action on the answer field only hides the keyboard.
     */
    private void initViews() {
        answerEdit = (EditText) findViewById(R.id.answer_edit);
        backButton = findViewById(R.id.security_issues_back);
        backButton.setOnClickListener(this);
        saveButton = findViewById(R.id.save_btn);
        saveButton.setOnClickListener(this);
        issuesSpinner = (Spinner) findViewById(R.id.spinner_issues);
        verificationLayout = (LinearLayout) findViewById(R.id.verification_layout);
        questionText = (TextView) findViewById(R.id.text_question);
        answerInput = (EditText) findViewById(R.id.edit_go_in);
        cancelButton = findViewById(R.id.cancel_btn);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);
        answerEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideKeyboard();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever field has focus.
     */
    private void hideKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.security_issues_back:
            // Back and cancel both go through onBackPressed.
            case R.id.cancel_btn:
                onBackPressed();
                break;

            case R.id.save_btn:
                if (answerEdit == null) {
                    return;
                }

                // A blank answer shows a toast and keeps the screen open without saving.
                if (TextUtils.isEmpty(answerEdit.getText())) {
                    ToastUtils.showToast(this, getString(R.string.input_answer));
                    return;
                }

                // Stored under the keys onCreate reads back: the answer text, then the spinner
                // index, each in its own commit.
                settings.edit().putString("security_issues_edit_content", answerEdit.getText().toString()).commit();
                settings.edit().putInt("security_issues_spinner_position", spinnerPosition).commit();
                onBackPressed();
                break;

            case R.id.ok_btn:
                // TextUtils.equals compares the saved string with the field's characters exactly,
                // so a saved "Blue" does not match "blue".
                if (TextUtils.equals(savedAnswer, answerInput.getText())) {
                    verificationLayout.setVisibility(View.VISIBLE);
                    verificationLayout.setLayoutAnimation(AnimationHelper.getAnimationController());
                } else {
                    Animation shake = AnimationUtils.loadAnimation(this, R.anim.edit_shake);
                    answerInput.startAnimation(shake);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_issues);
        initViews();
        // settings must be read after initViews, but before the spinner and saved answer are
        // read below.
        settings = PreferenceProvider.getSettingShared(this);

        // The array order defines the stored index: index n shows security_issues_n, so reordering
        // it changes which question an existing saved index displays.
        issues = new String[]{getString(R.string.security_issues_0), getString(R.string.security_issues_1),
                getString(R.string.security_issues_2), getString(R.string.security_issues_3),
                getString(R.string.security_issues_4), getString(R.string.security_issues_5),
                getString(R.string.security_issues_6)};

        issuesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, issues);
        issuesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        issuesSpinner.setAdapter(issuesAdapter);
        // Restores the saved index before the listener is attached; the true argument asks the
        // spinner to animate the change.
        issuesSpinner.setSelection(settings.getInt("security_issues_spinner_position", 0), true);
        issuesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                spinnerPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // The saved index picks the question text and must be between 0 and 6 to index issues.
        int savedSpinnerPosition = settings.getInt("security_issues_spinner_position", 0);
        savedAnswer = settings.getString("security_issues_edit_content", null);
        // With no saved answer there is nothing to check against, so the layout is visible at
        // once.
        verificationLayout.setVisibility(TextUtils.isEmpty(savedAnswer) ? View.VISIBLE : View.GONE);
        questionText.setText(issues[savedSpinnerPosition]);
    }

}
