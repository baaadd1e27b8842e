/*
 * Helpers that transform or test a Result according to its subtype.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import app.functions.OneArgFunction;
import kotlin.NoWhenBranchMatchedException;

public final class ResultUtils {
    /**
     * Applies transform only to a Success value and wraps the output in a new Success. A Failure
     * is returned as the same instance, and any other Result subtype throws
     * NoWhenBranchMatchedException.
     */
    @NotNull
    public static final Result map(@NotNull OneArgFunction transform, @NotNull Result result) {
        if (result instanceof Result.Success) {
            return new Result.Success(transform.invoke(((Result.Success) result).getValue()));
        } else if (result instanceof Result.Failure) {
            return result;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final boolean isError(@NotNull Result<?> result) {
        return result instanceof Result.Failure;
    }

    /**
     * A Success holding null counts as a success neither here nor as an error in isError.
     */
    public static final boolean isSuccess(@NotNull Result<?> result) {
        return (result instanceof Result.Success) && ((Result.Success) result).getValue() != null;
    }
}
