/*
 * Declares a runner for Result-producing work: a batch of callables, a single AsyncCall, handing a
 * Result to a callback, and shutdown.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.concurrent.Callable;

public interface TaskRunner {
    @NotNull
    <R> Result<Unit> runAll(@NotNull List<? extends Callable<Result<R>>> list);

    <R> void post(@NotNull Function1<? super Result<R>, Unit> function, @NotNull Result<R> result);

    void shutdown();

    void submit(@NotNull AsyncCall<?> task);
}
