package javascript.engine.init;

/**
 * Logs for the engine. The host hands it in.
 */
public interface Logger {
}
