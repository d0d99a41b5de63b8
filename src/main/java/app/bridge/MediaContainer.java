package app.bridge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds an ad's views by id; it takes messages while it is attached to a window.
 */
public class MediaContainer extends FrameLayout {

    public final Map<Integer, View> views = new HashMap<>();
    public final Map<Integer, MediaView> mediaViews = new HashMap<>();

    public MediaContainer(final Context context) {
        super(context);
    }

    public boolean accepts(final BridgeMessage message) {
        return isAttachedToWindow();
    }
}
