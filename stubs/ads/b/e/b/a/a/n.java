// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

import android.content.Context;

/**
 * Starts the ads service; the stand-in has nothing to start.
 */
public final class n {
    public static void l(final Context context) {
    }
}
