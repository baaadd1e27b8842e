/*
 * Shows a survey either inside a host panel or in a separate overlay activity, driven by two
 * listeners: one on the FullscreenHost's observable state and one on the EventBus for overlay
 * events. Context, panel and survey view are held only through weak references, so each use first
 * checks that the target still exists and quietly stops if it does not. The init block registers
 * both listeners before a secondary constructor sets the mode and reference, so the mode is read
 * only when an event arrives.
 */
package app.survey

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import com.pollfish.internal.PollfishOverlayActivity
import java.lang.ref.WeakReference

public class OverlayController(
  private val controller: FullscreenHost,
  private val eventSource: EventBus,
) {
  // 1 = shown inside a panel, 2 = shown in its own activity
  private var displayMode: Int = 0
  private var contextRef: WeakReference<Context>? = null
  private var panelRef: WeakReference<ViewGroup>? = null
  private var surveyRef: WeakReference<SurveyView>? = null

  public constructor(controller: FullscreenHost, eventSource: EventBus, context: Context) : this(controller = controller, eventSource = eventSource) {
    this.contextRef = WeakReference(context)
    this.displayMode = 2
  }

  public constructor(controller: FullscreenHost, eventSource: EventBus, panel: ViewGroup) : this(controller = controller, eventSource = eventSource) {
    this.panelRef = WeakReference(panel)
    this.displayMode = 1
  }

  /**
   * Starts the overlay activity from the held context and then destroys any survey view shown so
   * far; does nothing if the context is gone.
   */
  private fun launchOverlayActivity(ref: WeakReference<Context>?) {
    val context = ref?.get() ?: return
    val intent = Intent(context, PollfishOverlayActivity::class.java)
    // A context other than an Activity has no task of its own to start it in.
    if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // Before API 30 the overlay copies the host's system UI flags
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
      val decorView = (context as? Activity)?.window?.decorView
      if (decorView != null) {
        intent.putExtra("ui_visibility", decorView.systemUiVisibility)
      }
    }
    context.startActivity(intent)
    destroyView()
  }

  /**
   * Adds stateListener only while a context is still held and only if it is not already
   * registered, so repeated Shown events never register it twice.
   */
  private fun registerStateListener(ref: WeakReference<Context>?) {
    val hasContext = ref?.get() != null
    if (!hasContext) return
    val alreadyRegistered = controller.observable().containsListener(stateListener)
    if (!alreadyRegistered) {
      controller.observable().addListener(stateListener)
    }
  }

  public fun setContext(context: Context) {
    contextRef = WeakReference(context)
  }

  /**
   * Destroys the view once it is attached but drops the reference at once, so a second call before
   * destruction runs returns early.
   */
  private fun destroyView() {
    val ref = surveyRef ?: return
    val view = ref.get() ?: return
    ViewUtils.runWhenAttached(view) {
      view.destroy()
    }
    surveyRef = null
  }

  private fun handleEvent(event: OverlayEvent) {
    when (event) {
      OverlayEvent.Shown -> {
        destroyView()
        when (SideUtils.toZeroBased(displayMode)) {
          0 -> {
            val ref = panelRef ?: return
            val panel = ref.get() ?: return
            ViewUtils.runWhenAttached(panel) {
              attachToPanel()
            }
          }

          1 -> {
            val ref = contextRef ?: return
            val context = ref.get() ?: return
            // Refreshes the context reference and hooks stateListener, so a later open state can
            // reach launchOverlayActivity.
            ContextUtils.runWith(context) {
              contextRef = WeakReference(context)
              registerStateListener(contextRef)
            }
          }
        }
      }

      OverlayEvent.Completed -> destroyView()
      OverlayEvent.Rejected -> destroyView()
      // Closing acts only through PanelUtils on a still-held context; the survey view itself is
      // left as it is.
      OverlayEvent.Closed -> {
        val ref = contextRef
        val context = ref?.get()
        if (context != null) {
          PanelUtils.close(context)
        }
      }
    }
  }

  private fun attachToPanel() {
    val ref = panelRef
    // Compares the raw mode, so only the panel constructor's mode 1 attaches a view; the new view
    // and the panel's context replace the held references.
    when (displayMode) {
      1 -> {
        val panel = ref?.get() ?: return
        surveyRef = PanelUtils.attach(panel)?.let { WeakReference(it) }
        contextRef = WeakReference(panel.context)
      }
    }
  }

  private val eventListener = object : ObservableValue.Listener<Event> {
    override fun onValueChanged(event: Event?) {
      if (event !is OverlayEvent) return
      handleEvent(event)
    }
  }

  private val stateListener = object : ObservableValue.Listener<Boolean> {
    override fun onValueChanged(isOpen: Boolean?) {
      // Acts only when the observed value is true and the host also reports the Open state.
      if (isOpen != true) return
      if (controller.state() !is FullscreenHost.State.Open) return
      when (SideUtils.toZeroBased(displayMode)) {
        0 -> {
          destroyView()
          attachToPanel()
        }

        1 -> launchOverlayActivity(contextRef)
      }
    }
  }

  init {
    registerListeners()
  }

  private fun registerListeners() {
    controller.observable().addListener(stateListener)
    controller.observable().containsListener(stateListener)
    eventSource.addListener(eventListener)
    eventSource.contains(eventListener)
  }
}
