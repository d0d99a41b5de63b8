/*
 * Wraps CompletableFuture steps, each run on the executor passed in: immediateFuture is already
 * complete, transform maps a result, and transformAsync chains a step that returns its own stage
 * and flattens it.
 */
package javascript.engine.init;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executor;
import java.util.function.Function;

/**
 * Chains futures, each step on the executor it is given.
 */
public final class FutureUtil {
  public static <T> CompletableFuture<T> immediateFuture(T value) {
    return CompletableFuture.completedFuture(value);
  }

  public static <I, O> CompletableFuture<O> transform(
      CompletableFuture<I> input, Function<? super I, ? extends O> function, Executor executor) {
    // A failed input skips the function and fails the result.
    return input.thenApplyAsync(function, executor);
  }

  public static <I, O> CompletableFuture<O> transformAsync(
      CompletableFuture<I> input, Function<? super I, ? extends CompletionStage<O>> function, Executor executor) {
    return input.thenComposeAsync(function, executor);
  }
}
