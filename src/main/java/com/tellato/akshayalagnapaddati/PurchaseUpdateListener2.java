/*
 * Reacts to billing purchase updates: when an update holds a completed purchase, it sets the
 * online status of the resolver's calc from the stored "Result" preference.
 */
package com.tellato.akshayalagnapaddati;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseUpdateListener2 implements PurchasesUpdatedListener {
    public final PackageNameResolver resolver;

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Response code 0 is the OK code; any other code, or a null list, changes nothing.
        if (billingResult.getResponseCode() == 0 && list != null && hasCompletedPurchase(list)) {
            resolver.calc.setOnlineStatus(resolver.calc.getSecretPreference("Result"));
        }
    }

    /**
     * Null entries and purchases not yet completed are skipped; one purchased item is enough.
     */
    private static boolean hasCompletedPurchase(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    public PurchaseUpdateListener2(PackageNameResolver packageNameResolver) {
        this.resolver = packageNameResolver;
    }
}
