/*
 * Hands each request straight to the remote repository and returns its Result unchanged, so
 * failures come back in whatever form the repository produces.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

public final class RequestForwarder implements RequestFetcher {
    @NotNull
    public final RemoteRepository remoteRepository;

    public RequestForwarder(@NotNull RemoteRepository remoteRepository) {
        this.remoteRepository = remoteRepository;
    }

    @Override
    @NotNull
    public final Result<SurveyConfig> fetch(@NotNull Request request) {
        return this.remoteRepository.fetch(request);
    }
}
