package app.ads;

import b.e.b.a.a.a;
import b.e.b.a.a.k_2;

/**
 * Handles interstitial events for its FullScreenAd; b ignores its argument.
 */
public final class AdListenerAdapter extends k_2 {

    public final FullScreenAd owner;

    public AdListenerAdapter(final FullScreenAd owner){
        this.owner    = owner;
    }

    @Override public void b(a errorCode){}
    /**
     * Clearing the reference means a later click loads a new ad instead of reusing this one.
     */
    @Override public void c(){ owner.setInterstitialAd(null); }
    @Override public void a(){
        owner.loadAd();
    }

}
