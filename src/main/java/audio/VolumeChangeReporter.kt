/*
 * Sends each volume change to the JS engine as a call to HYPRAudioStatusManager.onVolumeChange,
 * passing the current level divided by the level range.
 */
package audio

import js.JsEngine

class VolumeChangeReporter(private val jsEngine: JsEngine) : VolumeChangeListener {

    override fun onVolumeChanged(volume: Volume) {
        // For example, current 5, maximum 15 and minimum 0 evaluate
        // "HYPRAudioStatusManager.onVolumeChange(0.33333334);".
        jsEngine.evaluate(
            StringBuilder()
                .append("HYPRAudioStatusManager.onVolumeChange(")
                .append(try {
                    (volume.currentVolume.toFloat()) / (volume.maxVolumeLevel - volume.minVolumeLevel)
                } catch (ae: ArithmeticException) {
                    0f
                })
                .append(");")
                .toString())
    }
}
