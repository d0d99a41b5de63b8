/*
 * Receives a result and a purchase list through a. When the result field a is 0, each purchase
 * goes to the BillingHelper's handlePurchase; any other code is logged and the helper's listener
 * gets onDismiss.
 */
package app.ads;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.ads.billing.BillingHelper;

import b.c.a.a.g_2;
import b.c.a.a.h_2;

public final class PurchasesUpdatedListener implements h_2 {

    public final BillingHelper owner;

    public PurchasesUpdatedListener(final BillingHelper owner){
        this.owner = owner;
    }

    @Override
    public final void a(g_2 billingResult, List<Purchase> mutableList) {
        if (billingResult.a == 0) {
            // An empty list handles nothing and calls no listener.
            for (Purchase purchase : mutableList) {
                owner.handlePurchase(purchase);
            }
        } else {
            Log.e("BILLING_LIBRARY_FAILED", "verifyPreviousPurchased-queryPurchases(ResponseCode):" + billingResult.a);
            owner.listener.onDismiss();
        }
    }
}
