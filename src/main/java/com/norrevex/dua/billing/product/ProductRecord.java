package com.norrevex.dua.billing.product;

/**
 * Each object of this class represents an in-app product which also tracks the retry and failure
 * counts for itself.
 */
public class ProductRecord {

    private final String sku;
    private final String currency;
    /**
     * Volatile makes each count's latest write visible across threads, but a get-then-set is not
     * atomic. Counts start at zero and the setters accept any value.
     */
    private volatile int retries = 0;
    private volatile int failures = 0;

    public ProductRecord(final String sku, final String currency) {
        this.sku = sku;
        this.currency = currency;
    }

    public String getSku() {
        return sku;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getCurrency() {
        return currency;
    }

    public void setFailures(int failures) {
        this.failures = failures;
    }

    public int getRetries() {
        return retries;
    }

    public int getFailures() {
        return failures;
    }
}
