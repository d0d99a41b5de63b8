/*
 * Builds an engine state from the injected dependencies and starts engine setup without waiting
 * for it to finish. The call copies this task into a new EngineTaskState, reads the engine script
 * from a client flag, and chains engine creation on the background pool with a load step on the
 * task's executor. The resulting future is kept in the state, which is returned at once.
 */
package javascript.engine.init;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import javascript.engine.internal.EngineDelegate;

/**
 * A callable that creates an {@link EngineTaskState} and starts initializing its JavaScript engine.
 */
public final class JsEngineInitTask implements Callable {
  public final Context context;
  public final Executor executor;
  public final ExecutorSettings settings;
  public final TaskScheduler scheduler;
  public final EngineDelegate bridgeFactory;
  public final BridgeConfig bridgeConfig;
  public final TaskCallback callback;
  public final EventListener listener;
  public final Logger logger;
  public final PerformanceMonitor monitor;

  public JsEngineInitTask(
      Context context,
      Executor executor,
      ExecutorSettings settings,
      TaskScheduler scheduler,
      EngineDelegate bridgeFactory,
      BridgeConfig bridgeConfig,
      TaskCallback callback,
      EventListener listener,
      Logger logger,
      PerformanceMonitor monitor) {
    this.context = context;
    this.executor = executor;
    this.settings = settings;
    this.scheduler = scheduler;
    this.bridgeFactory = bridgeFactory;
    this.bridgeConfig = bridgeConfig;
    this.callback = callback;
    this.listener = listener;
    this.logger = logger;
    this.monitor = monitor;
  }

  @Override
  public final Object call() throws Exception {
    // The state is built from this task, and the values below are read back from the state.
    EngineTaskState state = new EngineTaskState(this);
    // The chain is built and its future stored in the state while this thread holds the state's
    // monitor.
    synchronized (state) {
      Context context = state.context;
      TaskScheduler scheduler = state.scheduler;
      Flag<String> flag = Flags.ENGINE_SCRIPT;
      // The script is read from the client-wide flag values once for each call.
      String script = ClientSingletons.instance.flagValues.get(flag);
      ExecutorSettings settings = state.settings;
      EngineDelegate delegate = state.bridgeFactory;
      // Create the engine on the background pool, then finish loading it; failures are logged.
      javascript.engine.util.FutureLogging.logOnFailure(
          state.engineFuture =
              FutureUtil.transformAsync(
                  FutureUtil.transform(
                      FutureUtil.immediateFuture(null),
                      new EngineCreator(context, settings, scheduler, delegate, script),
                      ExecutorPool.BACKGROUND),
                  new EngineLoadFunction(state),
                  state.executor),
          "NativeJavascriptExecutor.initializeEngine");
    }
    // This returns before the engine is ready; its outcome is carried by the state's engineFuture.
    return state;
  }
}
