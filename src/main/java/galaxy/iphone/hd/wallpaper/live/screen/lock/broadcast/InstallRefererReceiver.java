/*
 * Handles the Play install referrer broadcast by URL-decoding the referrer, sorting it into a
 * channel and sub-channel, and storing both with the raw referrer in the stat preferences. It
 * forwards the intent to the conversion tracking receiver. It may then post a one-time signed
 * install report on a background thread, and it pushes the channel into the ad priority and test
 * managers. reportInstall reads back the values onReceive stored, so those preferences must be
 * committed before sendChBaseData runs.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.ads.conversiontracking.InstallReceiver;
import com.mopub.test.manager.TestManager;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.AdPriorityManager;
import unnamed.AdvertisingIdUtils;
import unnamed.HttpHelper;
import unnamed.WallpaperUtils;
import unnamed.DeviceInfo;
import unnamed.PreferenceProvider;
import unnamed.AppUtils;

public class InstallRefererReceiver extends BroadcastReceiver {

    /**
     * Splits on & and then on =; pieces that do not give exactly two parts are dropped, so "flag",
     * "a=" and "a=b=c" are all lost, and a repeated key keeps its last value.
     */
    private Map<String, String> parseQuery(String query) {
        Map<String, String> res = new HashMap<String, String>();
        for (String str : query.split("&")) {
            String[] kv = str.split("=");
            if(kv.length==2)
            res.put(kv[0], kv[1]);
        }
        return res;
    }

    /**
     * Does blocking network I/O, so it must run off the main thread, and sendChBaseData calls it
     * from a new thread. Every exception is caught and printed, so a failed report shows only in
     * the log.
     */
    private void reportInstall(final Context context) {
        JSONObject param = new JSONObject();
        String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final SharedPreferences statShared = PreferenceProvider.getStatShared(context);
        try {
            param.put("aid", aid);
            String channel = WallpaperUtils.getChannel(context);
            final String from = statShared.getString("from", "");
            String sub_ch = statShared.getString("sub_ch", "");
            param.put("sub_ch", sub_ch);
            String refer_str = statShared.getString("referrer", "");



            param.put("ch", channel);

            try{
                AdvertisingIdUtils.Info adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(context);
                boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                // When limit ad tracking is on, the id is sent as an empty string and ad_tracking
                // as false.
                param.put("gaid", !isLAT? adInfo.getId():"");
                param.put("ad_tracking", !isLAT);
            }catch (Exception e){
                param.put("gaid", "");
                param.put("ad_tracking", false);
            }
            // The first time through, stores the channel, or "empty" when there is none, as the
            // first source; later reports keep sending that stored value.
            if(TextUtils.isEmpty(from)){
                String firstChannel = TextUtils.isEmpty(channel)?"empty":channel;
                statShared.edit().putString("from", firstChannel).commit();
                param.put("from", firstChannel);
            }else {
                param.put("from", from);
            }
            if (!("".equals(refer_str))) {
                param.put("referrer", refer_str);
            }
            param.put("type", "aid_sig_ch");
            param.put("client", 50);
            try {
                // If the package lookup fails, the report is sent without a ver field.
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(context.getApplicationContext().getPackageName(), 0);
                param.put("ver", info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                // This second lookup with the application context overwrites the gaid and
                // ad_tracking values written above.
                AdvertisingIdUtils.Info adInfo = AdvertisingIdUtils.getAdvertisingIdInfo(context.getApplicationContext());
                boolean isLAT = adInfo.isLimitAdTrackingEnabled();
                param.put("gaid", !isLAT ? adInfo.getId() : "");
                param.put("ad_tracking", !isLAT);
            } catch (Exception e) {
                param.put("gaid", "");
                param.put("ad_tracking", false);
            }
            param.put("model", DeviceInfo.getDeviceModel());
            param.put("osver", DeviceInfo.getOSVersion());
            String token = "SIG_PREFIX_PLACEHOLDER";
            String end = "SIG_SUFFIX_PLACEHOLDER";
            // The signature is the MD5 of a fixed prefix, the exact JSON text sent as data, and a
            // fixed suffix, so data and sig must be built from the same JSON text.
            String sig = token + param.toString() + end;
            sig = AppUtils.MD5Encode(sig);
            URL url = null;
            final String api_url = HttpHelper.resolveUrl("https://analysis.example/api.php");
            // Building a URL rejects a malformed address early; the exception falls to the outer
            // catch and nothing is sent.
            url = new URL(api_url);
            HttpPost req = new HttpPost(api_url);
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            BasicNameValuePair bNameValue1 = new BasicNameValuePair("data", param.toString());
            params.add(bNameValue1);
            BasicNameValuePair bNameValue2 = new BasicNameValuePair("sig", sig);
            params.add(bNameValue2);
            try {
                req.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                DefaultHttpClient client = new DefaultHttpClient();
                HttpResponse res = client.execute(req);
                int code = res.getStatusLine().getStatusCode();
                if (code == 200) {
                    String body = EntityUtils.toString(res.getEntity());
                    // Only a 200 response whose body is exactly "0" records today's day of the
                    // year; any other reply changes nothing.
                    if (body.equals("0")) {
                        statShared.edit().putInt("used_day_base_no15", AppUtils.getTodayDayInYear()).commit();
                    }

                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // An intent with no action throws here, and the outer catch swallows the exception.
            if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {

                if (intent.hasExtra("referrer")) {
                    String referrer = intent.getStringExtra("referrer");
                    referrer = URLDecoder.decode(referrer, "UTF-8");
                    Map<String, String> queryMap = parseQuery(referrer);
                    String channel = "other_ads";
                    String sub_channel = "";
                    // Classification order: an explicit channel key wins; otherwise any ad-network
                    // key gives partner_adw; otherwise a google-play/organic utm pair gives
                    // gp_new, and any other utm pair gives facebook. For example,
                    // "campaignid=123&network=g" yields partner_adw with sub-channel 123, and a
                    // referrer with none of these keys keeps other_ads with an empty sub-channel.
                    if (queryMap.containsKey("channel")) {
                        channel = queryMap.get("channel");
                        if (queryMap.containsKey("sub_ch")) {
                            sub_channel = queryMap.get("sub_ch");
                        }
                    } else {
                        if (queryMap.containsKey("campaignid") || queryMap.containsKey("loc_physical_ms") || queryMap.containsKey("network") || queryMap.containsKey("conv") || queryMap.containsKey("pcampaignid")) {
                            channel = "partner_adw";
                            if (queryMap.containsKey("campaignid")) {
                                sub_channel = queryMap.get("campaignid");
                            } else if (queryMap.containsKey("pcampaignid")) {
                                sub_channel = queryMap.get("pcampaignid");
                            } else {
                                sub_channel = "unknown";
                            }
                        } else {
                            if (queryMap.containsKey("utm_source") && queryMap.containsKey("utm_medium")) {
                                if (queryMap.get("utm_source").equalsIgnoreCase("google-play") && queryMap.get("utm_medium").equalsIgnoreCase("organic")) {
                                    channel = "gp_new";
                                    sub_channel = "";
                                } else {
                                    channel = "facebook";
                                    sub_channel = queryMap.get("utm_medium");
                                }
                            }
                        }

                    }
                    // Spaces become underscores, so a sub_ch of "spring sale" is stored as
                    // spring_sale.
                    sub_channel = sub_channel.replaceAll(" ", "_");
                    SharedPreferences statShared = PreferenceProvider.getStatShared(context);
                    SharedPreferences.Editor editor = statShared.edit();
                    editor.putString("channel", channel);
                    editor.putString("referrer", referrer);
                    editor.putString("sub_ch", sub_channel);
                    // Because from is overwritten here, reportInstall finds it already set on this
                    // path and sends the referrer's channel rather than a first-run default.
                    editor.putString("from", channel);
                    editor.commit();

                    // The same intent is handed on to the conversion tracking library's receiver.
                    InstallReceiver mInstallReceiver = new InstallReceiver();
                    mInstallReceiver.onReceive(context, intent);

                    sendChBaseData(context);
                    // The channel is read again through WallpaperUtils rather than taken from the
                    // local value, while the sub-channel comes from the preferences just
                    // committed.
                    AdPriorityManager.getInstance(context.getApplicationContext()).setChannel(WallpaperUtils.getChannel(context));
                    AdPriorityManager.getInstance(context.getApplicationContext()).setSubChannel(PreferenceProvider.getStatShared(context).getString("sub_ch", ""));
                    TestManager.getInstance(context.getApplicationContext()).updateData(50, channel,sub_channel,"https://info.example","https://param.example");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendChBaseData(final Context context) {
        final SharedPreferences pref = PreferenceProvider.getStatShared(context);
        // Reports only when no report has been flagged yet and the launch counter, stored under
        // the key lanuch_times, is above 0; otherwise nothing happens and no thread starts.
        if ((!pref.getBoolean("is_posted_channel", false)) && (pref.getInt("lanuch_times", 0) > 0)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    reportInstall(context);
                    // The flag is set once reportInstall returns, whether or not the server
                    // accepted the data, so later calls do not retry a failed request.
                    pref.edit().putBoolean("is_posted_channel", true).commit();
                }
            }).start();
        }
    }

}
