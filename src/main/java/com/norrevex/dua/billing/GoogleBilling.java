/*
 * Binds Google Play's in-app billing service and reads owned in-app items and product details into
 * an Inventory. startSetup must be called first. Its listener hears true once the binder arrives,
 * or false at once when the bind is refused. queryInventory makes two service calls and turns a
 * non-OK response code, a RemoteException or unparsable JSON into a BillingException. dispose
 * unbinds and clears the service, after which isReady is false.
 */
package com.norrevex.dua.billing;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to Google Play's billing service: binds it, and reads the owned items and the products'
 * details into an Inventory.
 */
public class GoogleBilling {
    public static final String ITEM_TYPE_INAPP = "inapp";
    // Google Play's billing response codes
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    // This helper's own error codes
    public static final int BILLING_HELPER_ERROR_BASE = -1000;
    public static final int BILLING_HELPER_REMOTE_EXCEPTION = -1001;
    public static final int BILLING_HELPER_BAD_RESPONSE = -1002;

    /**
     * Indexed directly by response code, so entry n must describe code n; for example, code 7
     * reads entry 7.
     */
    private static final String[] RESPONSE_DESCS = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable"
            + "/4:Item unavailable/5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");

    /**
     * Indexed by BILLING_HELPER_ERROR_BASE minus the code, so -1000 is entry 0 and -1003 is entry
     * 3.
     */
    private static final String[] HELPER_DESCS = ("-1000:Billing helper error/-1001:Remote exception during initialization"
            + "/-1002:Bad response received/-1003:Purchase signature verification failed"
            + "/-1004:Send intent failed/-1005:User cancelled/-1006:Unknown purchase response"
            + "/-1007:Missing token/-1008:Unknown error/-1009:Subscriptions not available"
            + "/-1010:Invalid consumption attempt").split("/");

    /**
     * The text of a billing response code or of one of this helper's error codes.
     */
    public static String getResponseDesc(int code) {
        if (code <= BILLING_HELPER_ERROR_BASE) {
            // For example, code -1004 gives index 4. A code below -1010 runs past the array and
            // gets the generic text.
            int index = BILLING_HELPER_ERROR_BASE - code;
            if (index >= 0 && index < HELPER_DESCS.length) {
                return HELPER_DESCS[index];
            }
            return code + ":Unknown billing helper error";
        }
        // Codes above 8, and negative codes from -999 to -1, both get the Unknown text.
        if (code < 0 || code >= RESPONSE_DESCS.length) {
            return code + ":Unknown";
        }
        return RESPONSE_DESCS[code];
    }

    /**
     * Hears once the billing service is bound, or that there is none.
     */
    public interface SetupListener {
        void onSetupFinished(boolean ready);
    }

    /**
     * The application context, so holding it here does not keep the calling activity alive.
     */
    private final Context context;
    private IInAppBillingService service;
    /**
     * Whether bindService accepted the request; dispose unbinds only when it did.
     */
    private boolean bound;
    private SetupListener listener;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            // If the binder yields no interface, the listener hears false instead of waiting for
            // nothing.
            listener.onSetupFinished(service != null);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect isReady turns false, but the listener is not told.
            service = null;
        }
    };

    public GoogleBilling(Context context) {
        this.context = context.getApplicationContext();
    }

    public void startSetup(SetupListener listener) {
        // The listener must be set before binding, because onServiceConnected calls it.
        this.listener = listener;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the service intent explicit, which Android requires for
        // binding.
        intent.setPackage("com.android.vending");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        if (!bound) {
            listener.onSetupFinished(false);
        }
    }

    public boolean isReady() {
        return service != null;
    }

    /**
     * The owned in-app items, and the details of the given skus.
     */
    public Inventory queryInventory(List<String> skus) throws BillingException {
        Inventory inventory = new Inventory();
        try {
            // 3 is the billing API version passed with each call. The null continuation token asks
            // for the owned list from its start.
            Bundle owned = service.getPurchases(3, context.getPackageName(), ITEM_TYPE_INAPP, null);
            checkResponse(owned, "Error refreshing inventory (querying owned items).");
            // The owned list holds product ids, and each one is recorded as an in-app purchase.
            for (String sku : owned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST")) {
                inventory.addPurchase(new BillingPurchase(ITEM_TYPE_INAPP, sku));
            }

            Bundle query = new Bundle();
            // The skus are copied into an ArrayList because the bundle stores an ArrayList, while
            // callers may pass any List, such as the singleton list from MainActivity.
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            Bundle details = service.getSkuDetails(3, context.getPackageName(), ITEM_TYPE_INAPP, query);
            checkResponse(details, "Error refreshing inventory (querying prices of items).");
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                // Only productId is kept from each details JSON.
                inventory.addSkuDetails(new SkuDetails(new JSONObject(json).getString("productId")));
            }
        } catch (RemoteException e) {
            throw new BillingException(BILLING_HELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new BillingException(BILLING_HELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    public void dispose() {
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        // The service is cleared even when nothing was bound, so isReady is false after dispose
        // either way.
        service = null;
    }

    private static void checkResponse(Bundle bundle, String message) throws BillingException {
        // A missing RESPONSE_CODE reads as 0, which counts as OK.
        int response = bundle.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new BillingException(response, message);
        }
    }
}
