package app.ads;

import b.e.b.a.a.a;
import b.e.b.a.a.k_2;

/**
 * Handles interstitial events through the callback's outer object; b ignores its argument.
 */
public final class AdListenerAdapter extends k_2 {

    public final AdManager.InterstitialLoadCallback owner;

    public AdListenerAdapter(final AdManager.InterstitialLoadCallback owner){
        this.owner    = owner;
    }

    @Override public void b(a errorCode){}
    /**
     * Clearing the reference means a later click loads a new ad instead of reusing this one.
     */
    @Override public void c(){ owner.outer.interstitialAd = null; }
    @Override public void a(){
        owner.outer.loadAd();
    }

}
