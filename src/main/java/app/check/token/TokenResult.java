package app.check.token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.FirebaseException;

/** Holds the result of a token request. */
public abstract class TokenResult {
    @NonNull
    public abstract String getToken();

    /**
     * May be null, while getToken is declared non-null even when an error is present, so check
     * this first.
     */
    @Nullable
    public abstract FirebaseException getError();
}
