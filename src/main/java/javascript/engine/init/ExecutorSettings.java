package javascript.engine.init;

/**
 * Settings of the executor that runs the engine. The host hands it in.
 */
public interface ExecutorSettings {
}
