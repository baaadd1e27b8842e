package app.survey

import java.util.concurrent.Callable

class AppRunner(private val runner: TaskRunner) {

    /**
     * Delegates straight to the installed runner; the combined outcome carries no per-task values.
     */
    fun <R> runAll(callables: List<Callable<Result<R>>>): Result<Unit> {
        return runner.runAll(callables)
    }

    fun <P, R> runAsync(
        task: Task<P, R>,
        param: P,
        callback: (Result<R>) -> Unit
    ) {
        // The task runs through the runner, then its outcome goes back through runner.post, so
        // the callback's thread is the runner's choice.
        return runner.submit(
            AsyncCall(
                { task.execute(param) },
                { dispatchResult(it, callback) })
        )
    }

    /********* utilities  */
    private fun <R> dispatchResult(outcome: Result<R>, callback: (Result<R>) -> Unit) {
        runner.post(callback, outcome)
    }

    /********* singleton  */
    companion object {

        private var instance: AppRunner? = null

        private lateinit var defaultDelegate: TaskRunner

        /** singleton getter */
        fun getOrCreateInstance(): AppRunner {
            return instance
                ?: AppRunner(defaultDelegate).also {
                    instance = it
                }
        }

        fun installDelegate(delegate: RunnerDelegate) {
            defaultDelegate = delegate
        }

    }

}
