package browser

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import app.calendar.CalendarEventParser
import app.core.SdkHolder
import app.util.Logger
import app.util.openUrl
import com.hyprmx.android.sdk.overlay.HyprMXBrowserActivity

/**
 * Implementation of the BrowserBridge interface.
 */
class BrowserLauncher(var context: Context? = null, private val calendarEventController: CalendarEventParser = CalendarEventParser(), private val overlayEnabled: Boolean = false) : BrowserBridge {

    /**
     * While overlayEnabled, blocks a second HyprMX browser or custom tab; set on present, cleared
     * on close.
     */
    private var overlayPresented = false

    /**
     * Method called to indicate that the native caller should save the file at the url specified by url.
     * @param [url] url to image
     */
    override suspend fun storePicture(url: String) {
        saveFile(url)
    }

    override suspend fun saveFile(data: String) {
        // Silently does nothing without a context or a running SDK.
        val context = context ?: return
        val storePictureManager = SdkHolder.controller()?.storePictureManager ?: return
        storePictureManager.storePicture(context, data)
    }

    /**
     * Method called to indicate that the native caller should create a calendar event.
     * @param [data] the calendar event data.
     */
    override fun createCalendarEvent(data: String) {
        val context = context ?: return
        // onActionCompleted fires only when the insert reports success.
        if (calendarEventController.insertEvent(context, data)) {
            callback?.onActionCompleted()
        }
    }

    /**
     * Method called when the HyprMX browser was closed
     */
    override fun hyprMXBrowserClosed() {
        callback?.onClosed()
    }

    /**
     * Method is called to open a URL in an outside application
     * @param [url] the url link to open
     */
    override fun openOutsideApplication(url: String) {
        val context = context ?: return
        // onActionCompleted fires only when the URL was opened.
        if (openUrl(context, url)) {
            callback?.onActionCompleted()
        }
    }

    /**
     * Method is called to open the native share action using the ShareSheet user interface
     * @param [data] the text to be shared
     */
    override fun openShareSheet(data: String) {
        val context = context ?: return
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, data)
            type = "text/plain"
        }

        // startActivity exceptions are not caught here, so the callback below is reached only if
        // the launch returns normally.
        val shareIntent = Intent.createChooser(sendIntent, null)
        // Starting an activity from outside an Activity needs NEW_TASK.
        if (context !is Activity) shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(shareIntent)
        callback?.onActionCompleted()
    }

    /**
     * Method is called to open the internal HyprMX browser
     */
    override fun showHyprMXBrowser(viewModelIdentifier: String) {
        val context = context ?: return
        val adComponentFactory = SdkHolder.controller()?.presenterFactory ?: return
        // Checked after both lookups; overlayPresented matters only when overlayEnabled is true.
        if (overlayEnabled && overlayPresented) {
            Logger.e("HyprMX Overlay already presented.")
            return
        }

        val presenter = adComponentFactory.createBrowserPresenter(null, viewModelIdentifier)
        // Without a view model id there is no baseAdId for the activity, so nothing launches.
        val identifier = presenter.getViewModelId() ?: return
        presenter.setContext(context)
        // Forwards events to callback and tracks overlayPresented, so the guard above opens again
        // after onClosed.
        presenter.setListener(object : BrowserCallbacks {
            override fun onPresented() {
                callback?.onPresented()
                overlayPresented = true
            }

            override fun onClosed() {
                callback?.onClosed()
                overlayPresented = false
            }

            override fun onActionCompleted() {
                callback?.onActionCompleted()
            }
        })

        presenter.hideBrowser()

        val intent = Intent(context, HyprMXBrowserActivity::class.java)

        intent.putExtra("baseAdId", identifier)
        // Always added so the start also works from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            context.startActivity(intent)
            // onPresented is reported only after startActivity returns; a failed launch just logs
            // and leaves overlayPresented false.
            presenter.getListener()?.onPresented()
        } catch (e: Exception) {
            Logger.e("Could not launch activity")
        }
    }

    /**
     * Method is called to open url in Custom Tab
     */
    override fun showPlatformBrowser(url: String) {
        val context = context ?: return
        if (overlayEnabled && overlayPresented) {
            Logger.e("HyprMX Overlay already presented.")
            return
        }
        val customTabsIntent = CustomTabsIntent.Builder().build()

        try {
            // Starting an activity from an Application context needs NEW_TASK; an Activity context
            // keeps the tab in its own task.
            if (context is Application) {
                customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            customTabsIntent.launchUrl(context, Uri.parse(url))
            callback?.onActionCompleted()
            // Set only after a successful launch, so a failed launch never blocks later ones.
            overlayPresented = true
        } catch (e: ActivityNotFoundException) {
            Logger.e("Could not find custom tab activity: ${e.localizedMessage}")
        } catch (e: Exception) {
            Logger.e("Could not launch custom tab: ${e.localizedMessage}")
        }
    }

    override fun showToast(messageId: Int) {
        val context = context ?: return
        // messageId must name a string resource, or getString throws.
        Toast.makeText(context, context.getString(messageId), Toast.LENGTH_SHORT).show()
    }

    override fun setOverlayPresented(presented: Boolean) {
        this.overlayPresented = presented
    }

    var callback: LauncherCallback? = null

    /**
     * Receives the launcher's events; each one is dropped while callback is null.
     */
    interface LauncherCallback {

        fun onPresented()

        fun onClosed()

        fun onActionCompleted()
    }
}
