package javascript.engine.init;

/**
 * Hears the end of the engine's tasks. The host hands it in.
 */
public interface TaskCallback {
}
