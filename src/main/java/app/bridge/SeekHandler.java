/*
 * Seeks a prepared MediaView to the message's time, given in seconds, keeps the message in
 * seekMessage, and registers the view as the seek-complete listener before seeking.
 */
package app.bridge;

public class SeekHandler implements MessageHandler {

    public final MediaView owner;

    public SeekHandler(MediaView owner) {
        this.owner = owner;
    }

    @Override
    public void handle(BridgeMessage tMsg) {
        final MediaView media = this.owner;
        if(MediaView.accepts(media, tMsg)
                && media.prepared){
            if (media.seekingToEnd) {
                media.seekingToEnd = false;
            }
            media.seekMessage  = tMsg;
            final int target = tMsg.data.optInt("time");
            int endTime = (media.player.getDuration()/1000);
            media.player.setOnSeekCompleteListener(media);
            media.player.seekTo( target * 1000 );
            // Both values are whole seconds: for a 95500 ms clip endTime is 95, so a seek to 95
            // sets seekingToEnd.
            if (endTime == target) {
                media.seekingToEnd = true;
            }
        }
    }
}
