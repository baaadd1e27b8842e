package app.survey;

import org.jetbrains.annotations.NotNull;

import app.functions.OneArgFunction;
import kotlin.NoWhenBranchMatchedException;

public final class ResultUtils {
    @NotNull
    public static final Result map(@NotNull OneArgFunction oneArgFunction, @NotNull Result result) {
        OneArgFunction oneArgFunction2 = oneArgFunction;
        Result result2 = result;
        if (result2 instanceof Result.Success) {
            return new Result.Success(((OneArgFunction) oneArgFunction2).invoke(((Result.Success) result2).getValue()));
        } else if (result2 instanceof Result.Failure) {
            return result2;
        } else {
            // Reached only by a Result that is neither Success nor Failure.
            throw new NoWhenBranchMatchedException();
        }
    }

    public static final boolean isError(@NotNull Result<?> result) {
        return result instanceof Result.Failure;
    }

    public static final boolean isSuccess(@NotNull Result<?> result) {
        // A success holding null counts as neither success nor error.
        return (result instanceof Result.Success) && ((Result.Success) result).getValue() != null;
    }
}
