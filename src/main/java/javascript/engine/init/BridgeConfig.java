package javascript.engine.init;

/**
 * Configuration of the engine's bridge. The host hands it in.
 */
public interface BridgeConfig {
}
