package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Base for the activities that host support fragments. Like BaseActivity it colours the status
 * bar, keeps a Flurry session for its lifetime and logs the screen by its label.
 */
public class BaseFragmentActivity extends FragmentActivity {

    /**
     * The label the screen is logged under: its own label, or the simple class name when it has
     * none or shares the app's label.
     */
    private String getScreenName() {
        try {
            PackageManager pm = getPackageManager();
            ActivityInfo info = pm.getActivityInfo(getComponentName(), 0);
            String label = info.loadLabel(pm).toString();
            String appName = getResources().getString(R.string.app_name);
            if (label == null || "".equals(label) || appName.equals(label)) {
                label = info.name.substring(info.name.lastIndexOf(".") + 1);
            }
            return label;
        } catch (Exception e) {
            return getClass().getSimpleName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 23) {
            setStatusBarUpperAPI21(getResources().getColor(R.color.new_white_title_bg));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        FlurryAgent.onStartSession(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("ActivityName", getScreenName());
        FlurryAgent.logEvent("Activitycreated", params);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlurryAgent.logEvent(getScreenName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FlurryAgent.onEndSession(this);
    }

    /**
     * Paints the status bar with colorId and, once a layout is set, makes its root fit the system
     * windows so it is not drawn under the bar.
     */
    @TargetApi(21)
    public void setStatusBarUpperAPI21(int colorId) {
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(colorId);

        ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        View childView = contentView.getChildAt(0);
        if (childView != null) {
            ViewCompat.setFitsSystemWindows(childView, true);
        }
    }
}
