package com.hd.wallpapers.yellow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.hd.wallpapers.yellow.activity.MainActivity;
import com.hd.wallpapers.yellow.activity.PremiumActivity;
import com.hd.wallpapers.yellow.helper.SharedPref;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest extends App {

    static PremiumActivity openPremium(MainActivity main) throws Exception {
        main.findViewById(R.id.img_pro).performClick();
        return App.next(PremiumActivity.class);
    }

    static void purchase(PremiumActivity premium, int state) throws Exception {
        Purchase purchase = new Purchase("{\"productId\":\"" + Config.sub_1 + "\",\"purchaseToken\":\"token\",\"purchaseState\":"
                + state + ",\"acknowledged\":false}", "signature");
        premium.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(purchase));
    }

    @Test
    public void billingIsUnavailableHereSoAdsStayOn() throws Exception {
        PremiumActivity premium = openPremium(App.launch());
        assertEquals(premium.getString(R.string.billing_unavailable), ((TextView) premium.findViewById(R.id.premium_status)).getText().toString());
        assertFalse(premium.findViewById(R.id.sub_1).isEnabled());
        assertFalse(premium.findViewById(R.id.sub_2).isEnabled());
        assertTrue(new SharedPref(premium).getSubs());
    }

    @Test
    public void onlyAPurchasedSubscriptionTurnsAdsOff() throws Exception {
        PremiumActivity premium = openPremium(App.launch());
        purchase(premium, 4);
        assertTrue(new SharedPref(premium).getSubs());

        purchase(premium, 1);
        assertFalse(new SharedPref(premium).getSubs());
        assertEquals(premium.getString(R.string.premium_active), ((TextView) premium.findViewById(R.id.premium_status)).getText().toString());
        assertEquals(View.GONE, App.launch().findViewById(R.id.img_pro).getVisibility());
    }
}
