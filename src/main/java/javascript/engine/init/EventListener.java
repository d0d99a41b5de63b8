package javascript.engine.init;

/**
 * Hears the engine's events. The host hands it in.
 */
public interface EventListener {
}
