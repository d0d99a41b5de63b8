/*
 * Load listener for a BannerHolder's ad view: on the first e callback it sets wrap-content layout
 * parameters and marks the holder loaded, so later loads leave the layout alone. The other
 * callbacks are empty.
 */
package app.ads;

import android.widget.LinearLayout;

import b.e.b.a.a.c;

public final class BannerLoadListener extends c {

    public final BannerHolder holder;

    public BannerLoadListener(final BannerHolder holder){
        this.holder = holder;
    }

    @Override public void e(){
        onAdLoaded();
    }

    private void onAdLoaded() {
        final BannerHolder holder = this.holder;
        if(!holder.loaded){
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
