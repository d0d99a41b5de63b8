package app.ads.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import app.ads.AdActionHandler;
import app.ads.PurchasesUpdatedListener;

/**
 * Connects to the billing service and checks the owned purchases of one product; an owned purchase
 * turns ads off through the listener, a pending one keeps them on.
 */
public final class BillingHelper {

    public final Activity activity;
    public final AdActionHandler listener;
    public final String productId;
    public final PurchasesUpdatedListener purchasesListener;
    public final BillingClient client;

    public BillingHelper(final Activity activity, final AdActionHandler listener, final String productId) {
        this.activity = activity;
        this.listener = listener;
        this.productId = productId;
        purchasesListener = new PurchasesUpdatedListener(this);
        client = new BillingClient(activity, purchasesListener);
    }

    public void initialize() {
        client.startConnection(() -> client.queryPurchases(purchasesListener));
    }

    /**
     * Starts the purchase flow; its purchases come back through the same listener.
     */
    public void purchase() {
        client.launchBillingFlow(activity, productId);
    }

    public void handlePurchase(final Purchase purchase) {
        if (!purchase.getProducts().contains(productId)) {
            return;
        }
        if (purchase.getPurchaseState() == Purchase.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                client.acknowledgePurchase(purchase);
            }
            listener.onDismiss();
        } else if (purchase.getPurchaseState() == Purchase.PENDING) {
            listener.onConfirm();
        }
    }

    public void destroy() {
        client.endConnection();
    }
}
