package javascript.engine.init;

import android.content.Context;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import javascript.engine.internal.EngineDelegate;

/**
 * What an init task's call works with, and the future of the engine it makes.
 */
public final class EngineTaskState {
  public final Context context;
  public final TaskScheduler scheduler;
  public final ExecutorSettings settings;
  public final EngineDelegate bridgeFactory;
  public final Executor executor;
  public CompletableFuture<JsEngine> engineFuture;

  public EngineTaskState(JsEngineInitTask task) {
    this.context = task.context;
    this.scheduler = task.scheduler;
    this.settings = task.settings;
    this.bridgeFactory = task.bridgeFactory;
    this.executor = task.executor;
  }
}
