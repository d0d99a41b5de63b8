package javascript.engine.init;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The client's one set of shared objects.
 */
public final class ClientSingletons {
  public static final ClientSingletons instance = new ClientSingletons();

  public final FlagValues flagValues = new FlagValues();

  /**
   * The values that the host has set for flags.
   */
  public static final class FlagValues {
    private final Map<Flag<?>, Object> values = new ConcurrentHashMap<>();

    /**
     * The flag's value, or its default when none is set.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(Flag<T> flag) {
      return values.containsKey(flag) ? (T) values.get(flag) : flag.defaultValue;
    }

    public <T> void set(Flag<T> flag, T value) {
      values.put(flag, value);
    }
  }
}
