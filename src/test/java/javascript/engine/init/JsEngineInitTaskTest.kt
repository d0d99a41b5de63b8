/*
 * Checks that JsEngineInitTask returns its state before the engine exists, that the engine later
 * runs the script stored in the ENGINE_SCRIPT flag, and that a throwing script fails the future
 * and is logged. call queues the executor's work in pending, so the test decides when that work
 * runs.
 */
package javascript.engine.init

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class JsEngineInitTaskTest {
    private val pending = LinkedBlockingQueue<Runnable>()

    /** Calls a task whose executor holds its work until the test runs it. */
    private fun call(script: String): EngineTaskState {
        // The flag is set before the task is made, so that run picks up this script.
        ClientSingletons.instance.flagValues.set(Flags.ENGINE_SCRIPT, script)
        val task = JsEngineInitTask(RuntimeEnvironment.getApplication(), Executor { pending.add(it) },
            null, null, null, null, null, null, null, null)
        val state = task.call() as EngineTaskState
        // A future that is not done yet shows call() did not build the engine on its own thread.
        assertFalse(state.engineFuture.isDone)
        // Waits up to 10 s for the queued work and then runs it on the test thread; !! fails if
        // nothing was queued.
        pending.poll(10, TimeUnit.SECONDS)!!.run()
        return state
    }

    @Test
    fun callReturnsAtOnceAndTheEngineRunsTheFlagsScript() {
        val engine = call("function answer() { return 6 * 7; }").engineFuture.get(10, TimeUnit.SECONDS)
        // 6 * 7 = 42 shows that the function the script defined exists in the engine.
        assertEquals(42, (engine.evaluate("answer()") as Number).toInt())
        // Variables set through JsEngineHolder.engine stay there for later evaluate calls.
        JsEngineHolder.engine.evaluate("var shared = 'kept';")
        assertEquals("kept", JsEngineHolder.engine.evaluate("shared"))
    }

    @Test
    fun aFailingScriptFailsTheFutureAndIsLogged() {
        val state = call("throw new Error('no engine');")
        assertTrue(state.engineFuture.isCompletedExceptionally)
        // Exactly one entry under that tag is expected, and its throwable must carry the script's
        // error text.
        assertTrue(ShadowLog.getLogsForTag("NativeJavascriptExecutor.initializeEngine").single().throwable.message!!.contains("no engine"))
    }
}
