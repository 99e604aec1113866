package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

/**
 * Has no behaviour of its own beyond BaseActivity.
 */
public class WallPaperActivity extends BaseActivity {
}
