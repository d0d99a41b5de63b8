// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * The error of an ad that did not load.
 */
public class l extends a {
    public l(final String message) {
        super(message);
    }
}
