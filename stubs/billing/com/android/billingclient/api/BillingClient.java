// Stand-in for the billing library, which is not served here: it answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import b.c.a.a.g_2;
import b.c.a.a.h_2;

/**
 * The billing client. Nothing is owned until a test calls addOwnedPurchase, and a purchase flow
 * ends with nothing bought.
 */
public final class BillingClient {
    public static final int OK = 0;
    public static final int SERVICE_DISCONNECTED = -1;

    private static final List<Purchase> owned = new ArrayList<>();

    private final h_2 purchasesListener;
    private boolean connected;

    public BillingClient(final Context context, final h_2 purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * For tests only: the store then reports this purchase as owned.
     */
    public static void addOwnedPurchase(final Purchase purchase) {
        owned.add(purchase);
    }

    /**
     * For tests only: nothing is owned any more.
     */
    public static void clearOwnedPurchases() {
        owned.clear();
    }

    public void startConnection(final Runnable onConnected) {
        connected = true;
        onConnected.run();
    }

    public void queryPurchases(final h_2 listener) {
        listener.a(result(), connected ? new ArrayList<>(owned) : new ArrayList<>());
    }

    public void launchBillingFlow(final Activity activity, final String productId) {
        purchasesListener.a(result(), new ArrayList<>());
    }

    public void acknowledgePurchase(final Purchase purchase) {
        purchase.acknowledged = true;
    }

    public void endConnection() {
        connected = false;
    }

    private g_2 result() {
        return new g_2(connected ? OK : SERVICE_DISCONNECTED);
    }
}
