package com.tellato.akshayalagnapaddati;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;

import java.util.List;

public final class PurchaseCallback implements BillingClientStateListener {
    public final PurchaseFlow holder;
    public final BillingClient client;

    public PurchaseCallback(PurchaseFlow thisClass, BillingClient billingClient) {
        holder = thisClass;
        client = billingClient;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        PurchaseHistoryResponseListener listener = new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> list) {
                if (list != null && !list.isEmpty()) {
                    holder.calc.setOnlineStatus(holder.calc.getSecretPreference("Result"));
                }
            }
        };
        client.d(listener);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
