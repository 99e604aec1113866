/*
 * Empty activity that only inherits BaseActivity's behaviour.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

public class SecurityActivity extends BaseActivity {

}
