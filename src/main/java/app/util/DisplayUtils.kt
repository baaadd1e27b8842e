package app.util

import android.content.Context
import android.graphics.Color

/**
 * @brief Helper functions regarding display specific values.
 */
object DisplayUtils {

    /**
     * Convert a dp value to pixel.
     *
     * @param dp [Int] value to convert.
     * @param context [Context]
     * @return Converted [Int] pixel value.
     */
    fun dpToPx(dp: Int, context: Context?): Int {
        // A null context yields 0.
        return context?.let {
            val scale = it.resources.displayMetrics.density
            // A non-positive dp yields 0. Adding 0.5 before truncation rounds to nearest: 5 dp at
            // density 1.5 gives 7.5 + 0.5, so 8.
            return@let (if (dp <= 0) 0f else (dp * scale + 0.5f)).toInt()
        } ?: return 0
    }

    /**
     * Convert pixel to dp.
     *
     * @param px [Int] pixel to convert.
     * @param context [Context]
     * @return Converted [Float] value in dp.
     */
    fun pxToDp(px: Int, context: Context): Float {
        // Non-positive input yields 0 rather than a negative dp.
        return px.let { if (it <= 0) 0f else it / context.resources.displayMetrics.density }
    }

    /**
     * Parse a color value in a string
     *
     * @param hex 6 or 8 digit hexadecimal color string without a leading '#'
     * @return Parsed[Int] color value.
     */
    fun parseColor(hex: String): Int {
        var hexString = hex

        if (hexString.length == 8) {
            // move the trailing alpha byte (RRGGBBAA) to the front (AARRGGBB)
            hexString = hexString.substring(6) + hexString.substring(0, 6)
        }

        // Six-digit input passes as is. Other lengths go to Color.parseColor, which throws
        // IllegalArgumentException. For example, "FF000080" becomes "#80FF0000".
        return Color.parseColor("#$hexString")
    }

}
