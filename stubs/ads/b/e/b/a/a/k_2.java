// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * Hears a full-screen ad: c() when shown, a() when dismissed, b(error) when it can't show.
 */
public abstract class k_2 {
    public void b(final a error) {
    }

    public void c() {
    }

    public void a() {
    }
}
