/*
 * Stores a command as a JSON string under the command's key through Persistence. Any exception
 * while building or storing it becomes an ErrorResult carrying the key, payload and exception.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class RequestExecutor implements Executor {
    @NotNull
    public final Persistence persistence;

    public RequestExecutor(@NotNull Persistence persistence) {
        this.persistence = persistence;
    }

    @Override
    @NotNull
    public final Result<Unit> execute(@NotNull Command command) {
        Result result;
        try {
            result = this.persistence.store(command.getKey(), new EndpointRequestSchema(command).toJson().toString());
        } catch (Exception e) {
            result = new Result.Failure.ErrorResult(command.getKey(), command.getPayload(), e);
        }
        return result;
    }
}
