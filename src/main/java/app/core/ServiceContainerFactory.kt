/*
 * Creates an SdkController from the application context derived from whatever context is passed,
 * along with the given IDs and consent status.
 */
package app.core

import android.content.Context
import consent.ConsentStatus

class ServiceContainerFactory : ServiceContainerFactoryContract {
    override fun create(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus,
    ): SdkController = SdkController(context.applicationContext, distributorId, userId, consentStatus)
}
