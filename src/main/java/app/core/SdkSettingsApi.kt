package app.core

import android.content.Context
import consent.ConsentStatus
import placement.Placement

/** What the host app calls on the SDK (through [SdkHolder.sdkSettings]). */
interface SdkSettingsApi {
    val placements: Set<Placement>

    /**
     * The full form: the host gives both the consent status and whether GDPR applies.
     */
    fun initialize(context: Context, distributorId: String?, userId: String?, consentStatus: ConsentStatus, gdprApplies: Boolean, listener: InitListener?)

    fun initializeWithConsent(context: Context, distributorId: String?, userId: String?, consentStatus: ConsentStatus, initListener: InitListener?)

    /**
     * Starts without a host-given consent status.
     */
    fun initializeWithDefaultConsent(context: Context, distributorId: String?, userId: String?, initListener: InitListener?)

    fun getSessionToken(): String?

    fun getPlacement(placementName: String): Placement

    fun getState(): InitializationState

    fun setListener(listener: EventListener?)

    fun setMediationName(mediationName: String)

    fun setConsentStatus(consentStatus: ConsentStatus)

    fun setMediationInfo(version: String, adapterVersion: String, networkName: String)

    interface InitListener {
        fun onInitialized()

        fun onInitializationFailed()
    }

    /** The host's audio events: an ad starts or stops playing sound. */
    interface EventListener {
        fun onAudioStart()

        fun onAudioEnd()
    }
}

/** Where the SDK's initialization stands. */
enum class InitializationState {
    /**
     * Constant order is also ordinal order; code that compares ordinals depends on it.
     */
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZATION_COMPLETE,
    INITIALIZATION_FAILED,
}

/** The mediation layer the host reports, read back in the device parameters. */
class MediatorInfo {
    /**
     * Each field stays null until something sets it.
     */
    var name: String? = null
    var sdkVersion: String? = null
    var adapterVersion: String? = null
    var networkName: String? = null
    var unityVersion: String? = null
}

/** Builds the controller of one initialization. */
interface ServiceContainerFactoryContract {
    /**
     * Takes non-null ids, while the initialize calls accept null ones.
     */
    fun create(context: Context, distributorId: String, userId: String, consentStatus: ConsentStatus): SdkController
}

/** Told when the running controller is cleaned up before a new initialization. */
interface SdkEventListener {
    fun onCleanup()
}

/** Where the core script is kept between starts. */
interface CoreJsStorage {
    /** Stores an updated core script; false when the write failed. */
    suspend fun saveCoreJsFile(contents: String): Boolean

    /** The core script's text: the stored one, else the app's packed asset. */
    suspend fun loadCoreJs(): String

    /** Removes a stored script left by an earlier SDK version. */
    suspend fun clearStorage()

    /**
     * Returns whether the stored script file was deleted.
     */
    suspend fun deleteCoreJSFile(): Boolean

    /** A rollback goes back to the packed script: allowed when a stored one is there to drop. */
    suspend fun isRollbackAllowed(): Boolean
}
