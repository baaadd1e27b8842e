package app.survey

import android.app.Activity
import android.view.ViewGroup
import app.core.SurveyEvents
import java.io.File
import java.util.UUID

/**
 * The survey part's start: the host's api key, user id, params and listeners go into the
 * registry, then a survey is fetched and the host told whether one was received. The server's
 * address is the setting survey.host. A survey is shown on its own overlay screen, or in the
 * host's panel when one is given.
 */
object SurveySdk {
    const val HOST_SETTING = "survey.host"

    /**
     * Set only by init, so show and hide before init throw UninitializedPropertyAccessException.
     */
    lateinit var manager: SurveyManager

    @JvmStatic
    fun init(activity: Activity, apiKey: String, userId: String, params: ConfigParams, listeners: PollfishListeners, panel: ViewGroup? = null) {
        listeners.bindListeners(activity)
        // When survey.host is unset, the address below is used.
        val host = System.getProperty(HOST_SETTING, "http://127.0.0.1:8089")
        // Each init makes a new random UUID string, so calling init again gives a different id.
        val configuration = SdkConfiguration(apiKey, userId, params, host, UUID.randomUUID().toString())
        ConfigHolder.setConfiguration(configuration)
        AppRunner.installDelegate(RunnerDelegate())
        val folder = File(activity.filesDir, "survey")
        AppComponents.init(
            AppSettings(Persistence()), Preferences(Repository(File(folder, "preferences"))),
            StorageAdapter(Repository(File(folder, "assets"))), UserIdSource(userId), activity, configuration,
        )
        val eventBus = ObservableEventBus()
        eventBus.addListener(EventForwarder(SurveyEvents(listeners)))
        manager = SurveyManager(eventBus, configuration)
        if (panel != null) OverlayController(manager, eventBus, panel) else OverlayController(manager, eventBus, activity)
        // Fetched last, once the event forwarder and overlay controller exist, so the outcome
        // reaches the host's listeners.
        manager.fetch()
    }

    /** Shows the received survey. */
    @JvmStatic
    fun show() = manager.show()

    /** Takes the survey off the screen and tells the server it was hidden. */
    @JvmStatic
    fun hide() = manager.hide()
}
