/*
 * Listens to a BannerAdDialog's ad view: on callback e it applies wrap-content layout parameters,
 * but only once, because the dialog's loaded flag is checked and then set. The other callbacks
 * from c have empty bodies.
 */
package app.ads;

import android.widget.LinearLayout;

import b.e.b.a.a.c;

public final class AdLayoutListener extends c {

    public final BannerAdDialog holder;

    public AdLayoutListener(final BannerAdDialog holder){
        super();
        this.holder = holder;
    }

    @Override public void e(){
        onAdLoaded();
    }

    private void onAdLoaded() {
        final BannerAdDialog holder = this.holder;
        // loaded is set by the first load event, so later loads skip the resize.
        if(!holder.loaded){
            // Wrap-content in both directions lets the view take the size of the loaded ad.
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.adView.setLayoutParams(params);
            holder.loaded = true;
        }
    }
    @Override public void I(){}
    @Override public void b(){}
    @Override public void g(){}
}
