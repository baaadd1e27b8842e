/*
 * Turns an SdkConfiguration into a SessionRecord from the tracker's current session id and key,
 * the configuration's key and code, and a fixed 122. A null configuration returns Idle without
 * touching the tracker or the reporter.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

public final class SessionRequestMapper extends ResultMapper {
    @NotNull
    public final SessionTracker sessionTracker;
    @NotNull
    public final Reporter reporter;

    public SessionRequestMapper(@NotNull SessionTracker sessionTracker, @NotNull Reporter reporter) {
        this.sessionTracker = sessionTracker;
        this.reporter = reporter;
    }

    @Override
    public final Result map(Object param) {
        SdkConfiguration sdkConfiguration = (SdkConfiguration) param;
        if (sdkConfiguration == null) {
            return Result.Failure.Idle.INSTANCE;
        }
        int sessionId = this.sessionTracker.getSessionId();
        String sessionKey = this.sessionTracker.getSessionKey();
        // track runs for every non-null configuration, before the record is built.
        this.reporter.track();
        return new Result.Success(new SessionRecord(sessionId, sessionKey, sdkConfiguration.configKey, sdkConfiguration.configCode, 122));
    }
}
