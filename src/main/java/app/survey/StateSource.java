/*
 * Supplies an enabled flag, and a string paired with its IdentifierType, each wrapped in a Result.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;

public interface StateSource {
    @NotNull
    Result<Boolean> observeEnabled();

    @NotNull
    Result<Pair<String, IdentifierType>> observeSettings();
}
