package javascript.engine.init;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorPool {
  /**
   * Background threads, which don't keep the process alive.
   */
  public static final Executor BACKGROUND = Executors.newCachedThreadPool(runnable -> {
    Thread thread = new Thread(runnable, "engine-background");
    thread.setDaemon(true);
    return thread;
  });
}
