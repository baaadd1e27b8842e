/*
 * Turns a Boolean into a Result: null gives the Idle failure, false gives Success with Unit, and
 * true defers to the toggle source's isEnabled result.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class BoolStateMapper extends ResultMapper {
    @NotNull
    public final ToggleSource toggleSource;

    public BoolStateMapper(@NotNull ToggleSource toggleSource) {
        this.toggleSource = toggleSource;
    }

    @Override
    public final Result map(Object param) {
        // If isEnabled itself returns null, the next line still falls back to Idle.
        Result result = param != null ? ((Boolean) param).booleanValue() ? this.toggleSource.isEnabled() : new Result.Success(Unit.INSTANCE) : null;
        return result == null ? Result.Failure.Idle.INSTANCE : result;
    }
}
