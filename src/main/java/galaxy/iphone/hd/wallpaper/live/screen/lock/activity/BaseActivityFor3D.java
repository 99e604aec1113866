/*
 * Base for screens built on libGDX's AndroidApplication, giving them the same lifecycle extras.
 * onCreate colours the status bar on API 21+, starts a Flurry session that onDestroy ends, sends a
 * signed device report at most once a day, and refreshes server configuration at most every 4
 * hours. The report and refresh state lives in the stat SharedPreferences, and each job runs on
 * its own thread.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.activity;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;

import org.json.JSONObject;

import unnamed.AdvertisingIdUtils;
import unnamed.HttpHelper;
import unnamed.DeviceInfo;
import unnamed.PreferenceProvider;
import unnamed.ServerConfigHelper;
import unnamed.ServiceRestarter;
import android.support.v4.view.ViewCompat;
import unnamed.WallpaperApi;
import unnamed.WallpaperUtils;
import unnamed.AppUtils;

public class BaseActivityFor3D extends AndroidApplication {
	private boolean adClicked = false;
	private boolean adShown = false;
	/**
	 * Public so subclasses can log Firebase events; it is null until onCreate runs.
	 */
	public FirebaseAnalytics firebaseAnalytics;
    /**
     * Runs on the worker thread from sendBaseData. It records the day only when the server replies
     * with HTTP 200 and a body of exactly "0", and it always clears the in-flight flag at the end.
     */
    private void postBaseData() {

        JSONObject dic = new JSONObject();
        String deviceId =Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(this);
        try {
            dic.put("aid",deviceId);
            String tmpChannel = WallpaperUtils.getChannel(this);
            String from = sharedPreferences.getString("from","");
            String subChannel = sharedPreferences.getString("sub_ch", "");
            dic.put("sub_ch", subChannel);
            String referrer = sharedPreferences.getString("referrer","");

            dic.put("ch",tmpChannel);
            // "from" is written only once, on the first run; "empty" stands in when no channel is
            // known.
            if(TextUtils.isEmpty(from)){
                from =TextUtils.isEmpty(tmpChannel)? "empty":tmpChannel;
                sharedPreferences.edit().putString("from",from).commit();
            }
            dic.put("from",from);

            if(!"".equals(referrer))
                dic.put("referrer",referrer);

            dic.put("type","aid_sig_base");
            dic.put("client",50);

            try {
                PackageInfo pi = this.getPackageManager().getPackageInfo(
                        this.getApplication().getPackageName(), 0);
                dic.put("ver",pi.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                AdvertisingIdUtils.Info info = AdvertisingIdUtils.getAdvertisingIdInfo(getBaseContext());
                boolean isLimit = info.isLimitAdTrackingEnabled();
                // An empty id and ad_tracking=false are sent both when tracking is limited and
                // when reading the id fails.
                dic.put("gaid", isLimit ? "" : info.getId());
                dic.put("ad_tracking", !isLimit);
            } catch (Exception e) {
                dic.put("gaid", "");
                dic.put("ad_tracking", false);
            }

            dic.put("model",DeviceInfo.getDeviceModel());
            dic.put("osver",DeviceInfo.getOSVersion() );



            // The hash covers this exact JSON string, so any field added after this line would
            // make data and sig disagree.
            String tmpDdata = AppUtils.MD5Encode(
                    "SIG_SALT_PREFIX" + dic.toString() + "SIG_SALT_SUFFIX");
            URL url = new URL(HttpHelper.resolveUrl("https://analysis.example/api.php"));
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setReadTimeout(10000);
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.connect();

            DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream());

            StringBuffer content = new StringBuffer("");
            // The JSON is URL-encoded so it survives as a form field. The hash is sent as-is.
            content.append("data").append("=").append(URLEncoder.encode(dic.toString(), "utf-8")).append("&");
            content.append("sig").append("=").append(tmpDdata);
            String contentvalue = content.toString();
            dos.writeBytes(contentvalue);
            dos.flush();
            dos.close();
            int code = httpURLConnection.getResponseCode();
            if (code == 200) {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        httpURLConnection.getInputStream(), "utf-8"));
                StringBuffer tmpstr = new StringBuffer();
                String line;
                while ((line = in.readLine()) != null) {
                    tmpstr.append(line);
                }
                in.close();

                // Any other body, such as an error message, leaves the day unset, and the report
                // is retried on the next sendBaseData.
                if(tmpstr.toString().equals("0")) {
                    sharedPreferences.edit().putInt("used_day_base_no15", AppUtils.getTodayDayInYear()).commit();
                }
            }

            httpURLConnection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the flag here, outside the try, frees the next attempt even after a network
        // exception.
        sharedPreferences.edit().putBoolean("isPostingBaseData_no15",false).commit();
    }

	/**
	 * Skips the fetch when the last successful one was under 14,400,000 ms (4 h) ago. Only a
	 * successful fetch moves that timestamp forward.
	 */
	public void initServerConfigration(){
	    SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(this);
	    long now = System.currentTimeMillis();
	    long lastGetServerTime = sharedPreferences.getLong("last_get_server_configurations_time",0);
	    long interval = 4  * 60 *60  * 1000;
	    if(now - lastGetServerTime < interval ){
	        return ;
	    } 
	    
	    if (!TextUtils.isEmpty(PreferenceProvider.getStatShared(this).getString("server_configration_setting",""))) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            int min = cal.get(Calendar.MINUTE);
            // With configuration already cached, a call at minute 0 or 30 returns early when
            // Math.random() exceeds 0.5, for example 0.8.
            if (min == 0 || min == 30) {
                if (Math.random() > 0.5)
                    return;
            }
        }
	    
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The result flag gates the timestamp and both status updates, so a false
					// result changes nothing.
					boolean result = WallpaperApi.getServerConfigrations(BaseActivityFor3D.this);				
					if(result){		
					    PreferenceProvider.getStatShared(BaseActivityFor3D.this).edit().putLong("last_get_server_configurations_time", System.currentTimeMillis()).commit();
						ServerConfigHelper.updateAutoSaverStatus(BaseActivityFor3D.this);	
						ServerConfigHelper.updateSwipeStatus(BaseActivityFor3D.this);
					}	
				} catch (Exception ex) {
					// ignore exception
				}
					
			}
		}).start();
	}
	
	public void onBackPressed() {		
		super.onBackPressed();
	}
	
	/**
	 * Subclasses call this before building their view, so setStatusBarUpperAPI21 usually finds no
	 * content child and only colours the bar.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 21) {
		    setStatusBarUpperAPI21(getResources().getColor(R.color.new_title_state_bar_color));
		}

		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sendBaseData();
		
		FlurryAgent.onStartSession(this);
		initServerConfigration();
		
		ServiceRestarter.hideSwipeView();
	}
	
	public void onDestroy() {
		super.onDestroy();
		FlurryAgent.onEndSession(this);		
	}
	
	public void onPause() {
		super.onPause();		
	}
	
	/**
	 * Public here, unlike in a plain Activity subclass, because AndroidApplication declares these
	 * lifecycle methods public.
	 */
	public void onResume() {
		super.onResume();	
		try {
			PackageManager pm = getPackageManager();
			ActivityInfo info = pm.getActivityInfo(this.getComponentName(),0);
			String label = info.loadLabel(pm).toString();
			String appName = getResources().getString(R.string.app_name);
			// A screen without its own label reports the app name; that case falls back to the
			// class name after its last dot, e.g. a.b.MainActivity gives MainActivity.
			if (label == null || "".equals(label) || appName.equals(label)) {
				label = info.name;
				int n = label.lastIndexOf(".");
				label = label.substring(n + 1);
			}
			FlurryAgent.logEvent(label);
		} catch (Exception ex) {
		}		 

	}
	
	protected void onStart() {
		super.onStart();		
	}
	
	protected void onStop() {
		super.onStop();		
	}
	
	public void setAdClick(){
		adClicked = true;
	}
    /**
     * Posts only when the stored day differs from today and no post is running. The flag is
     * committed synchronously before the thread starts, so overlapping activity creations do not
     * post twice.
     */
    public void sendBaseData() {
        SharedPreferences sharedPreferences = PreferenceProvider.getStatShared(this);
        if (sharedPreferences.getInt("used_day_base_no15", 0) != AppUtils.getTodayDayInYear() && !sharedPreferences.getBoolean("isPostingBaseData_no15",false)) {
            sharedPreferences.edit().putBoolean("isPostingBaseData_no15",true).commit();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    postBaseData();
                }
            }).start();

        }

    }

	
  // set Compatible Top Bar
    @TargetApi(21)
    public void setStatusBarUpperAPI21(int colorId) {
        // Clears translucency and enables bar-background drawing; without both, setStatusBarColor
        // has no visible effect.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(colorId);

        ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
        // getChildAt returns null before a layout is set, and the null check covers that case.
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, true);
        }
    }

}
