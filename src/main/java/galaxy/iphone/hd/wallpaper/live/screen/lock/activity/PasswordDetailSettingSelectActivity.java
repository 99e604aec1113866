/*
 * Settings screen for an existing password of type 1 or 2, passed as the "type" extra; the title
 * reads pattern for 2 and number otherwise. One row opens SelectPwdBtnStyleActivity with the same
 * type. The other row opens the matching password editor with pwd_type 1 and request code 20.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

public class PasswordDetailSettingSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 2 is the default both here and when the extra is missing.
     */
    private int passwordType = 2;

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id != R.id.back) {
            switch (id) {
                case R.id.ll_change_btn_style:
                    intent = new Intent(this, SelectPwdBtnStyleActivity.class);
                    intent.putExtra("type", this.passwordType);
                    startActivity(intent);
                    break;
                case R.id.ll_change_password:
                    // Type 1 opens LockPasswordActivity and type 2 GesturePasswordActivity. Any
                    // other value returns without starting anything, even though the title then
                    // shows number.
                    if (this.passwordType == 1) {
                        intent = new Intent(this, LockPasswordActivity.class);
                    } else if (this.passwordType == 2) {
                        intent = new Intent(this, GesturePasswordActivity.class);
                    } else {
                        return;
                    }
                    intent.putExtra("pwd_type", 1);
                    startActivityForResult(intent, 20);
                    break;
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_detail_setting_select);

        this.passwordType = getIntent().getIntExtra("type", 2);
        TextView tvTile;
        int titleTextId;
        if (this.passwordType == 2) {
            tvTile = (TextView) findViewById(R.id.tv_title);
            titleTextId = R.string.pattern_password;
        } else {
            tvTile = (TextView) findViewById(R.id.tv_title);
            titleTextId = R.string.number_password;
        }
        tvTile.setText(getText(titleTextId));

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ll_change_password).setOnClickListener(this);
        findViewById(R.id.ll_change_btn_style).setOnClickListener(this);

    }
}
