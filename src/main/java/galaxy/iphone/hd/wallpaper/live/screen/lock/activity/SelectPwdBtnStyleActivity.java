/*
 * Lets the user pick the look of the lock screen buttons: number buttons by default, or pattern
 * buttons when "type" is 2. A worker thread builds five style entries and the adapter, then
 * handler attaches the adapter on the UI thread and hides the loading view. A tap saves the chosen
 * style to LockSettings at once and marks it as current. When the activity is opened with
 * "fromPSA", a next button appears; after a pick it opens the matching password setup screen with
 * request 20. Any result from that screen other than cancelled is passed back to this activity's
 * caller, and the activity finishes.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PatternIconBean;
import unnamed.StyleAdapter;
import unnamed.WallpaperUtils;
import unnamed.LockSettings;
import unnamed.ToastUtils;

public class SelectPwdBtnStyleActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Stays null until the loader thread finishes; the grid gets its adapter only after that, so
	 * taps never see it null.
	 */
	private List<PatternIconBean> styles;
	private PatternIconBean selectedStyle;
	private StyleAdapter styleAdapter;
	private String currentType;

	private GridView gridView;
	private View nextButton;
	private View loadingView;
	private int lockType;

	private boolean fromPasswordSetting = false;
	/**
	 * Set by the first tap; the next button refuses to continue until a style is chosen.
	 */
	private boolean styleChosen = false;
	/**
	 * Runs on the UI thread once the loader thread has built styles and styleAdapter.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (isFinishing()){
				return;
			}
			gridView.setAdapter(styleAdapter);
			loadingView.setVisibility(View.GONE);
		};
	};

	/**
	 * A pattern lock (lockType 2) gives five entries with unlock type 17; any other value gives
	 * five number entries with unlock type 1. onItemClick uses these two values to decide which
	 * setting to save.
	 */
	private List<PatternIconBean> loadStyles() {

		List<PatternIconBean> styles = new ArrayList<PatternIconBean>();

		String stylePath = WallpaperUtils.encodeAllStyleDir(SelectPwdBtnStyleActivity.this) + "/";
		WallpaperUtils.isDirExists(stylePath);
		if (lockType == 2) {
			currentType = LockSettings.getGestureBtnType(SelectPwdBtnStyleActivity.this);
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_pattern_normal",
					R.color.whitesmoke, android.R.color.holo_red_dark, 17));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_pattern3",
					R.color.whitesmoke, android.R.color.holo_red_dark, 17));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_pattern2",
					R.color.whitesmoke, android.R.color.holo_red_dark, 17));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_pattern1",
					R.color.whitesmoke, android.R.color.holo_red_dark, 17));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_pattern4",
					R.color.whitesmoke, android.R.color.holo_red_dark, 17));

		} else {

			currentType = LockSettings.getNumberBtnType(SelectPwdBtnStyleActivity.this);
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_number_normal",
					R.color.whitesmoke, android.R.color.holo_red_dark, 1));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_number3",
					R.color.whitesmoke, android.R.color.holo_red_dark, 1));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_number2",
					R.color.whitesmoke, android.R.color.holo_red_dark, 1));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_number1",
					R.color.whitesmoke, android.R.color.holo_red_dark, 1));
			styles.add(new PatternIconBean(SelectPwdBtnStyleActivity.this, "lionmobi.ezlocker.unlock_type_number4",
					R.color.whitesmoke, android.R.color.holo_red_dark, 1));

		}
		// Outside the setup flow, the style already saved is highlighted; inside it, nothing is
		// marked until the user taps. If the saved type matches no entry, no entry is marked.
		if (!fromPasswordSetting) {
			for (PatternIconBean patternIconBean : styles) {
				patternIconBean.setIsCurrentType(false);
				if (patternIconBean.getType().equals(currentType)) {
					patternIconBean.setIsCurrentType(true);
				}
			}
		}

		return styles;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 20 is the password setup screen started by the next button. Any result other
		// than cancelled is forwarded unchanged.
		if (requestCode == 20 && resultCode != Activity.RESULT_CANCELED) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pwd_btn_style);

		loadingView = findViewById(R.id.loading_ly);
		nextButton = findViewById(R.id.tv_next_step);
		gridView = (GridView) findViewById(R.id.style_gridview);
		gridView.setOnItemClickListener(this);

		// Defaults to 1, so a missing extra gives the number list.
		lockType = getIntent().getIntExtra("type", 1/* number */);
		fromPasswordSetting = getIntent().getBooleanExtra("fromPSA", false);

		TextView tvTitle;
		if (lockType == 2/* pattern */) {
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(getText(R.string.pattern_password));

		} else {
			tvTitle = (TextView) findViewById(R.id.tv_title);
			tvTitle.setText(getText(R.string.number_password));
		}
		// Styles are built off the UI thread; handler attaches the adapter when they are ready.
		new Thread(new Runnable() {
			@Override
			public void run() {
				styles = loadStyles();
				styleAdapter = new StyleAdapter(SelectPwdBtnStyleActivity.this, styles);
				handler.sendEmptyMessage(0);
			}
		}).start();

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		if (fromPasswordSetting) {

			// This local variable hides the field but finds the same view.
			View nextButton = findViewById(R.id.tv_next_step);
			nextButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (styleChosen) {
						Intent intent;
						// lockType 1 opens number setup; every other value opens gesture setup.
						// Both get pwd_type 1.
						if (lockType == 1/* number */) {
							intent = new Intent(SelectPwdBtnStyleActivity.this, LockPasswordActivity.class);
						} else {
							intent = new Intent(SelectPwdBtnStyleActivity.this, GesturePasswordActivity.class);
						}
						intent.putExtra("pwd_type", 1);
						SelectPwdBtnStyleActivity.this.startActivityForResult(intent, 20);
					} else {
						ToastUtils.showToast(SelectPwdBtnStyleActivity.this,
								getText(R.string.select_style_remind));
					}
				}
			});
		} else {
			// Outside the setup flow a tap already saves the style, so no next step is needed.
			nextButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		selectedStyle = styles.get(position);
		int unlockType = selectedStyle.getUnlockType();

		// The next button changes colour only on the first tap.
		if (!styleChosen) {
			styleChosen = true;
			nextButton.setBackgroundColor(getResources().getColor(R.color.new_button_color));
		}

		try {

			// Each case clears every flag and then marks the tapped entry, so exactly one entry is
			// highlighted. The case then saves the entry under the number or gesture setting. An
			// unknown unlock type returns before the adapter is refreshed.
			switch (unlockType) {
				case 1:
					for (PatternIconBean patternIconBean : styles) {
						patternIconBean.setIsCurrentType(false);
					}
					selectedStyle.setIsCurrentType(true);
					LockSettings.setNumberBtnType(SelectPwdBtnStyleActivity.this, selectedStyle.getType());
					break;
				case 17:

					for (PatternIconBean patternIconBean : styles) {
						patternIconBean.setIsCurrentType(false);
					}
					selectedStyle.setIsCurrentType(true);
					LockSettings.setGestureBtnType(SelectPwdBtnStyleActivity.this, selectedStyle.getType());
					break;
				default:
					return;
			}
			styleAdapter.notifyDataSetChanged();
		} catch (Exception ignored) {
		}
	}
}
