package app.ads;

import f.a.e0;
import f.a.z0;
import kotlin.LazyKt;

/**
 * Base for background jobs: subclasses implement compute, and onResult defaults to doing nothing.
 */
public abstract class AsyncJob<Params, Progress, Result> {

    public z0               job;

    public e0<? extends Result> deferred;

    /**
     * Identifier of the job state
     */
    public int state;

    public abstract Result compute(Params ... params);
    public void onResult(Result result) {}

    public AsyncJob(){
        // lazily resolved class tag; the result is not kept
        LazyKt.lazy(TagProvider.INSTANCE);
        state = 1;
    }
}
