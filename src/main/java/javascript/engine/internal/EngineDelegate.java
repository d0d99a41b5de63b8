package javascript.engine.internal;

/**
 * Makes the bridges of the engine. The host hands it in.
 */
public interface EngineDelegate {
}
