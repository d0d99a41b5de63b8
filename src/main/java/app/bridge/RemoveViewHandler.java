/*
 * Bound to one MediaContainer, it acts only on messages the container accepts. It removes the id
 * from both the views and the mediaViews maps, and tears down the media only when both maps held
 * it.
 */
package app.bridge;

import android.view.View;

import app.core.Sdk;

/**
 * Removes the media view registered under the message's id, or reports the id
 * when no such view exists.
 */
public class RemoveViewHandler implements MessageHandler {

    public final MediaContainer owner;

    public RemoveViewHandler(final MediaContainer owner) {
        this.owner = owner;
    }

    @Override
    public void handle(final BridgeMessage arg) {
        if(this.owner.accepts(arg)) {
            final MediaContainer manager = this.owner;
            // optInt returns 0 when id is missing, so id 0 is looked up.
            final int id = arg.data.optInt("id");
            final View view = manager.views.remove(Integer.valueOf(id));
            final MediaView media = manager.mediaViews.remove(Integer.valueOf(id));
            // Both removals happen before this check, so an id found in only one map is still
            // dropped from it, and is then reported.
            if (view != null && media != null) {
                if (media.player != null) {
                    media.destroyPlayer();
                }
                if (media.surfaceTexture != null) {
                    media.destroyed = true;
                }
                // The executor is shut down and the view detached even when there is no player or
                // texture.
                media.executor.shutdown();
                manager.removeView(media);
            } else {
                Sdk.controller().errorReporter().report(arg.type, "" + id);
            }
        }
    }
}
