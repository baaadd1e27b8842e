package app.survey;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Static registry. init must run before any getter, since the getters use the stored fields.
 */
public final class AppComponents {
    public static StateSource stateSource;
    public static RemoteRepository remoteRepository;
    public static AssetStore preferenceAssetStore;
    public static AssetStore storageAssetStore;
    public static SdkConfiguration configuration;
    public static WeakReference<Context> contextRef;

    /**
     * Every call builds a new Metadata from the current state source and user id.
     */
    @NotNull
    public static final Metadata getMetadata() {
        StateSource a = stateSource;
        if (a == null) {
            a = null;
        }
        SdkConfiguration config = configuration;
        if (config == null) {
            config = null;
        }
        return new Metadata(a, config.getUserId());
    }

    @Nullable
    public static final ActivityHost getActivityHost() {
        // The context is held weakly, so this returns null once the context has been collected.
        Reference weakReference = contextRef;
        if (weakReference == null) {
            weakReference = null;
        }
        Context context = (Context) weakReference.get();
        return context != null ? new ActivityHost(context) : null;
    }

    public static final void init(@NotNull AppSettings appSettings, @NotNull Preferences preferences, @NotNull StorageAdapter storageAdapter, @NotNull StateSource stateSource, @NotNull Context context, @NotNull SdkConfiguration sdkConfiguration) {
        // The settings object is stored as the remote repository.
        remoteRepository = appSettings;
        preferenceAssetStore = preferences;
        storageAssetStore = storageAdapter;
        AppComponents.stateSource = stateSource;
        configuration = sdkConfiguration;
        contextRef = new WeakReference<>(context);
    }

    @NotNull
    public static final Cache getCache() {
        AssetStore assetStore = storageAssetStore;
        if (assetStore == null) {
            assetStore = null;
        }
        AssetStore assetStore2 = preferenceAssetStore;
        if (assetStore2 == null) {
            assetStore2 = null;
        }
        return new Cache(assetStore, assetStore2);
    }

    @NotNull
    public static final RequestForwarder getRequestForwarder() {
        RemoteRepository remoteRepository = AppComponents.remoteRepository;
        if (remoteRepository == null) {
            remoteRepository = null;
        }
        return new RequestForwarder(remoteRepository);
    }
}
