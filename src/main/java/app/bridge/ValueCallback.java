package app.bridge;

/**
 * A generic callback interface.
 *
 * @param <T> type of return/callback/response.
 */
public interface ValueCallback<T> {
    /**
     * Receives one value of type T on each call.
     */
    void accept(T value);
}
