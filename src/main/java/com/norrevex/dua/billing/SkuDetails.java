/*
 * Holds only the product id taken from a store details response.
 */
package com.norrevex.dua.billing;

/**
 * The store's details of one product.
 */
public class SkuDetails {
    private final String sku;

    public SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
