package javascript.engine.init;

import android.content.Context;

import java.util.AbstractMap;
import java.util.Map;
import java.util.function.Function;

import javascript.engine.internal.EngineDelegate;

/**
 * Makes a new engine, paired with the script that is to run in it; the Rhino engine needs none of
 * the host's context, settings, scheduler or delegate.
 */
public final class EngineCreator implements Function<Object, Map.Entry<JsEngine, String>> {
  public final String script;

  public EngineCreator(
      Context context, ExecutorSettings settings, TaskScheduler scheduler, EngineDelegate delegate, String script) {
    this.script = script;
  }

  @Override
  public Map.Entry<JsEngine, String> apply(Object ignored) {
    return new AbstractMap.SimpleEntry<>(new JsEngine(), script);
  }
}
