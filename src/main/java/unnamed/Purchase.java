package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as reported by the billing service: its type ("inapp" or "subs") and the purchase
 * JSON it came in, with the fields read from it.
 */
public class Purchase {
    private String itemType;
    private String originalJson;
    private String orderId;
    private String sku;
    private String token;

    public Purchase(String itemType, String jsonPurchaseInfo) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        this.orderId = o.optString("orderId");
        this.sku = o.optString("productId");
        // Older responses name the token "token", newer ones "purchaseToken".
        this.token = o.optString("token", o.optString("purchaseToken"));
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
