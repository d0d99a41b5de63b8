// Stand-in for the billing library, which is not served here: it answers unpaid.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A purchase of one product: its state and whether it has been acknowledged.
 */
public final class Purchase {
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private final String product;
    private final int state;
    boolean acknowledged;

    public Purchase(final String product, final int state, final boolean acknowledged) {
        this.product = product;
        this.state = state;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public int getPurchaseState() {
        return state;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
