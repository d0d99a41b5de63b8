package app.bridge;

import org.json.JSONObject;

/**
 * A message of the bridge: its type and JSON data, and the channel it came in on.
 */
public class BridgeMessage {

    public final String type;
    public final JSONObject data;
    public final ValueCallback<BridgeMessage> channel;

    public BridgeMessage(final String type, final JSONObject data, final ValueCallback<BridgeMessage> channel) {
        this.type = type;
        this.data = data;
        this.channel = channel;
    }

    /**
     * The answer to this message, of the same type, to go back on the same channel.
     */
    public BridgeMessage reply(final JSONObject answer) {
        return new BridgeMessage(type, answer, channel);
    }

    public void send() {
        channel.accept(this);
    }
}
