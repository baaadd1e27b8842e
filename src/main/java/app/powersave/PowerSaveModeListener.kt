package app.powersave

import android.content.Context
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope

/** Whether the device's battery saver is on, read from the system on each call. */
interface PowerSaveModeListener {
    val isPowerSaveModeOn: Boolean
}

object PowerSaveModeListenerFactory {
    fun createPowerSaveModeListener(context: Context, powerManager: PowerManager, scope: CoroutineScope): PowerSaveModeListener =
        object : PowerSaveModeListener {
            // A getter, not a stored value: each read asks PowerManager, so changes show at once.
            override val isPowerSaveModeOn: Boolean
                get() = powerManager.isPowerSaveMode
        }
}
