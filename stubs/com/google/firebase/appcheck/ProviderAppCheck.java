// Stand-in for the App Check instance that FirebaseApp hands out, which can't be had here: tokens
// come from the provider that the installed factory makes, and each new token goes to the listeners.
package com.google.firebase.appcheck;

import app.check.token.AppCheck;
import app.check.token.AppCheckToken;
import app.check.token.TokenProvider;
import app.check.token.TokenProviderFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ProviderAppCheck extends AppCheck {
  private final FirebaseApp app;
  private final List<TokenListener> listeners = new CopyOnWriteArrayList<>();
  private TokenProvider provider;
  private AppCheckToken token;

  public ProviderAppCheck(FirebaseApp app) {
    this.app = app;
  }

  @Override
  public synchronized void setTokenProviderFactory(TokenProviderFactory factory) {
    provider = factory.create(app);
    token = null;
  }

  @Override
  public void initializeProvider(TokenProviderFactory factory, boolean isLimitedUseTokenSupported) {
    setTokenProviderFactory(factory);
  }

  /** The current token while it is valid, unless forced; else a new one from the provider. */
  @Override
  public Task<AppCheckToken> getToken(boolean forceRefresh) {
    AppCheckToken fresh;
    Task<AppCheckToken> task;
    synchronized (this) {
      if (!forceRefresh && token != null && token.getExpireTimeMillis() > System.currentTimeMillis()) {
        return Tasks.forResult(token);
      }
      if (provider == null) {
        return Tasks.forException(new FirebaseException("No token provider factory is installed"));
      }
      task = provider.getToken();
      if (!task.isSuccessful()) {
        return task;
      }
      fresh = token = task.getResult();
    }
    for (TokenListener listener : listeners) {
      listener.onTokenChanged(fresh);
    }
    return task;
  }

  @Override
  public void setTokenRefreshEnabled(boolean isTokenRefreshEnabled) {
    // No background refresh in this stand-in: a new token is fetched by getToken.
  }

  @Override
  public void addListener(TokenListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(TokenListener listener) {
    listeners.remove(listener);
  }
}
