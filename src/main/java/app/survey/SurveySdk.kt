package app.survey

import android.app.Activity
import app.core.SurveyEvents
import java.io.File
import java.util.UUID

/**
 * The survey part's start: the host's api key, user id, params and listeners go into the
 * registry, then a survey is fetched and the host told whether one was received. The server's
 * address is the setting survey.host.
 */
object SurveySdk {
    const val HOST_SETTING = "survey.host"

    lateinit var manager: SurveyManager

    @JvmStatic
    fun init(activity: Activity, apiKey: String, userId: String, params: ConfigParams, listeners: PollfishListeners) {
        listeners.bindListeners(activity)
        val host = System.getProperty(HOST_SETTING, "http://127.0.0.1:8089")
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
        manager.fetch()
    }

    /** Tells the server the survey was hidden. */
    @JvmStatic
    fun hide() = manager.hide()
}
