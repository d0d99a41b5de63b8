package javascript.engine.init;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Map;
import java.util.function.Function;

import javascript.engine.internal.EngineDelegate;

/**
 * Makes a new engine, paired with the script that is to run in it.
 */
public final class EngineCreator implements Function<Object, Map.Entry<JsEngine, String>> {
  public final Context context;
  public final ExecutorSettings settings;
  public final TaskScheduler scheduler;
  public final EngineDelegate delegate;
  public final String script;

  public EngineCreator(
      Context context, ExecutorSettings settings, TaskScheduler scheduler, EngineDelegate delegate, String script) {
    this.context = context;
    this.settings = settings;
    this.scheduler = scheduler;
    this.delegate = delegate;
    this.script = script;
  }

  @Override
  public Map.Entry<JsEngine, String> apply(Object ignored) {
    return new AbstractMap.SimpleEntry<>(new JsEngine(), script);
  }
}
