/*
 * Declares a BaseActivity subclass that adds no fields or behaviour.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

public class NumberPasswordActivity extends BaseActivity {
}
