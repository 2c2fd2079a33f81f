package com.norrevex.dua.billing;

/**
 * Exception thrown when a billing operation fails.
 * Contains a {@link BillingResult} with the response code and message.
 */
public class BillingException extends Exception {

    BillingResult result;

    /**
     * @param response Google Play response code
     * @param message  error message
     */
    public BillingException(int response, String message) {
        // Both int-based constructors build a BillingResult, so a blank message still gets a
        // description from the response code.
        this(new BillingResult(response, message));
    }

    /**
     * @param response Google Play response code
     * @param message  error message
     * @param cause    underlying exception
     */
    public BillingException(int response, String message, Exception cause) {
        this(new BillingResult(response, message), cause);
    }

    public BillingException(BillingResult r) {
        this(r, null);
    }

    public BillingException(BillingResult r, Exception cause) {
        // The exception message is the result's message, which already includes the response
        // description.
        super(r.getMessage(), cause);
        result = r;
    }

    /**
     * @return the billing result associated with this exception
     */
    public BillingResult getResult() {
        return result;
    }
}
