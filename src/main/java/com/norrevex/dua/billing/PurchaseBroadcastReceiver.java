package com.norrevex.dua.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that listens for purchase updates from Google Play.
 * Forwards events to the listener for handling.
 */
public class PurchaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * Action string to register this receiver under with an IntentFilter; onReceive never checks
     * the action itself.
     */
    public static final String PURCHASES_UPDATED_ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * Interface for callback when purchases are updated.
     */
    public interface PurchaseCallback {
        void onPurchasesUpdated();
    }

    private final PurchaseCallback callback;

    /**
     * @param callback callback to handle purchase updates
     */
    public PurchaseBroadcastReceiver(PurchaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null callback every broadcast is dropped; the intent's extras are never read, so
        // any broadcast reaching this receiver triggers a refresh.
        if (callback != null) {
            callback.onPurchasesUpdated();
        }
    }
}
