package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product offered by the billing service, read from its details JSON; the price is the
 * formatted text, e.g. "$1.99".
 */
public class SkuDetails {
    private String sku;
    private String price;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        JSONObject o = new JSONObject(jsonSkuDetails);
        this.sku = o.optString("productId");
        this.price = o.optString("price");
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
