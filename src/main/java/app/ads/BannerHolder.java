/*
 * Builds an anchored banner ad and starts loading it. The constructor creates the h_2 view, picks
 * the test or live ad unit id, and attaches a BannerLoadListener that shares the loaded flag and
 * resizes the view on first load. It then derives the size from the screen width and height in dp
 * and sends the request. The context must be an Activity, because it is cast.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import b.e.b.a.a.e;
import b.e.b.a.a.f_2;
import b.e.b.a.a.h_2;

import com.belveren.mathgameforkids.R;

public final class BannerHolder {

    public final Context    context;
    public final h_2        adView;
    public final Activity   activity;

    public boolean loaded;

    public BannerHolder(Context myCtx, boolean testAds){
        super();
        context              = myCtx;
        adView               = new h_2(myCtx);
        activity             = (Activity) myCtx;
        adView.setAdUnitId(myCtx.getString( testAds ? R.string.adunitidBannerTest : R.string.adunitidBanner));
        adView.setAdListener(new BannerLoadListener(this));
        final e banReq = new e(new e.a());
        final Resources res = activity.getResources();
        final DisplayMetrics displayMetrics = res.getDisplayMetrics();
        // Width in dp, truncated; for example 1080 px at density 2.625 gives 411.
        final int adWidth = (int)(displayMetrics.widthPixels/displayMetrics.density);
        // screen height in dp, -1 when it can't be read
        final Resources appRes = (myCtx.getApplicationContext() != null ? myCtx.getApplicationContext() : myCtx)
                .getResources();
        DisplayMetrics appMetrics;
        int screenHeight;
        if (appRes != null && (appMetrics = appRes.getDisplayMetrics()) != null
                && appRes.getConfiguration() != null) {
            screenHeight = Math.round(appMetrics.heightPixels / appMetrics.density);
        } else {
            // With no height, the fixed size f_2.i is used below instead of a computed one.
            screenHeight = -1;
        }
        final f_2 adSize;
        if (screenHeight == -1) {
            adSize = f_2.i;
        } else {
            // anchored banner height: at most 90dp or 15% of the screen height, at least 50dp
            final int maxHeight = Math.min(90, Math.round(screenHeight * 0.15F));
            final int adHeight;
            if (adWidth > 655) {
                adHeight = Math.round((adWidth / 728.0F) * 90.0F);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round((adWidth / 468.0F) * 60.0F);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round((adWidth / 320.0F) * 50.0F);
            }
            // Worked case: width 411 takes the last branch, 411/320*50 = 64.2, rounded to 64;
            // height 891 dp gives a cap of min(90, 134) = 90; the result is max(min(64, 90), 50) =
            // 64.
            adSize = new f_2(adWidth, Math.max(Math.min(adHeight, maxHeight), 50));
        }
        adSize.n = true;
        adView.setAdSize(adSize);
        // The request goes out last, after the unit id, listener and size are all set.
        adView.b(banReq);
    }

}
