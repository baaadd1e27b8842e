/*
 * Holds the shared services in static fields that init sets, and each getter builds a fresh
 * wrapper from those fields on every call. init must run first. Otherwise getMetadata and
 * getActivityHost throw NullPointerException, and getCache and getRequestForwarder wrap null
 * fields.
 */
package app.survey;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;

public final class AppComponents {
    public static StateSource stateSource;
    public static RemoteRepository remoteRepository;
    public static AssetStore preferenceAssetStore;
    public static AssetStore storageAssetStore;
    public static SdkConfiguration configuration;
    /**
     * Weak so the static holder does not keep the context alive.
     */
    public static WeakReference<Context> contextRef;

    @NotNull
    public static final Metadata getMetadata() {
        return new Metadata(stateSource, configuration.getUserId());
    }

    @Nullable
    public static final ActivityHost getActivityHost() {
        Context context = contextRef.get();
        // Returns null once the context has been reclaimed; otherwise a new ActivityHost on each
        // call.
        return context != null ? new ActivityHost(context) : null;
    }

    public static final void init(@NotNull AppSettings appSettings, @NotNull Preferences preferences, @NotNull StorageAdapter storageAdapter, @NotNull StateSource stateSource, @NotNull Context context, @NotNull SdkConfiguration sdkConfiguration) {
        remoteRepository = appSettings;
        preferenceAssetStore = preferences;
        storageAssetStore = storageAdapter;
        AppComponents.stateSource = stateSource;
        configuration = sdkConfiguration;
        contextRef = new WeakReference<>(context);
    }

    @NotNull
    public static final Cache getCache() {
        // Passes the storage store first and the preference store second.
        return new Cache(storageAssetStore, preferenceAssetStore);
    }

    @NotNull
    public static final RequestForwarder getRequestForwarder() {
        return new RequestForwarder(remoteRepository);
    }
}
