// Stand-in for the billing library, which is not served here: it answers unpaid.
package b.c.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Hears purchases: a result and the purchases it brings.
 */
public interface h_2 {
    void a(g_2 billingResult, List<Purchase> purchases);
}
