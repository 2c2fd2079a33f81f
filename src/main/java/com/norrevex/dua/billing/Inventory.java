package com.norrevex.dua.billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the in-memory collection of purchases and SKU details.
 * Provides methods to add, remove, query, and retrieve purchase data.
 */
public class Inventory {

    // Map of SKU details keyed by SKU
    Map<String, SkuDetails> skuMap = new HashMap<>();

    // Map of purchases keyed by SKU
    Map<String, BillingPurchase> purchaseMap = new HashMap<>();

    Inventory() { }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    List<String> getAllOwnedSkus() {
        // Returns a copy, so callers may change the list without touching the inventory.
        return new ArrayList<>(purchaseMap.keySet());
    }

    void addPurchase(BillingPurchase p) {
        // Only one purchase is kept per SKU; adding another for the same SKU replaces the earlier
        // one.
        purchaseMap.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    public BillingPurchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public List<BillingPurchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    public boolean hasSkuDetails(String sku) {
        return skuMap.containsKey(sku);
    }

    /**
     * An unknown SKU leaves the inventory unchanged.
     */
    public void erasePurchase(String sku) {
        if (purchaseMap.containsKey(sku)) {
            purchaseMap.remove(sku);
        }
    }

    /**
     * Exact, case-sensitive match on item type; returns an empty list when nothing matches.
     */
    List<String> getSkusByType(String productType) {
        List<String> skus = new ArrayList<>();
        for (BillingPurchase p : purchaseMap.values()) {
            if (p.getItemType().equals(productType)) {
                skus.add(p.getSku());
            }
        }
        return skus;
    }
}
