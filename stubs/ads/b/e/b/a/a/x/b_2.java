// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a.x;

import b.e.b.a.a.l;

/**
 * Hears an interstitial's load: b(ad) when it has loaded, a(error) when it has not.
 */
public abstract class b_2 {
    public abstract void a(l error);

    public abstract void b(a ad);
}
