/*
 * Immutable value for one owned product, as GoogleBilling.queryInventory builds it from the
 * owned-items list.
 */
package com.norrevex.dua.billing;

/**
 * One owned item: its sku and item type ("inapp" or "subs").
 */
public class BillingPurchase {
    private final String itemType;
    private final String sku;

    public BillingPurchase(String itemType, String sku) {
        this.itemType = itemType;
        this.sku = sku;
    }

    public String getItemType() {
        return itemType;
    }

    public String getSku() {
        return sku;
    }
}
