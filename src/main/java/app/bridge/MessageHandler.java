package app.bridge;

/**
 * Handles one kind of bridge message.
 */
public interface MessageHandler {
    void handle(BridgeMessage message);
}
