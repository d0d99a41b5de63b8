package javascript.engine.init;

/**
 * Measures the engine's work. The host hands it in.
 */
public interface PerformanceMonitor {
}
