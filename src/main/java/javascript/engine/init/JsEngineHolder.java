/*
 * Exposes one shared JsEngine instance, created when the class loads.
 */
package javascript.engine.init;

public final class JsEngineHolder {
  public static final JsEngine engine = new JsEngine();
}
