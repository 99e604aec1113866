/*
 * Plays a video from the "path" extra on a surface and lets the user scrub through it and mark a
 * start and an end time. LivePlayer reports preparation, play start and pause through callbacks.
 * Preparation sizes the seek bar to the duration, play start begins a handler loop that moves the
 * bar and time label every 500 ms, and pause stops that loop. Dragging the bar suspends the loop's
 * updates and seeks on release. The marks are taken from the bar's position and kept in order by
 * updateTimeRange, and lifecycle events are passed on to the player.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import unnamed.AppUtils;
import unnamed.LivePlayer;
import unnamed.LivePlayerException;
import unnamed.LockScreenUtils;
import unnamed.SurfaceDisplay;

public class VideoCropActivity extends BaseActivity implements View.OnClickListener {
    private SurfaceView surfaceView;
    private View playButton;
    private View pauseButton;
    private SeekBar seekBar;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private TextView startTimeButton;
    private TextView endTimeButton;
    private TextView mStartTimeTextView;
    private TextView mEndTimeTextView;
    private View navBar;
    private String videoPath;
    private AssetFileDescriptor assetFileDescriptor = null;
    /**
     * Marks use the seek bar's units, since the bar's maximum is set from the player's duration;
     * both start at 0.
     */
    private long startTime;
    private long mEndTime;
    private LivePlayer mPlayer;
    /**
     * Created during construction on the UI thread, so progressUpdater runs on that thread's
     * looper.
     */
    private Handler handler = new Handler();
    /**
     * False while the user drags the seek bar, so the updater does not move the thumb away from
     * the finger.
     */
    private boolean trackProgress = true;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label follows every progress change, whether it comes from a drag or from the
            // updater.
            VideoCropActivity.this.currentTimeText.setText(AppUtils.FormatToTimeStr((long) seekBar.getProgress()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            VideoCropActivity.this.trackProgress = false;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The updater moves the bar again once the drag ends.
            VideoCropActivity.this.trackProgress = true;
            if (VideoCropActivity.this.mPlayer != null) {
                VideoCropActivity.this.mPlayer.seekTo(VideoCropActivity.this.seekBar.getProgress());
            }
        }
    };
    private LivePlayer.PreparedCallback preparedCallback = new LivePlayer.PreparedCallback() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            if (VideoCropActivity.this.mPlayer != null) {
                VideoCropActivity.this.totalTimeText.setText(AppUtils.FormatToTimeStr((long) VideoCropActivity.this.mPlayer.getDuration()));
                // The bar's range becomes 0 to the duration, so its progress can go straight to
                // seekTo and serve as a mark.
                VideoCropActivity.this.seekBar.setMax(VideoCropActivity.this.mPlayer.getDuration());
                // If the player already reports a position above 0, it seeks back to that position
                // after preparation; at 0 nothing is done.
                int restorePosition = VideoCropActivity.this.mPlayer.getCurrentPosition();
                if (restorePosition > 0) {
                    VideoCropActivity.this.mPlayer.seekTo(restorePosition);
                }
            }
        }
    };
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself every 500 ms even during a drag; only the updates are
            // skipped. It keeps running until pause or onDestroy removes it.
            if (VideoCropActivity.this.trackProgress) {
                VideoCropActivity.this.seekBar.setProgress(VideoCropActivity.this.mPlayer.getCurrentPosition());
                VideoCropActivity.this.currentTimeText.setText(AppUtils.FormatToTimeStr((long) VideoCropActivity.this.mPlayer
                        .getCurrentPosition()));
            }
            VideoCropActivity.this.handler.postDelayed(VideoCropActivity.this.progressUpdater, 500);
        }
    };
    private LivePlayer.PlayStartCallback startListener = new LivePlayer.PlayStartCallback() {
        @Override
        public void onPlayStart() {
            // Posted rather than called directly, so the first update runs on the handler's
            // thread.
            VideoCropActivity.this.handler.post(VideoCropActivity.this.progressUpdater);
        }
    };
    private LivePlayer.PlayPauseCallback pauseListener = new LivePlayer.PlayPauseCallback() {
        @Override
        public void onPlayPause() {
            // removeCallbacks drops the queued run, which ends the 500 ms loop until the next play
            // start.
            VideoCropActivity.this.handler.removeCallbacks(VideoCropActivity.this.progressUpdater);
        }
    };

    private void initViews() {
        this.surfaceView = (SurfaceView) findViewById(R.id.surface_video);
        this.playButton = findViewById(R.id.play_btn);
        this.playButton.setOnClickListener(this);
        this.pauseButton = findViewById(R.id.pause_btn);
        this.pauseButton.setOnClickListener(this);
        this.seekBar = (SeekBar) findViewById(R.id.video_seek_bar);
        this.seekBar.setOnSeekBarChangeListener(this.seekBarChangeListener);
        this.seekBar.setProgress(0);
        this.currentTimeText = (TextView) findViewById(R.id.text_start);
        this.totalTimeText = (TextView) findViewById(R.id.text_total);
        this.startTimeButton = (TextView) findViewById(R.id.btn_start_time);
        this.endTimeButton = (TextView) findViewById(R.id.btn_end_time);
        this.mStartTimeTextView = (TextView) findViewById(R.id.tv_start_time);
        this.mEndTimeTextView = (TextView) findViewById(R.id.tv_end_time);
        this.startTimeButton.setOnClickListener(this);
        this.endTimeButton.setOnClickListener(this);
        findViewById(R.id.ll_back).setOnClickListener(this);
    }

    private void initPlayer() {
        this.mPlayer = new LivePlayer();
        this.mPlayer.setPreparedCallback(this.preparedCallback);
        this.mPlayer.setPlayStartCallback(this.startListener);
        this.mPlayer.setPlayPauseCallback(this.pauseListener);
        this.mPlayer.setDisplay(new SurfaceDisplay(this.surfaceView));
        try {
            // A LivePlayerException from setSource is only logged, and the player is then left
            // without a source.
            this.mPlayer.setSource(this.videoPath);
        } catch (LivePlayerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the two marks whenever the end mark is less than the start. For example, start 8000
     * and end 2000 become start 2000 and end 8000.
     */
    private void updateTimeRange() {
        if (this.mEndTime < this.startTime) {
            long temp = this.mEndTime;
            this.mEndTime = this.startTime;
            this.startTime = temp;
        }
        this.mEndTimeTextView.setText(AppUtils.FormatToTimeStr(this.mEndTime));
        this.mStartTimeTextView.setText(AppUtils.FormatToTimeStr(this.startTime));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_btn:
                try {
                    // Play starts only when the player is not already playing, so a repeated tap
                    // does nothing. A LivePlayerException from play is logged.
                    if (!this.mPlayer.isPlaying()) {
                        this.mPlayer.play();
                        return;
                    }
                    return;
                } catch (LivePlayerException e) {
                    e.printStackTrace();
                    return;
                }
            case R.id.pause_btn:
                // Pause is called only while the player is playing.
                if (this.mPlayer.isPlaying()) {
                    this.mPlayer.pause();
                    return;
                }
                return;
            case R.id.btn_start_time:
                // Each mark takes the bar's current position. If the end mark is still 0, for
                // example start 5000 with end 0, updateTimeRange swaps them to start 0 and end
                // 5000.
                this.startTime = (long) this.seekBar.getProgress();
                updateTimeRange();
                return;
            case R.id.btn_end_time:
                this.mEndTime = (long) this.seekBar.getProgress();
                updateTimeRange();
                return;
            case R.id.ll_back:
                onBackPressed();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop);
        // On devices with a navigation bar, the v_native_bar view is resized to that bar's height.
        if (LockScreenUtils.hasNavBar(this)) {
            this.navBar = findViewById(R.id.v_native_bar);
            ViewGroup.LayoutParams layoutParams = this.navBar.getLayoutParams();
            layoutParams.height = LockScreenUtils.getNavigationBarHeight(this);
            this.navBar.setLayoutParams(layoutParams);
        }
        // Read before initPlayer, which passes it to the player as the source.
        this.videoPath = getIntent().getStringExtra("path");
        // initViews must run first: initPlayer needs surfaceView for the display, and the player
        // callbacks write to the seek bar and labels.
        initViews();
        initPlayer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player, then removes any queued progress update so the loop stops.
        this.mPlayer.onDestroy();
        this.handler.removeCallbacks(this.progressUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the player; onResume below forwards the resume the same
        // way.
        this.mPlayer.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mPlayer.onResume();
    }
}
