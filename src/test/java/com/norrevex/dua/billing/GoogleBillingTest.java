/*
 * Tests GoogleBilling against a fake billing service bound in-process, and checks the text it
 * gives for response codes. startSetup binds the service and reports readiness through a callback
 * once the binding is delivered; queryInventory then asks for owned purchases first and throws
 * BillingException with the failing result if that call does not succeed.
 */
package com.norrevex.dua.billing;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {

    @Test
    public void failingResponseIsThrownWithItsResult() {
        IInAppBillingService.Stub failing = new IInAppBillingService.Stub() {
            @Override
            public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
                // Reaching this fails the test, which proves queryInventory stops after the failed
                // purchase query and never asks for item details.
                throw new AssertionError("not reached after a failed purchase query");
            }

            @Override
            public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
                Bundle result = new Bundle();
                result.putInt("RESPONSE_CODE", GoogleBilling.BILLING_RESPONSE_RESULT_ERROR);
                return result;
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        // Any bind to a service in the com.android.vending package now connects to the fake above
        // instead of a real store.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "Failing"), failing);
        GoogleBilling billing = new GoogleBilling(app);
        // A one-element array lets the lambda record the callback value, since captured locals
        // must be effectively final.
        final boolean[] ready = new boolean[1];
        billing.startSetup(isReady -> ready[0] = isReady);
        // The service connection is delivered on the main looper, so readiness is reported only
        // after it runs.
        ShadowLooper.idleMainLooper();
        assertTrue(ready[0]);

        try {
            billing.queryInventory(Collections.singletonList("dua_app_premium"));
            fail();
        } catch (BillingException e) {
            // Code 6 is BILLING_RESPONSE_RESULT_ERROR, passed through unchanged from the fake's
            // bundle.
            assertEquals(6, e.getResult().getResponseCode());
            assertEquals("Error refreshing inventory (querying owned items). (response: 6:Error)", e.getMessage());
        }
    }

    @Test
    public void responseDescriptionsCoverStoreAndHelperCodes() {
        // Non-negative codes are store responses, negative ones helper errors, each formatted as
        // code, colon, text.
        assertEquals("7:Item Already Owned", GoogleBilling.getResponseDesc(7));
        assertEquals("-1002:Bad response received", GoogleBilling.getResponseDesc(-1002));
        // A store code past the known table gives Unknown, and an unlisted helper code gives its
        // own unknown text.
        assertEquals("12:Unknown", GoogleBilling.getResponseDesc(12));
        assertEquals("-1100:Unknown billing helper error", GoogleBilling.getResponseDesc(-1100));
        // A blank message is replaced by the code's description.
        assertEquals("4:Item unavailable", new BillingResult(4, " ").getMessage());
    }
}
