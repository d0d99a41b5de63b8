package app.ads;

import kotlin.LazyKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

/**
 * Base for background jobs: subclasses implement compute, and onResult defaults to doing nothing.
 */
public abstract class AsyncJob<Params, Progress, Result> {

    public Job              job;

    public Deferred<? extends Result> deferred;

    /**
     * Identifier of the job state
     */
    public AsyncTaskCoroutine.Status status;

    public abstract Result compute(Params ... params);
    public void onPreExecute() {}
    public void onResult(Result result) {}

    public AsyncJob(){
        // lazily resolved class tag; the result is not kept
        LazyKt.lazy(TagProvider.INSTANCE);
        status = AsyncTaskCoroutine.Status.PENDING;
    }
}
