// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a.x;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import b.e.b.a.a.e;
import b.e.b.a.a.k_2;
import b.e.b.a.a.l;

/**
 * An interstitial: a blank full-screen dialog, shown once.
 */
public class a {
    private k_2 callback;
    private boolean shown;

    /**
     * Loads an interstitial for the unit: a blank ad, or the error for a missing unit id.
     */
    public static void a(final Context context, final String unitId, final e request, final b_2 loadCallback) {
        if (unitId == null || unitId.isEmpty()) {
            loadCallback.a(new l("Missing ad unit id"));
        } else {
            loadCallback.b(new a());
        }
    }

    public void b(final k_2 callback) {
        this.callback = callback;
    }

    /**
     * Shows the ad over the activity; an ad that was shown already, or a finishing activity, can't
     * show it.
     */
    public void d(final Activity activity) {
        if (shown || activity.isFinishing()) {
            if (callback != null) {
                callback.b(new b.e.b.a.a.a("The ad can't be shown"));
            }
            return;
        }
        shown = true;
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.a();
            }
        });
        dialog.show();
        if (callback != null) {
            callback.c();
        }
    }
}
