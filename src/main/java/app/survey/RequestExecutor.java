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
            Persistence persistence = this.persistence;
            String key = command.getKey();
            EndpointRequestSchema endpointRequestSchema = new EndpointRequestSchema(command);
            result = persistence.store(key, endpointRequestSchema.toJson().toString());
        } catch (Exception e) {
            result = new Result.Failure.ErrorResult(command.getKey(), command.getPayload(), e);
        }
        return result;
    }
}
