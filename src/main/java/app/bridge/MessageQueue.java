package app.bridge;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs posted messages on a later turn of the main looper, handing each to the handler it serves.
 */
public class MessageQueue {

    public final MessageHandler handler;
    public final Handler looper = new Handler(Looper.getMainLooper());

    public MessageQueue(final MessageHandler handler) {
        this.handler = handler;
    }

    public void post(final QueuedMessage message) {
        looper.post(message);
    }
}
