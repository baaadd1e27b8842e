package app.core

/**
 * The view-model side of a web view: which view model it talks to, and the native object bound to it.
 */
interface BaseEventListener {
    /**
     * The identifier of the view model this listener is paired with.
     */
    var viewModelIdentifier: String

    fun bindNativeObject(nativeObject: Any)
}
