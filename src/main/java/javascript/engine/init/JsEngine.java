package javascript.engine.init;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Runs JavaScript in one scope of its own, through Mozilla Rhino in interpreted mode.
 */
public final class JsEngine {
  private final Scriptable scope;

  public JsEngine() {
    final Context context = enter();
    try {
      scope = context.initStandardObjects();
    } finally {
      Context.exit();
    }
  }

  /**
   * Runs the script in this engine's scope and gives its value as a Java object.
   */
  public synchronized Object evaluate(String script) {
    final Context context = enter();
    try {
      return Context.jsToJava(context.evaluateString(scope, script, "script", 1, null), Object.class);
    } finally {
      Context.exit();
    }
  }

  private static Context enter() {
    final Context context = Context.enter();
    // Android can't load generated classes: interpret.
    context.setOptimizationLevel(-1);
    return context;
  }
}
