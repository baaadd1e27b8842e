package app.check.token;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

/** Defines an interface for a class that retrieves tokens. */
public interface TokenProvider {
  /**
   * Never returns null; the token arrives when the returned Task completes.
   */
  @NonNull
  Task<AppCheckToken> getToken();
}
