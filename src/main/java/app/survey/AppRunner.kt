package app.survey

import java.util.concurrent.Callable

class AppRunner(private val runner: AsyncRunner) {

    /**
     * Delegates straight to the installed runner; the combined outcome carries no per-task values.
     */
    fun <R> runAll(futures: List<Callable<Outcome<R>>>): Outcome<Unit> {
        return runner.runAll(futures)
    }

    fun <P, R> runAsync(
        task: Task<P, R>,
        param: P,
        result: (Outcome<R>) -> Unit
    ) {
        // The task runs through the runner, then its outcome goes back through runner.dispatch, so
        // the callback's thread is the runner's choice.
        return runner.launch(
            AsyncCall(
                { return@AsyncCall task.execute(param) },
                { return@AsyncCall dispatchResult(it, result) })
        )
    }

    /********* utilities  */
    private fun <R> dispatchResult(outcome: Outcome<R>, result: (Outcome<R>) -> Unit) {
        runner.dispatch(result, outcome)
    }

    /********* singleton  */
    companion object {

        private var instance: AppRunner? = null

        private lateinit var defaultDelegate: AsyncRunner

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
