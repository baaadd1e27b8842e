package preferences

import android.content.Context
import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import threading.AssertionHandler

/** The app's default shared preferences, read by the script (the global HYPRPreferenceController). */
interface PreferenceController {
    /** The value stored under [key], as a string, or null when there is none. */
    fun getPreference(key: String): String?
}

class PreferenceControllerImpl(
    context: Context,
    jsEngine: JsEngine,
    // The container's scope and thread checks; reads need neither.
    scope: CoroutineScope,
    threadAssert: AssertionHandler,
) : PreferenceController {
    /**
     * This is the file the default shared preferences use, so the app's own settings are what the
     * script reads.
     */
    private val preferences = context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE)

    init {
        // Registered in the constructor, so the script can call it as soon as this object exists.
        jsEngine.addJavascriptInterface("HYPRPreferenceController", this)
    }

    /**
     * Any stored type is turned into text: true becomes "true", and a set of strings becomes
     * something like "[a, b]".
     */
    override fun getPreference(key: String): String? = preferences.all[key]?.toString()
}

/** Keys and values the script keeps across starts (the global HYPRLocalStorageController). */
class LocalStorageController(context: Context, jsEngine: JsEngine) {
    /**
     * A separate file, kept apart from the app's own preferences.
     */
    private val storage = context.getSharedPreferences("local_storage", Context.MODE_PRIVATE)

    init {
        jsEngine.addJavascriptInterface("HYPRLocalStorageController", this)
    }

    /**
     * apply writes in the background; a getItem right after still sees the new value.
     */
    fun setItem(key: String, value: String) = storage.edit().putString(key, value).apply()

    fun getItem(key: String): String? = storage.getString(key, null)

    fun removeItem(key: String) = storage.edit().remove(key).apply()
}
