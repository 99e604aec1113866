// Stand-in for the in-app billing helper (Google Play billing, not reachable here): the user never has paid.
// Setup succeeds, every inventory query comes back empty and every purchase flow ends as cancelled by the user.
// All results are delivered on the main looper.
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BillingClient {

    public interface IabSetupFinishedListener {
        void onIabSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, PurchaseInventory inventory);
    }

    public interface IabPurchaseFinishedListener {
        void onIabPurchaseFinished(BillingResult result, Purchase purchase);
    }

    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_USER_CANCELED = 1;

    public boolean setupComplete;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingClient(Context context, String developerPayload) {
    }

    public void startSetup(final IabSetupFinishedListener listener) {
        setupComplete = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new BillingResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreItemSkus,
                                    List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(RESPONSE_OK, "Inventory refresh successful."),
                        new PurchaseInventory());
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, String sku, String itemType, List<String> oldSkus,
                                   int requestCode, final IabPurchaseFinishedListener listener, String extraData) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onIabPurchaseFinished(new BillingResult(RESPONSE_USER_CANCELED, "User canceled."), null);
                }
            }
        });
    }

    // No purchase screen is ever started, so no activity result belongs to this client.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
