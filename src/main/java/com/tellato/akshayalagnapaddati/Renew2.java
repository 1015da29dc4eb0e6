/*
 * Connects to Play billing and sends purchases from two sources into acknowledge: the update
 * listener set on the client, and a one-time query of in-app purchases after setup. The connection
 * lives with the activity; it is started in onCreate and ended in onDestroy.
 */
package com.tellato.akshayalagnapaddati;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * The renew screen: asks Google Play billing for the user's purchases and acknowledges each
 * completed one (PurchaseAcknowledgedListener then records the purchase). statusText tells how
 * it stands; until billing answers with a purchase it shows the plan as not purchased.
 */
public class Renew2 extends AppCompatActivity {

    public TextView statusText;
    public AstroUtils preferences;
    public BillingClient billingClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.renew);
        statusText = findViewById(R.id.statusText);
        preferences = new AstroUtils(this);
        // Shown first, before billing has connected, so it is also what remains if setup does not
        // succeed.
        statusText.setText(R.string.notPurchased);
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases()
                .setListener((billingResult, purchases) -> acknowledge(billingResult, purchases)).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Purchases are queried only when setup returns OK; any other response code leaves
                // the screen as it is.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(), Renew2.this::acknowledge);
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public void acknowledge(BillingResult billingResult, List<Purchase> purchases) {
        // A failed response or a null list ends here, and nothing is acknowledged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null)
            return;
        for (Purchase purchase : purchases) {
            // Only purchases in state PURCHASED that Play reports as not yet acknowledged are
            // sent. Pending purchases are skipped until a later update reports them as purchased.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged())
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new PurchaseAcknowledgedListener(this));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the connection opened in onCreate, so the client does not outlive the activity.
        billingClient.endConnection();
    }
}
