// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * An ad request, built from its builder a.
 */
public class e {
    public e(final a builder) {
    }

    public static class a {
    }
}
