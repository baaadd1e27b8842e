package app.survey;

import org.jetbrains.annotations.NotNull;

public final class ConfigHolder {
    public static SdkConfiguration configuration;

    /**
     * setConfiguration must run first, because host and signature are both read from the stored
     * configuration.
     */
    @NotNull
    public static final Snapshot getSnapshot() {
        SdkConfiguration sdkConfiguration = configuration;
        SdkConfiguration sdkConfiguration2 = null;
        if (sdkConfiguration == null) {
            sdkConfiguration = null;
        }
        String host = sdkConfiguration.getHost();
        SdkConfiguration sdkConfiguration3 = configuration;
        if (sdkConfiguration3 != null) {
            sdkConfiguration2 = sdkConfiguration3;
        }
        return new Snapshot(host, sdkConfiguration2.getSignature());
    }

    public static final void setConfiguration(@NotNull SdkConfiguration sdkConfiguration) {
        configuration = sdkConfiguration;
    }
}
