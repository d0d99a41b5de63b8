// Stand-in for the billing library, which is not served here: it answers unpaid.
package b.c.a.a;

/**
 * A billing result: its response code a, 0 for OK.
 */
public class g_2 {
    public final int a;

    public g_2(final int responseCode) {
        a = responseCode;
    }
}
