/*
 * Bound to one MediaView; messages it does not accept, or that arrive before the view is prepared,
 * get no reply.
 */
package app.bridge;

import org.json.JSONObject;

/**
 * Sets the volume of a prepared media view and replies with success.
 */
public class VolumeHandler implements MessageHandler {

    public final MediaView owner;

    public VolumeHandler(final MediaView owner) {
        this.owner = owner;
    }

    @Override
    public void handle(final BridgeMessage tMsg) {

        final MediaView media = this.owner;
        if(MediaView.accepts(media, tMsg) && media.prepared){
            // A missing volume defaults to 0, which mutes; left and right always get the same
            // value.
            final float desiredVol = (float) tMsg.data.optDouble("volume", 0D);
            (media).player.setVolume(desiredVol,desiredVol);
            final JSONObject response = new JSONObject();
            JsonUtil.putBoolean( response, "success",  true);
            tMsg.reply(response).send();
        }
    }
}
