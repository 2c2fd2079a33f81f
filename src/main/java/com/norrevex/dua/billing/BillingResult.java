/*
 * Holds a billing response code with a readable message fixed at construction; success is judged
 * only by the code matching GoogleBilling's OK constant.
 */
package com.norrevex.dua.billing;

/**
 * Represents the result of a billing operation.
 * Contains a response code and a message describing the outcome.
 */
public class BillingResult {
    int responseCode;
    String message;

    public BillingResult(int responseCode, String message) {
        this.responseCode = responseCode;
        // A null or whitespace-only message is replaced by the code's description from
        // GoogleBilling; any other message keeps its text and gets that description appended in
        // parentheses.
        if (message == null || message.trim().length() == 0) {
            this.message = GoogleBilling.getResponseDesc(responseCode);
        } else {
            this.message = message + " (response: " + GoogleBilling.getResponseDesc(responseCode) + ")";
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return responseCode == GoogleBilling.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + getMessage();
    }
}
