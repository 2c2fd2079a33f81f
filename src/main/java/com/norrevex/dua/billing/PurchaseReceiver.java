package com.norrevex.dua.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that listens for purchase updates from Google Play.
 * Forwards events to the listener for handling.
 */
public class PurchaseReceiver extends BroadcastReceiver {

    /**
     * Action string to register this receiver under with an IntentFilter; onReceive never checks
     * the action itself.
     */
    public static final String PURCHASES_UPDATED_ACTION = "com.android.vending.billing.PURCHASES_UPDATED";

    /**
     * Interface for callback when purchases are updated.
     */
    public interface PurchaseListener {
        void onPurchasesUpdated();
    }

    private final PurchaseListener listener;

    /**
     * @param listener listener to handle purchase updates
     */
    public PurchaseReceiver(PurchaseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With a null listener every broadcast is dropped; the intent's extras are never read, so
        // any broadcast reaching this receiver triggers a refresh.
        if (listener != null) {
            listener.onPurchasesUpdated();
        }
    }
}
