package app.survey;

import org.jetbrains.annotations.NotNull;

import app.functions.OneArgFunction;
import kotlin.Unit;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs result-producing work, either in batches or as single tasks.
 */
public interface TaskRunner {
    @NotNull
    <R> Result<Unit> runAll(@NotNull List<? extends Callable<Result<R>>> list);

    void post(@NotNull OneArgFunction oneArgFunction, @NotNull Result result);

    void shutdown();

    void submit(@NotNull Task task);
}
