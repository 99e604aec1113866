package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The order of ad networks to try per ad position ("SPLASH_AD", "SAVE_RESULT", ...), as the
 * server hands it out for this user's channel, sub channel, install time and first config sync.
 * The last answer is kept in the server preferences, so the lists are there from the start on
 * later launches.
 */
public class AdPriorityManager {
    /**
     * Asked on the configuration server, with action "get_ad_priority"; HttpHelper can send it
     * elsewhere.
     */
    private static final String PRIORITY_URL = "https://parameter.vendor.example/return.php";
    private static final String PREF_KEY = "ad_priority_data";

    private static AdPriorityManager instance;

    private final Context context;
    private long firstLaunch;
    private String channel = "";
    private String subChannel = "";
    private long firstSynServerConfigTime;

    private AdPriorityManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdPriorityManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdPriorityManager(context);
        }
        return instance;
    }

    public void setFirstLaunch(long firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel == null ? "" : subChannel;
    }

    public void setFirstSynServerConfigTime(long firstSynServerConfigTime) {
        this.firstSynServerConfigTime = firstSynServerConfigTime;
    }

    /**
     * Fetches the lists on a background thread and stores them when the server answers with
     * status 0; on failure the stored lists stay.
     */
    public void getAdPriorityData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = BaseParamBuilder.getBaseParam(context);
                params.put("action", "get_ad_priority");
                params.put("ch", channel);
                params.put("sub_ch", subChannel);
                params.put("install_time", String.valueOf(firstLaunch));
                params.put("first_sync_time", String.valueOf(firstSynServerConfigTime));
                JSONObject resObj = HttpHelper.doServerConfigPost(PRIORITY_URL, params);
                if (WallpaperApi.isSuccess(resObj)) {
                    JSONObject data = resObj.optJSONObject("data");
                    if (data != null) {
                        PreferenceProvider.getServerShared(context).edit()
                                .putString(PREF_KEY, data.toString()).commit();
                    }
                }
            }
        }).start();
    }

    /**
     * The stored order for the position, e.g. ["admob", "none"], or null when none is stored.
     */
    public List<String> getPriorityList(String id) {
        String data = PreferenceProvider.getServerShared(context).getString(PREF_KEY, "");
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONArray array = new JSONObject(data).optJSONArray(id);
            if (array == null) {
                return null;
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
