/*
 * Holds product details and owned purchases in two maps keyed by SKU, so adding a second entry for
 * the same SKU replaces the first one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseInventory {

    Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    Map<String, Purchase> purchaseMap = new HashMap<>();

    PurchaseInventory() {
    }

    /**
     * Scans owned purchases only, not product details; it returns an empty list when none match,
     * and the order follows HashMap iteration, which is unspecified.
     */
    List<String> getSkusByType(String type) {
        List<String> result = new ArrayList<>();
        for (Purchase p : purchaseMap.values()) {
            if (p.getItemType().equals(type))
                result.add(p.getSku());
        }
        return result;
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }

    void addSkuDetails(SkuDetails skuDetails) {
        skuDetailsMap.put(skuDetails.getSku(), skuDetails);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuDetailsMap.get(sku);
    }
}
