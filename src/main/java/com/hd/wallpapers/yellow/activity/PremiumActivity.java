/*
 * Connects to Google Play Billing on creation and queries the details of the two subscription ids
 * once the connection is set up. It then turns their buttons into launchers for the purchase flow.
 * Until details arrive, the buttons show the raw ids; a failed or lost connection only changes the
 * status text. Results of a purchase come back through onPurchasesUpdated, which records premium
 * in SharedPref and acknowledges the purchase if needed. The connection is ended in onDestroy.
 */
package com.hd.wallpapers.yellow.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.hd.wallpapers.yellow.Config;
import com.hd.wallpapers.yellow.R;
import com.hd.wallpapers.yellow.helper.Helper;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Offers the subscriptions Config.sub_1 and Config.sub_2 through Google Play Billing. A purchase in
 * the PURCHASED state turns ads off (SharedPref subs false).
 */
public class PremiumActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    BillingClient billingClient;
    SharedPref sharedPref;
    /**
     * This status line is written by the billing callbacks and by onPurchasesUpdated.
     */
    MaterialTextView premium_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = new SharedPref(this);
        Helper.setThemedContentView(this, R.layout.activity_premium, R.id.premium_bg);

        MaterialToolbar materialToolbar = findViewById(R.id.toolbar);
        materialToolbar.setNavigationOnClickListener(view -> onBackPressed());
        premium_status = findViewById(R.id.premium_status);
        ((MaterialButton) findViewById(R.id.sub_1)).setText(Config.sub_1);
        ((MaterialButton) findViewById(R.id.sub_2)).setText(Config.sub_2);

        // The Billing library requires enablePendingPurchases before build(). A pending purchase
        // arrives in onPurchasesUpdated in a state other than PURCHASED and is passed over there.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Products can be queried only after setup succeeds, which is why the query starts
                // here and not in onCreate.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    querySubscriptions();
                } else {
                    // The view is changed through runOnUiThread, so the update happens on the main
                    // thread whichever thread delivers the callback.
                    runOnUiThread(() -> premium_status.setText(R.string.billing_unavailable));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is attempted. Billing stays unavailable until the screen is opened
                // again.
                runOnUiThread(() -> premium_status.setText(R.string.billing_unavailable));
            }
        });
    }

    private void querySubscriptions() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // Both ids are asked for in a single query, as SUBS products.
        for (String productId : new String[]{Config.sub_1, Config.sub_2}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (billingResult, productDetailsList) -> runOnUiThread(() -> {
                    // Only products that Play returns get a live button. An id Play does not
                    // return keeps its raw-id text and has no click listener.
                    for (ProductDetails productDetails : productDetailsList) {
                        // Any id other than sub_1 maps to the sub_2 button. The query asked only
                        // for these two ids.
                        MaterialButton button = findViewById(productDetails.getProductId().equals(Config.sub_1) ? R.id.sub_1 : R.id.sub_2);
                        button.setText(productDetails.getName());
                        button.setEnabled(true);
                        // Each listener captures its own ProductDetails, which launchPurchase
                        // needs to build the flow.
                        button.setOnClickListener(view -> launchPurchase(productDetails));
                    }
                }));
    }

    private void launchPurchase(ProductDetails productDetails) {
        // A subscription needs an offer token. This takes the first offer Play lists for the
        // product, so the list must not be empty.
        BillingFlowParams.ProductDetailsParams params = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)
                .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                .build();
        // The outcome does not come back here. It arrives later through onPurchasesUpdated, the
        // listener given to the client builder.
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(params))
                .build());
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A cancelled or failed flow, or an OK response with no list, leaves the state unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // One purchase in the PURCHASED state is enough to switch premium on. This screen
                // only ever writes false.
                sharedPref.setSubs(false);
                premium_status.setText(R.string.premium_active);
                // Play refunds purchases that stay unacknowledged, so each new one is acknowledged
                // once. The callback is empty, so the result of the acknowledgement is ignored.
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build(), billingResult1 -> { });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the Play connection when the screen goes. The client is not used after this.
        billingClient.endConnection();
        super.onDestroy();
    }
}
