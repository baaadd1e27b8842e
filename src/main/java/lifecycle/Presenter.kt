package lifecycle

/** A presenter bound to a view of type [V]; the tree gives it no members. */
interface Presenter<V>
