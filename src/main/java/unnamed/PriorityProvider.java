/*
 * Singleton that returns the ad-source order for a placement id. It takes the list from
 * AdPriorityManager and substitutes a one-entry default list when that list is null or empty.
 */
package unnamed;

import android.content.Context;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;

import java.util.ArrayList;
import java.util.List;

public class PriorityProvider {
    private static PriorityProvider instance;

    private PriorityProvider(Context context, EZLockerApplication application) {
    }

    private List<String> getDefaultPriorityList(Context context) {
        List<String> orderList = new ArrayList();
        orderList.add("admob");
        return orderList;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their arguments.
     */
    public static PriorityProvider initInstance(Context context, EZLockerApplication application) {
        if (instance != null) {
            return instance;
        }
        instance = new PriorityProvider(context, application);
        return instance;
    }

    /**
     * A non-empty list is returned as AdPriorityManager gives it, while the fallback is a new list
     * on each call.
     */
    public List<String> getPriorityList(Context context, String id) {
        List<String> orderList = AdPriorityManager.getInstance(context).getPriorityList(id);
        if (orderList == null || orderList.size() == 0) {
            return getDefaultPriorityList(context);
        }
        return orderList;
    }
}
