// Stand-in for com.google.firebase.FirebaseApp, which can't be had here: the default app and its
// components, of which there is one, the App Check instance.
package com.google.firebase;

import app.check.token.AppCheck;
import com.google.firebase.appcheck.ProviderAppCheck;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseApp {
  private static FirebaseApp defaultApp;
  private final Map<Class<?>, Object> components = new HashMap<>();

  private FirebaseApp() {
    components.put(AppCheck.class, new ProviderAppCheck(this));
  }

  /** Creates the default app once; later calls return the same app. */
  public static synchronized FirebaseApp initializeApp() {
    // Unlike Firebase, initializing the app in this stub needs no Context or options.
    if (defaultApp == null) {
      defaultApp = new FirebaseApp();
    }
    return defaultApp;
  }

  public static synchronized FirebaseApp getInstance() {
    if (defaultApp == null) {
      throw new IllegalStateException("The default app is not initialized: call FirebaseApp.initializeApp() first");
    }
    return defaultApp;
  }

  /** The app's component of the given type, or null when it has none. */
  public <T> T get(Class<T> type) {
    return type.cast(components.get(type));
  }
}
