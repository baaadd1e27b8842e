/*
 * Drives a FooterView from a Footer model: the constructor registers itself as the view's event
 * listener, pushes visibility, minimum height, compact mode, text and background colour, and then
 * starts loads for up to two images. Running as a CoroutineScope on the main dispatcher under a
 * SupervisorJob, it hands each loaded image to the view on the main thread, and a failure in one
 * load does not cancel the other. View events flow back out: URL clicks to the url listener, back
 * and close to the navigation listener.
 */
package app.footer

import app.util.DisplayUtils
import app.util.ImageCacheManager
import app.util.Logger
import app.util.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * The footer presenter takes the footer model and passes it to the view.
 *
 * @property listener receives url clicks
 * @property navigationListener receives back and close clicks
 * @param footerUIModel the [Footer]
 * @property footerView the [FooterView] which will display footer icons and text
 */
internal class FooterPresenter(
    private val listener: FooterUrlListener?,
    private val navigationListener: FooterNavigationListener?,
    footerUIModel: Footer,
    private val footerView: FooterView,
    isColorEnforced: Boolean,
    private val imageCacheManager: ImageCacheManager
) : FooterEventListener, CoroutineScope {

    private val job = SupervisorJob()

    init {
        footerView.setEventListener(this)

        // Show if text is available and textPreferred is not set, or if a primary image is available
        val hasText = !footerUIModel.text?.trim().isNullOrEmpty()
        // Example: EMPTY has textPreferred true and no primary image, so it starts hidden; a
        // parsed footer whose text is "  " and has no image is hidden too because the trimmed text
        // is empty, while any primary image makes it visible whatever the text.
        footerView.setVisible(
            isVisible = (!footerUIModel.textPreferred && hasText) ||
                footerUIModel.primaryImage != null
        )

        footerView.setMinHeight(
            minHeight = footerUIModel.minHeight
        )

        footerView.setCompact(
            isCompact = isColorEnforced
        )

        // Text is pushed only when it has non-whitespace characters, the same test used for
        // hasText.
        if (!footerUIModel.text.isNullOrEmpty() && !footerUIModel.text.trim().isNullOrEmpty()) {
            footerView.setText(
                text = footerUIModel.text
            )
        }

        val backgroundColor = footerUIModel.backgroundColor
        if (backgroundColor != null) {
            val color = DisplayUtils.parseColor(backgroundColor)
            footerView.setBackgroundColor(
                backgroundColor = color
            )
        }

        footerUIModel.primaryImage?.let { footerIcon1 ->
            if (footerIcon1.width > 0 && footerIcon1.height > 0) {
                // Loading starts only when both dimensions are positive; a failed load is only
                // logged and leaves the view without that image.
                launch {
                    val result = imageCacheManager.loadImage(footerIcon1.portraitUrl)
                    when (result) {
                        is Result.Success -> {
                            footerView.setPrimaryImage(
                                image = result.value,
                                width = footerIcon1.width,
                                height = footerIcon1.height,
                                link = footerIcon1.link
                            )
                        }
                        else -> {
                            Logger.i("Unable to load footer icon1.")
                        }
                    }
                }
            }
        }

        footerUIModel.secondaryImage?.let { footerIcon2 ->
            if (footerIcon2.width > 0 && footerIcon2.height > 0) {
                launch {
                    val result = imageCacheManager.loadImage(footerIcon2.portraitUrl)

                    // Once the suspended load returns, the secondary image is dropped if the view
                    // was detached in the meantime.
                    if (footerView.isDetached()) {
                        return@launch
                    }

                    when (result) {
                        is Result.Success -> {
                            footerView.setSecondaryImage(
                                image = result.value,
                                width = footerIcon2.width,
                                height = footerIcon2.height,
                                link = footerIcon2.link
                            )
                        }
                        else -> {
                            Logger.i("Unable to load footer icon2.")
                        }
                    }
                }
            }
        }
    }

    override fun onUrlClicked(url: String) {
        listener?.onUrlClicked(url)
    }

    /**
     * A newly visible image makes the whole footer visible, but a hidden one only hides that image
     * and leaves the footer's own visibility unchanged.
     */
    override fun onPrimaryVisibilityChanged(visible: Boolean) {
        if (visible) {
            footerView.setVisible(true)
        }
        footerView.setPrimaryImageVisible(visible)
    }

    override fun onSecondaryVisibilityChanged(visible: Boolean) {
        if (visible) {
            footerView.setVisible(true)
        }
        footerView.setSecondaryImageVisible(visible)
    }

    override fun onBackClicked() {
        navigationListener?.onBackClicked()
    }

    override fun onCloseClicked() {
        navigationListener?.onCloseClicked()
    }

    /**
     * Adding Dispatchers.Main to the SupervisorJob makes every launch in init run on the main
     * thread and be tracked under that single job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    override fun setVisible(isVisible: Boolean) {
        footerView.setVisible(isVisible)
    }
}
