package app.ads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AsyncTaskCoroutine( private val task: AsyncJob<Any?, Any?, Any?>,
                          private val context: CoroutineDispatcher,
                          private val params: Array<Any?>) {

    enum class Status { PENDING, RUNNING, FINISHED }

    // Runs compute on the given dispatcher, then hands the result over on the main thread.
     suspend fun invokeSuspend(scope: CoroutineScope) {
        // compute runs as a child of this launch, so join below returns only after compute has
        // finished too.
        task.job = scope.launch(Dispatchers.Main) {
                task.deferred = async(context) {
                    task.compute(*params)
                }
        }
        task.job!!.join()

        withContext(Dispatchers.Main) {
            // deferred is already complete here, so await returns at once, and onResult runs on the
            // main thread.
            task.onResult(task.deferred!!.await())
            // Set only after onResult returns.
            task.status = Status.FINISHED
        }
    }
}
