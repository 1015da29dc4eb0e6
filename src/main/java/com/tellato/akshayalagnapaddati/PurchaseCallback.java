/*
 * Listens for the billing client connection. Once setup finishes, it queries the in-app purchase
 * history. When that history holds at least one record, it sets holder.calc's online status from
 * its stored "Result" secret preference. A disconnect is ignored.
 */
package com.tellato.akshayalagnapaddati;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.QueryPurchaseHistoryParams;

import java.util.List;

public final class PurchaseCallback implements BillingClientStateListener {
    public final PackageNameResolver holder;
    public final BillingClient client;

    public PurchaseCallback(PackageNameResolver thisClass, BillingClient billingClient) {
        holder = thisClass;
        client = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        PurchaseHistoryResponseListener listener = new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                // A null or empty history leaves the online status unchanged.
                if (list != null && !list.isEmpty()) {
                    holder.calc.setOnlineStatus(holder.calc.getSecretPreference("Result"));
                }
            }
        };
        // Only INAPP products are queried; the listener is called asynchronously once the history
        // arrives.
        client.queryPurchaseHistoryAsync(QueryPurchaseHistoryParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(), listener);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
