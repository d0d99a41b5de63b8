package javascript.engine.util;

import android.util.Log;

import java.util.concurrent.CompletableFuture;

public final class FutureLogging {
  /**
   * Logs the future's failure, if it fails, under the given name.
   */
  public static void logOnFailure(CompletableFuture<?> future, String name) {
    future.whenComplete((value, failure) -> {
      if (failure != null) {
        Log.e(name, "failed", failure);
      }
    });
  }
}
