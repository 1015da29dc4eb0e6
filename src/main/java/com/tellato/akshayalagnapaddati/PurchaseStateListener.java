/*
 * Once the billing client connects, queries the in-app purchase history. If any record exists, it
 * copies the stored "Result" preference into the online status of choice.settings. A disconnect
 * does nothing, so there is no retry here.
 */
package com.tellato.akshayalagnapaddati;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import java.util.List;

public final class PurchaseStateListener implements BillingClientStateListener {

    public final BillingClient billingClient;
    public final choice choice;

    @Override
    public final void onBillingServiceDisconnected() {
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        // The response arrives asynchronously after onBillingSetupFinished has returned.
        PurchaseHistoryResponseListener purchaseHistoryListener = new PurchaseHistoryResponseListener() {
            @Override
            public final void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {

                   // A null or empty history leaves the online status untouched; the response code
                   // is not checked.
                   if (list != null && !list.isEmpty()){
                       choice.settings.setOnlineStatus(choice.settings.getSecretPreference("Result"));
                   }
            }
        };
        // Only INAPP products are queried.
        billingClient.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build(), purchaseHistoryListener);
    }

    public PurchaseStateListener(choice choice, BillingClient billingClient){
        this.choice = choice;
        this.billingClient = billingClient;
    }
}
