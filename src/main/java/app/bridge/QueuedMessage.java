package app.bridge;

/**
 * A message waiting in its queue; running it hands the message to the queue's handler.
 */
public class QueuedMessage implements Runnable {

    public final BridgeMessage message;
    public final MessageQueue queue;

    public QueuedMessage(final BridgeMessage message, final MessageQueue queue) {
        this.message = message;
        this.queue = queue;
    }

    @Override
    public void run() {
        queue.handler.handle(message);
    }
}
