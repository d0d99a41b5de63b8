package javascript.engine.init;

/**
 * Schedules the engine's tasks. The host hands it in.
 */
public interface TaskScheduler {
}
