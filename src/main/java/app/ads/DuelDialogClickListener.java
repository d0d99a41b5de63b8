/*
 * Click handler for a dialog in MainActivityDuel. When the application has an ad manager and
 * getHintsEnabled is true, it shows a ready interstitial over the duel activity or starts loading
 * one. Then, with or without an ad, it dismisses the dialog, resets the game and starts the next
 * round.
 */
package app.ads;

import android.app.Dialog;
import android.view.View;

import com.belveren.mathgameforkids.MainActivityDuel;
import com.belveren.mathgameforkids.MainTTSApplication;

public final class DuelDialogClickListener implements View.OnClickListener{

    public final MainActivityDuel duel;
    public final Dialog           dialog;

    public DuelDialogClickListener(final MainActivityDuel callerIn, final Dialog dialogIn ){
        duel = callerIn;
        dialog = dialogIn;
    }

    @Override
    public final void onClick(View v) {
        // show the interstitial if one is ready, otherwise load one for the next round
        final MainTTSApplication application = duel.appObject;
        final FullScreenAd adManager = application.adManager;
        if (adManager != null) {
            if (application.getHintsEnabled()) {
                final b.e.b.a.a.x.a interstitialAd = adManager.getInterstitialAd();
                if (interstitialAd != null) {
                    interstitialAd.d(duel);
                } else {
                    adManager.loadAd();
                }
            }
        }
        // These three steps run on every click, in this order, even when there is no ad manager.
        dialog.dismiss();
        duel.resetGame();
        duel.nextRound();
    }
}
