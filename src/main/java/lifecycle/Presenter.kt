package lifecycle

/** A presenter bound to a view of type [V]. */
interface Presenter<V>
