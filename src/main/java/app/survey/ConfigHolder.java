/*
 * Keeps one SdkConfiguration in a static field and builds a new Snapshot of its host and signature
 * on each getSnapshot call; setConfiguration must come first.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

public final class ConfigHolder {
    public static SdkConfiguration configuration;

    @NotNull
    public static final Snapshot getSnapshot() {
        return new Snapshot(configuration.getHost(), configuration.getSignature());
    }

    public static final void setConfiguration(@NotNull SdkConfiguration sdkConfiguration) {
        configuration = sdkConfiguration;
    }
}
