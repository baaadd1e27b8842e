/*
 * Singleton factory that yields SafetyNet-backed App Check token providers. The private
 * constructor leaves the eagerly built static instance as the only one, while create builds a new
 * provider for the given FirebaseApp on every call.
 */
package appcheck;

import androidx.annotation.NonNull;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.safetynet.internal.SafetyNetAppCheckProvider;

public class SafetyNetProviderFactory implements app.check.token.TokenProviderFactory {

    private static final SafetyNetProviderFactory instance =
            new SafetyNetProviderFactory();

    private SafetyNetProviderFactory() {}

    @NonNull
    public static SafetyNetProviderFactory getInstance() {
        return instance;
    }

    @Override
    @NonNull
    public app.check.token.TokenProvider create(@NonNull FirebaseApp firebaseApp) {
        return new SafetyNetAppCheckProvider(firebaseApp);
    }


}
