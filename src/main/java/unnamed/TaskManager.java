/*
 * Wraps one BillingClient for two subscriptions. init creates the client and runs setup, which
 * registers a purchases-updated receiver and then queries the inventory; once setup has completed,
 * later init calls query directly. Each inventory result sets the application's launchFlag and
 * serverConfigFlag, stores or clears each purchase's JSON in the stat preferences, and uploads
 * orders not yet marked as sent. A purchase-flow result updates the same flags and preferences and
 * notifies the optional listener. The singleton's callbacks share the billingClient field, which
 * is set to null when setup fails.
 */
package unnamed;

import android.app.Activity;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;

import galaxy.iphone.hd.wallpaper.live.screen.lock.EZLockerApplication;
import galaxy.iphone.hd.wallpaper.live.screen.lock.R;
import galaxy.iphone.hd.wallpaper.live.screen.lock.util.IABUtil.IabBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import de.greenrobot.event.EventBus;

public class TaskManager implements IabBroadcastReceiver.BroadcastListener {

    public interface OrderStatusListener {
        void orderSuccess();
    }
    private static TaskManager instance;
    private EZLockerApplication application;
    public BillingClient billingClient;
    private IabBroadcastReceiver broadcastReceiver;

    private SkuDetails wallpaperSkuDetails;
    private SkuDetails noAdSkuDetails;

    /**
     * Passed to the BillingClient constructor and never reassigned here.
     */
    private String developerPayload = "";

    private TaskManager.OrderStatusListener orderStatusListener;

    private TaskManager() {
        application = EZLockerApplication.getInstance();
    }

    public static TaskManager getInstance() {
        if (instance == null)
            instance = new TaskManager();
        return instance;
    }

    boolean isValidPurchase(Purchase purchase) {
        return true;
    }

    /**
     * Runs after queryInventoryAsync. It returns without touching any flag when setup has nulled
     * the client or the query failed, so the flags from the previous run stay in place.
     */
    BillingClient.QueryInventoryFinishedListener inventoryListener
            = new BillingClient.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(BillingResult result,
                                             PurchaseInventory inventory) {
            Log.d("IabUtil", "Query inventory finished.");
            if (billingClient == null)
                return;

            if (result.isFailure()) {
                Log.d("IabUtil", "Failed to query inventory: " + result);
                return;
            }

            Log.d("IabUtil", "Query inventory was successful.");

            wallpaperSkuDetails = inventory.getSkuDetails("");
            noAdSkuDetails = inventory.getSkuDetails("");

            SharedPreferences preferences = PreferenceProvider.getStatShared(application);
            Purchase wallpaperPurchase = inventory.getPurchase("");
            boolean wallpaperFlag = wallpaperPurchase != null && isValidPurchase(wallpaperPurchase);
            // The flag is recomputed on every successful query, so a subscription that is no
            // longer owned clears it.
            application.launchFlag = wallpaperFlag;
            if (wallpaperFlag) {
                // Log success once the subscription has lasted more than three days
                if (!preferences.contains("wallpaper_subscribe_success")
                        && preferences.contains("wallpaper_subscribe_start_time")) {
                    long startTime = preferences.getLong("wallpaper_subscribe_start_time", 0);
                    // Three days is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int
                    // before the subtraction widens it to long. The event fires at most once,
                    // because the success key is checked first and written right after.
                    if (System.currentTimeMillis() - startTime > 3 * 24 * 60 * 60 * 1000) {
                        FirebaseAnalytics.getInstance(application).logEvent("subscription_success", null);
                        preferences.edit().putBoolean("wallpaper_subscribe_success", true).commit();
                    }
                }
                // The raw purchase JSON stays available to later readers, and the else branch
                // resets it to empty when the subscription is not owned.
                preferences.edit().putString("vip_wallpaper_info", wallpaperPurchase.getOriginalJson()).commit();
                // Only uploadOrder's background thread sets this flag, and only after a successful
                // upload, so a failed upload is retried on the next successful query.
                boolean uploadStatus = preferences.getBoolean("wallpaper_order_upload_status", false);
                if (wallpaperPurchase != null && !uploadStatus)
                    uploadOrder(wallpaperPurchase);
            } else {
                preferences.edit().putString("vip_wallpaper_info", "").commit();
                // Resetting the flag means a later purchase of this subscription is uploaded
                // again.
                preferences.edit().putBoolean("wallpaper_order_upload_status", false).commit();
            }

            Purchase noAdPurchase = inventory.getPurchase("");
            boolean serverConfigFlag = (noAdPurchase != null && isValidPurchase(noAdPurchase));
            application.serverConfigFlag = serverConfigFlag;
            // Follows the same steps as the wallpaper branch, but uses the no_ad keys and
            // serverConfigFlag.
            if (serverConfigFlag) {
                if (!preferences.contains("no_ad_subscribe_success")
                        && preferences.contains("no_ad_subscribe_start_time")) {
                    long startTime = preferences.getLong("no_ad_subscribe_start_time", 0);
                    if (System.currentTimeMillis() - startTime > 3 * 24 * 60 * 60 * 1000) {
                        FirebaseAnalytics.getInstance(application).logEvent("subscription_success", null);
                        preferences.edit().putBoolean("no_ad_subscribe_success", true).commit();
                    }
                }
                preferences.edit().putString("vip_no_ad_info", noAdPurchase.getOriginalJson()).commit();
                boolean uploadStatus = preferences.getBoolean("no_ad_order_upload_status", false);
                if (noAdPurchase != null && !uploadStatus)
                    uploadOrder(noAdPurchase);
            } else {
                preferences.edit().putString("vip_no_ad_info", "").commit();
                preferences.edit().putBoolean("no_ad_order_upload_status", false).commit();
            }
            Log.d("IabUtil", "Initial inventory query finished; enabling main UI.");
        }
    };

    /**
     * Asks for purchases and details of the two listed subscription SKUs. Any exception, including
     * a null client after failed setup, is only logged, and then no inventory callback runs.
     */
    public void checkVipInfo() {
        try {
            List<String> subSkuList = new ArrayList<>();
            subSkuList.add("");
            subSkuList.add("");
            billingClient.queryInventoryAsync(true, null, subSkuList, inventoryListener);
        } catch (Exception e) {
            Log.d("IabUtil", "Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Null until an inventory query has succeeded.
     */
    public SkuDetails getWallpaperDetail() {
        return wallpaperSkuDetails;
    }

    /**
     * The first call builds the client and runs setup. Later calls query at once if setup has
     * completed, and otherwise run setup again. After a failed setup has nulled the client, the
     * next call builds a new one.
     */
    public void init() {
        if (billingClient == null)
            billingClient = new BillingClient(application, developerPayload);
        else {
            if (billingClient.setupComplete) {
                checkVipInfo();
                return;
            }
        }
        startSetup();
    }

    /**
     * Starts a subscription purchase with request code 10001, and the result goes to
     * purchaseListener. An exception at launch is only logged, so the user sees no toast and the
     * listener is not called.
     */
    public void order(Activity activity, final String sku) {
        Log.d("IabUtil", "Launching purchase flow for subscription.");
        try {
            billingClient.launchPurchaseFlow(activity, sku, "subs", null, 10001, purchaseListener, "");
        } catch (Exception e) {
            Log.d("IabUtil", "Error launching purchase flow. Another async operation in progress.");
        }
    }

    @Override
    public void receivedBroadcast() {
        Log.d("IabUtil", "Received broadcast notification. Querying inventory.");
        checkVipInfo();
    }

    public void setOrderStatusListener(OrderStatusListener orderStatusListener) {
        this.orderStatusListener = orderStatusListener;
    }

    // Callback for when a purchase is finished
    BillingClient.IabPurchaseFinishedListener purchaseListener = new BillingClient.IabPurchaseFinishedListener() {
        // A failed result or a purchase that isValidPurchase rejects shows the order_fail toast
        // and changes nothing. On success the matching branch uploads the order, sets the
        // application flag, stores the JSON, shows a thank-you toast and calls the listener. Only
        // the first branch also posts VipChangedEvent, and a SKU matching neither branch is
        // ignored.
        public void onIabPurchaseFinished(BillingResult result, Purchase purchase) {
            Log.d("IabUtil", "Purchase finished: " + result + ", purchase: " + purchase);
            if (billingClient == null)
                return;

            if (result.isFailure()) {
                Toast.makeText(application, application.getString(R.string.order_fail), Toast.LENGTH_LONG).show();
                return;
            }
            if (!isValidPurchase(purchase)) {
                Toast.makeText(application, application.getString(R.string.order_fail), Toast.LENGTH_LONG).show();
                return;
            }

            Log.d("IabUtil", "Purchase successful.");
            if (purchase.getSku().equals("")) {
                FirebaseAnalytics.getInstance(application).logEvent("subscription_wallpaper", null);
                uploadOrder(purchase);
                application.launchFlag = true;
                PreferenceProvider.getStatShared(application).edit().putString("vip_wallpaper_info", purchase.getOriginalJson()).commit();
                Toast.makeText(application, "Thank you for subscribing to VIP!", Toast.LENGTH_LONG).show();
                // The listener is optional and may never have been set.
                if (orderStatusListener != null)
                    orderStatusListener.orderSuccess();
                EventBus.getDefault().post(new VipChangedEvent());
            } else if (purchase.getSku().equals("")) {
                FirebaseAnalytics.getInstance(application).logEvent("subscription_noAd", null);
                uploadOrder(purchase);
                application.serverConfigFlag = true;
                PreferenceProvider.getStatShared(application).edit().putString("vip_no_ad_info", purchase.getOriginalJson()).commit();
                Toast.makeText(application, "Thank you for subscribing to VIP!", Toast.LENGTH_LONG).show();
                if (orderStatusListener != null)
                    orderStatusListener.orderSuccess();
            }
        }
    };

    /**
     * Expects billingClient to be non-null; init makes sure of that before it calls here.
     */
    public void startSetup() {
        billingClient.startSetup(new BillingClient.IabSetupFinishedListener(){
            public void onIabSetupFinished(BillingResult result) {
                Log.d("IabUtil", "Setup finished.");

                if (!result.isSuccess()) {
                    Log.d("IabUtil", "Problem setting up in-app billing: " + result);
                    // With the client null, the inventory and purchase callbacks return early, and
                    // the next init builds a new client.
                    billingClient = null;
                    return;
                }

                if (billingClient == null)
                    return;

                // The receiver is registered only after setup succeeds, so broadcasts are handled
                // only while a working client exists.
                broadcastReceiver = new IabBroadcastReceiver(TaskManager.this);
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                application.registerReceiver(broadcastReceiver, broadcastFilter);

                Log.d("IabUtil", "Setup successful. Querying inventory.");
                checkVipInfo();
            }
        });
    }

    /**
     * Each call starts a new thread, so the blocking WallpaperApi upload never runs on the
     * caller's thread. Only a true result marks the upload flag for the matching SKU; a false
     * result leaves the flag unset, and the next inventory query tries again.
     */
    public void uploadOrder(final Purchase purchase) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (WallpaperApi.uploadOrder(application, purchase)) {
                    if (purchase.getSku().equals(""))
                        PreferenceProvider.getStatShared(application).edit().putBoolean("wallpaper_order_upload_status", true).commit();
                    else if (purchase.getSku().equals(""))
                        PreferenceProvider.getStatShared(application).edit().putBoolean("no_ad_order_upload_status", true).commit();
                }
            }
        }).start();
    }
}
