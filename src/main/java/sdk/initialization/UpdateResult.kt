/*
 * Models the three outcomes of trying to replace the running SDK controller.
 */
package sdk.initialization

import app.core.SdkController

sealed class UpdateResult {
    object NoUpdate : UpdateResult()
    object UpdateFailed : UpdateResult()
    class Updated(val hyprMXController: SdkController) : UpdateResult()
}
