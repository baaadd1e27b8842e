package app.survey

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Callable
import java.util.concurrent.Executors

/** One use case: a parameter in, a result out. */
fun interface Task<P, R> {
    fun execute(param: P): Result<R>
}

/** Work and what to do with its result, as one job for the runner. */
class AsyncCall<R>(private val work: () -> Result<R>, private val onDone: (Result<R>) -> Unit) : Runnable {
    /**
     * work and onDone run on the same thread; if work throws, onDone is skipped.
     */
    override fun run() = onDone(work())
}

/** A use case that dispatches its parameter, made with the app runner. */
abstract class BaseMapper<P, R>(val runner: AppRunner) {
    abstract fun dispatch(param: P?): Result<R>
}

/** A use case that maps its input at once. */
abstract class ResultMapper<P, R> {
    abstract fun map(param: P?): Result<R>
}

/**
 * The runner installed into AppRunner: work runs on a pool of background threads, results are
 * handed back on the main looper.
 */
class RunnerDelegate : TaskRunner {
    /**
     * Daemon threads don't hold the process open; the cached pool reuses idle threads and adds
     * more on demand.
     */
    private val executor = Executors.newCachedThreadPool { Thread(it, "survey-runner").apply { isDaemon = true } }

    /** Runs every callable; the first failure among them, else success. */
    override fun <R> runAll(list: List<Callable<Result<R>>>): Result<Unit> =
        executor.invokeAll(list).map { it.get() }.filterIsInstance<Result.Failure>().firstOrNull() ?: Result.Success(Unit)

    override fun <R> post(function: (Result<R>) -> Unit, result: Result<R>) {
        // Results always reach the main thread, whatever thread produced them.
        Handler(Looper.getMainLooper()).post { function(result) }
    }

    /**
     * Jobs already queued still run; later submits are rejected.
     */
    override fun shutdown() = executor.shutdown()

    override fun submit(task: AsyncCall<*>) = executor.execute(task)
}
