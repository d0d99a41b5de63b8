// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

/**
 * Hears a banner's events: e() when it has loaded; I(), b() and g() for clicks, closing and
 * opening, which a blank ad never has.
 */
public abstract class c {
    public void e() {
    }

    public void I() {
    }

    public void b() {
    }

    public void g() {
    }
}
