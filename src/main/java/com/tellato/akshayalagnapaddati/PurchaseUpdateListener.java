/*
 * Sets the online status of choice.settings from the stored "Result" preference whenever the
 * billing library reports a purchase update with an OK result and a non-null list.
 */
package com.tellato.akshayalagnapaddati;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseUpdateListener implements PurchasesUpdatedListener {

    public final choice choice;

    @Override
    public final void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

        // The list contents are not inspected, so an OK result with an empty list also sets the
        // status.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            choice.settings.setOnlineStatus(choice.settings.getSecretPreference("Result"));
        }
    }

    public PurchaseUpdateListener(choice choice){
        this.choice = choice;
    }
}
