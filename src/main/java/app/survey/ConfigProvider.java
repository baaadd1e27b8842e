/*
 * Supplies the SDK configuration together with a key string and a token string.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

public interface ConfigProvider {
    @NotNull
    SdkConfiguration getConfig();

    @NotNull
    String getKey();

    @NotNull
    String getToken();
}
