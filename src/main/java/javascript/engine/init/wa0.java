package javascript.engine.init;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler.
 */
public final class wa0 {
    public static final Handler a = new Handler(Looper.getMainLooper());
}
