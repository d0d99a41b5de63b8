package javascript.engine.init;

/**
 * A named setting of type T, with the value it has when none is set.
 */
public final class Flag<T> {
  public final String name;
  public final T defaultValue;

  public Flag(String name, T defaultValue) {
    this.name = name;
    this.defaultValue = defaultValue;
  }
}
