package app.bridge;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.View;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view that plays an ad's video through its MediaPlayer; messages name it by its id.
 */
public class MediaView extends View implements MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    public MediaPlayer player = new MediaPlayer();
    public boolean prepared;
    public boolean seekingToEnd;
    public BridgeMessage seekMessage;
    public SurfaceTexture surfaceTexture;
    public boolean destroyed;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MediaView(final Context context, final int id) {
        super(context);
        setId(id);
        player.setOnPreparedListener(this);
    }

    /**
     * True when the message's "id" is this view's and the view isn't destroyed.
     */
    public static boolean accepts(final MediaView view, final BridgeMessage message) {
        return message.data.optInt("id", View.NO_ID) == view.getId() && !view.destroyed;
    }

    public void destroyPlayer() {
        player.release();
        player = null;
        prepared = false;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        prepared = true;
    }

    /**
     * Replies to the seek message once the seek is done.
     */
    @Override
    public void onSeekComplete(final MediaPlayer mediaPlayer) {
        if (seekMessage != null) {
            final JSONObject response = new JSONObject();
            JsonUtil.putBoolean(response, "success", true);
            seekMessage.reply(response).send();
            seekMessage = null;
        }
    }
}
