package app.check.token;

import androidx.annotation.NonNull;

/** Defines a factory interface for creating a new TokenProvider for a given FirebaseApp. */
public interface TokenProviderFactory {
  /**
   * Called with the app the new provider will serve; must not return null.
   */
  @NonNull
  TokenProvider create(@NonNull com.google.firebase.FirebaseApp firebaseApp);
}
