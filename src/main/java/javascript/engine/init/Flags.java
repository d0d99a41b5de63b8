package javascript.engine.init;

public final class Flags {
  /**
   * The script a new engine runs; none by default.
   */
  public static final Flag<String> ENGINE_SCRIPT = new Flag<>("engine_script", "");
}
