/*
 * Purchase acknowledgement callback. On response code 0 (the billing library's OK code) it reports
 * completion in the Renew2 status text, copies the stored "Result" secret into the online status
 * and clears the "Levels" preference. Any other code changes nothing.
 */
package com.tellato.akshayalagnapaddati;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;

public final class PurchaseAcknowledgedListener implements AcknowledgePurchaseResponseListener {
        public final Renew2 renew;

        @Override
        public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
            if (billingResult.getResponseCode() == 0) {
                renew.statusText.setText("Purchase acknowledged and Complete");
                renew.preferences.setOnlineStatus(renew.preferences.getSecretPreference("Result"));
                renew.preferences.setStringPreference("Levels", "");
            }
        }

        public PurchaseAcknowledgedListener(Renew2 renew) {
            this.renew = renew;
        }
    }
