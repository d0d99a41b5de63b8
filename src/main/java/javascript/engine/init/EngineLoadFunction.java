package javascript.engine.init;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

/**
 * Runs the script in its new engine; the result is that engine, or the script's failure.
 */
public final class EngineLoadFunction implements Function<Map.Entry<JsEngine, String>, CompletableFuture<JsEngine>> {
  public final EngineTaskState state;

  public EngineLoadFunction(EngineTaskState state) {
    this.state = state;
  }

  @Override
  public CompletableFuture<JsEngine> apply(Map.Entry<JsEngine, String> created) {
    created.getKey().evaluate(created.getValue());
    return FutureUtil.immediateFuture(created.getKey());
  }
}
