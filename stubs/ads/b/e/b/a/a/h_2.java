// Stand-in for the ad SDK, which is not served here: a plain blank ad with no network.
package b.e.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * A banner: a plain grey box of its ad size, whose load succeeds at once.
 */
public class h_2 extends View {
    private c listener;
    private f_2 size;

    public h_2(final Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * A blank ad is the same for every unit.
     */
    public void setAdUnitId(final String unitId) {
    }

    public void setAdListener(final c listener) {
        this.listener = listener;
    }

    public void setAdSize(final f_2 size) {
        this.size = size;
        requestLayout();
    }

    /**
     * Loads the request; the listener hears e() when the ad has loaded.
     */
    public void b(final e request) {
        if (listener != null) {
            listener.e();
        }
    }

    /**
     * Called before the banner is shown again; a blank ad has nothing to refresh.
     */
    public void d() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        if (size == null) {
            super.onMeasure(widthSpec, heightSpec);
        } else {
            final float density = getResources().getDisplayMetrics().density;
            setMeasuredDimension(Math.round(size.width * density), Math.round(size.height * density));
        }
    }
}
