/*
 * Shows one of four prompt layouts, chosen by the caller's extra, inside the fl_contain panel of a
 * fixed shell layout. initViews inflates the layout and wires its buttons. A button either acts
 * and closes at once with finish, or calls dismiss, which shrinks the panel and then closes. Quit
 * buttons set result code 1 before dismissing. The back key never closes the screen: once the
 * window has focus, a shake animator is built and back only replays it.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.NotificationPermissionEvent;
import unnamed.FlurryStats;
import unnamed.PermissionUtils;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;
import de.greenrobot.event.EventBus;

/**
 * 退出引导页
 */
public class QuitGuideActivity extends BaseQuitGuideActivity implements View.OnClickListener {
    /**
     * Layout resource id taken from the "quit_guide_layout_id" extra; 0 until onCreate reads it,
     * and initViews only binds buttons when it matches one of four known prompt layouts.
     */
    private int layoutId = 0;
    /**
     * Built on the first focus gain in onWindowFocusChanged; until then onBackPressed does
     * nothing.
     */
    private ObjectAnimator shakeAnimator;
    /**
     * The panel's resting X, read once after layout so the shake always returns to the same spot
     * even if a shake is cut short.
     */
    private float originalX = 0;
    /**
     * Set when the close animation starts, so repeated taps on dismiss buttons do not restart the
     * shrink.
     */
    private boolean animationStarted;
    private ScaleAnimation closeAnimation;

    /**
     * Inflates the prompt layout and binds its buttons
     */
    private void initViews() {
        // layoutId is non-zero here because onCreate finishes before calling this when the extra
        // is missing.
        View contentView = getLayoutInflater().inflate(layoutId, null);
        ViewGroup vg = findViewById(R.id.fl_contain);
        vg.addView(contentView, 0);
        findViewById(R.id.rl_parent).setOnClickListener(this);
        // The empty listener makes the panel clickable, so taps inside it stop there and do not
        // fall through to rl_parent.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // OK asks for the overlay permission and finishes without animation, quit returns result 1
        // through the animated close, and cancel closes with no result set.
        if (layoutId == R.layout.dialog_quit_draw_over_all_prompt) {
            contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtils.requestAlertWindowPermission(QuitGuideActivity.this);
                    finish();
                }
            });
            contentView.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(1);
                    dismiss();
                }
            });

            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else if (layoutId == R.layout.dialog_quit_notification_prompt) {
            // Records when this prompt was shown, as soon as it is built and before any button is
            // pressed.
            PreferenceProvider.getStatShared(QuitGuideActivity.this)
                    .edit().putLong("quit_dialog_notification_time",
                    System.currentTimeMillis()).commit();
            contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PermissionUtils.requestNotificationPermission(QuitGuideActivity.this);
                    EventBus.getDefault().post(new NotificationPermissionEvent());
                    finish();
                }
            });
            contentView.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setResult(1);
                    dismiss();
                }
            });

            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        } else if (layoutId == R.layout.dialog_go_face_id) {
            // Both buttons set un_locke_dialog_guide_face_id, so either choice is recorded; only
            // OK also opens Main2Activity and sets the settings flag.
            contentView.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuitGuideActivity.this, Main2Activity.class);
                    startActivity(intent);
                    PreferenceProvider.getSettingShared(QuitGuideActivity.this)
                            .edit()
                            .putBoolean("setting_is_guide_face_id_main2activity", true)
                            .commit();
                    PreferenceProvider.getStatShared(QuitGuideActivity.this)
                            .edit()
                            .putBoolean("un_locke_dialog_guide_face_id", true)
                            .commit();
                    finish();
                }
            });
            contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    PreferenceProvider.getStatShared(QuitGuideActivity.this)
                            .edit()
                            .putBoolean("un_locke_dialog_guide_face_id", true)
                            .commit();
                }
            });
        } else if (layoutId == R.layout.dialog_quit_auto_save) {
            // Records when the prompt was shown; OK turns auto_saver_status on, while quit only
            // reports the refusal and returns result 1.
            PreferenceProvider.getStatShared(QuitGuideActivity.this)
                    .edit().putLong("auto_saver_dialog_time",
                    System.currentTimeMillis()).commit();
            contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryStats.flurryAutoSaverStat(true);
                    PreferenceProvider.getSettingShared(QuitGuideActivity.this).edit().putBoolean("auto_saver_status", true).commit();
                    finish();
                }
            });
            contentView.findViewById(R.id.btn_quit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryStats.flurryAutoSaverStat(false);
                    setResult(1);
                    dismiss();
                }
            });

            contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Closes the screen after a 300 ms shrink of the panel rather than at once; the animation is
     * built on the first call and reused.
     */
    private void dismiss() {
        if (closeAnimation == null) {
            // Scales both axes from 1 to 0 about the panel's own centre, and setFillAfter keeps it
            // collapsed until finish runs.
            closeAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            closeAnimation.setDuration(300);
            closeAnimation.setFillAfter(true);
            closeAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animationStarted = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finish();
                    // The panel has already shrunk, so the default exit transition is switched
                    // off.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Once the shrink has begun, later calls do nothing and the running animation finishes the
        // activity.
        if (!animationStarted) {
            findViewById(R.id.fl_contain).startAnimation(closeAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back cannot close the screen; it is ignored before focus and
        // while a shake is still running.
        if (shakeAnimator == null || shakeAnimator.isRunning()) {
            return;
        }
        shakeAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quit_guide);
        // Without the layout extra there is nothing to show, so the activity closes before
        // initViews would inflate id 0.
        if (getIntent().hasExtra("quit_guide_layout_id")) {
            layoutId = getIntent().getIntExtra("quit_guide_layout_id", 0);
        } else {
            finish();
            return;
        }

        initViews();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            View contentView = findViewById(R.id.fl_contain);
            // 0 means not yet read; reading after focus gives the laid-out position, not the
            // pre-layout value.
            if (originalX == 0) {
                originalX = contentView.getX();
            }
            if (shakeAnimator == null) {
                // Key frames go left then right by 8 dp and back; at 3 px per dp and originalX 100
                // they are 100, 76, 124, 100.
                shakeAnimator = ObjectAnimator.ofFloat(contentView, "X", originalX, originalX - AppUtils.dpToPx(this, 8), originalX + AppUtils.dpToPx(this, 8), originalX);
                shakeAnimator.setDuration(100);
                // With repeat count 3 the 100 ms swing runs four times, 400 ms in all.
                shakeAnimator.setRepeatCount(3);
            }
        }
    }
}
