package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

public class PatternActivity extends BaseActivity {
}
