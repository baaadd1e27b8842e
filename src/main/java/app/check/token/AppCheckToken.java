/*
 * Token string paired with its expiry time in milliseconds.
 */
package app.check.token;

import androidx.annotation.NonNull;

public abstract class AppCheckToken {
    @NonNull
    public abstract String getToken();

    public abstract long getExpireTimeMillis();
}
