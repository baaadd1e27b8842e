/*
 * Abstract App Check entry point that hands out tokens for a Firebase app. A factory installs the
 * token provider, getToken returns an asynchronous task, and registered listeners are told of
 * changed tokens. getInstance fetches the implementation from the given app, and the no-argument
 * form uses the default app.
 */
package app.check.token;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import tokens.TokenSource;

public abstract class AppCheck implements TokenSource {
    public abstract void setTokenProviderFactory(@NonNull TokenProviderFactory factory);

    @SuppressLint("FirebaseLambdaLast")
    public abstract void initializeProvider(@NonNull TokenProviderFactory factory, boolean isLimitedUseTokenSupported);

    @NonNull
    public abstract Task<AppCheckToken> getToken(boolean forceRefresh);

    public abstract void setTokenRefreshEnabled(boolean isTokenRefreshEnabled);

    public abstract void addListener(@NonNull TokenListener listener);

    public abstract void removeListener(@NonNull TokenListener listener);

    /** Returns the default {@code AppCheck} instance of the default {@link com.google.firebase.FirebaseApp}. */
    @NonNull
    public static AppCheck getInstance() {
        return getInstance(com.google.firebase.FirebaseApp.getInstance());
    }

    /** Returns the {@code AppCheck} instance of the given {@link com.google.firebase.FirebaseApp} instance. */
    @NonNull
    public static AppCheck getInstance(@NonNull com.google.firebase.FirebaseApp firebaseApp) {
        // Resolves the implementation through the app's own lookup rather than constructing a new
        // one.
        return firebaseApp.get(AppCheck.class);
    }

    /**
     * Added and removed through addListener and removeListener, then called with the changed
     * token.
     */
    public interface TokenListener {
        void onTokenChanged(@NonNull AppCheckToken tokenResult);
    }
}
