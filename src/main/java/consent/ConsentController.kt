package consent

import js.JsEngine
import kotlinx.coroutines.CoroutineScope

/**
 * The script reads the ordinal, so reordering these changes the numbers it sees.
 */
enum class ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_GIVEN,
    CONSENT_DECLINED,
}

/** Keeps the host's consent status for the script. */
interface ConsentController {
    /** Gives the script its consent controller (the global HYPRConsentController). */
    fun start()

    fun setConsentStatus(consentStatus: ConsentStatus)
}

class ConsentControllerImpl(
    private val jsEngine: JsEngine,
    @Volatile private var consentStatus: ConsentStatus,
    // The container's scope; the status is read and written from any thread.
    scope: CoroutineScope,
) : ConsentController {

    /**
     * After this the script can call getConsentStatus on the global.
     */
    override fun start() {
        jsEngine.addJavascriptInterface("HYPRConsentController", this)
    }

    /** The status's ordinal: 0 unknown, 1 given, 2 declined. */
    fun getConsentStatus(): Int = consentStatus.ordinal

    /**
     * The field is volatile, so a status set on any thread is seen by the script's next read.
     */
    override fun setConsentStatus(consentStatus: ConsentStatus) {
        this.consentStatus = consentStatus
    }
}
