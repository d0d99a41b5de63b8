// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * An ad error with its message.
 */
public class a {
    public final String b_4;

    public a(final String message) {
        b_4 = message;
    }
}
