/*
 * Maps each in-app product to a fixed sku and currency pair, and resolves a pair back to its
 * constant through fromSkuAndCurrency.
 */
package com.norrevex.dua.billing.product;

/**
 * This enum represents the type (Premium or Donation) of an in-app product, together with its sku
 * and currency information.
 */
public enum ProductType {

    PREMIUM ("dua_app_premium", "US"),
    DONATION ("dua_app_donation", "US");

    private final String sku;
    private final String currency;

    ProductType(String sku, String currency) {
        this.sku = sku;
        this.currency = currency;
    }

    /**
     * A constant matches only when both sku and currency equal its values, and a null argument
     * never matches.
     */
    public static ProductType fromSkuAndCurrency(String sku, String currency) {
        if(PREMIUM.getSku().equals(sku) &&
                ((PREMIUM.getCurrency() == currency) || (PREMIUM.getCurrency().equals(currency)))) {
            return PREMIUM;
        } else if(DONATION.getSku().equals(sku) &&
                ((DONATION.getCurrency() == currency) || (DONATION.getCurrency().equals(currency)))) {
            return DONATION;
        } else {
            // Any other pair, such as dua_app_premium with EU, yields null, so callers must check
            // for it.
            return null;
        }
    }

    public String getSku() {
        return sku;
    }

    public String getCurrency() {
        return currency;
    }
}
