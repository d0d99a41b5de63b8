/*
 * Handles each message by wrapping it, together with the queue, in a QueuedMessage and posting
 * that to the queue.
 */
package app.bridge;

public class QueueHandler implements MessageHandler {

    public final MessageQueue queue;

    public QueueHandler(final MessageQueue queue) {
        this.queue = queue;
    }

    @Override
    public void handle(final BridgeMessage tMsg) {
        queue.post(new QueuedMessage( tMsg, queue ));
    }
}
