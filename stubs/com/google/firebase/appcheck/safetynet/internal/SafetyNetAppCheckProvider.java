// Stand-in for the device-attestation token provider, which can't be had here (it asks a service
// on the device): each call issues a new random token that is valid for an hour.
package com.google.firebase.appcheck.safetynet.internal;

import app.check.token.AppCheckToken;
import app.check.token.TokenProvider;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public final class SafetyNetAppCheckProvider implements TokenProvider {
  private static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;

  public SafetyNetAppCheckProvider(FirebaseApp firebaseApp) {
  }

  @Override
  public Task<AppCheckToken> getToken() {
    String value = UUID.randomUUID().toString();
    long expireTimeMillis = System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS;
    return Tasks.forResult(new AppCheckToken() {
      @Override
      public String getToken() {
        return value;
      }

      @Override
      public long getExpireTimeMillis() {
        return expireTimeMillis;
      }
    });
  }
}
