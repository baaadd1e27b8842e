package app.footer

import android.graphics.Bitmap

/** The footer's view, driven by [FooterPresenter]; sizes are in dp. */
interface FooterView {
    fun setEventListener(listener: FooterEventListener)
    fun setVisible(isVisible: Boolean)
    fun setMinHeight(minHeight: Int)
    fun setCompact(isCompact: Boolean)
    fun setText(text: String)
    fun setBackgroundColor(backgroundColor: Int)
    /**
     * width and height are in dp, like every size on this view.
     */
    fun setPrimaryImage(image: Bitmap, width: Int, height: Int, link: String?)
    fun setSecondaryImage(image: Bitmap, width: Int, height: Int, link: String?)
    fun isDetached(): Boolean
    fun setPrimaryImageVisible(visible: Boolean)
    fun setSecondaryImageVisible(visible: Boolean)
}

/** What the footer's view reports to its presenter. */
interface FooterEventListener : FooterUrlListener, FooterNavigationListener {
    fun onPrimaryVisibilityChanged(visible: Boolean)
    fun onSecondaryVisibilityChanged(visible: Boolean)
    /**
     * Separate from FooterView.setVisible: this one is reported to the presenter.
     */
    fun setVisible(isVisible: Boolean)
}

/** Receives the link of a tapped footer image. */
interface FooterUrlListener {
    fun onUrlClicked(url: String)
}

/** Receives the footer's back and close buttons. */
interface FooterNavigationListener {
    fun onBackClicked()
    fun onCloseClicked()
}
