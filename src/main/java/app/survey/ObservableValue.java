/*
 * Holds one current value and a queue of listeners. Setting the value notifies each listener in
 * the order it was added, on the calling thread, while holding this object's lock.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class ObservableValue<T> {
    @Nullable
    public T value;
    /**
     * A concurrent queue, so the notification loop does not throw if listeners are added or
     * removed during it, even from inside a callback.
     */
    @NotNull
    public ConcurrentLinkedQueue<Listener<T>> listeners;

    public interface Listener<T> {
        void onValueChanged(@Nullable T value);
    }

    @Nullable
    public final T getValue() {
        return this.value;
    }

    public final void setValue(@Nullable T value) {
        synchronized (this) {
            // Listeners get this.value under the lock, so a setValue from another thread cannot
            // change it mid-loop; null values are delivered as well.
            this.value = value;
            for (Listener<T> listener : this.listeners) {
                listener.onValueChanged(this.value);
            }
        }
    }

    public final boolean containsListener(@NotNull Listener<T> listener) {
        return this.listeners.contains(listener);
    }

    public final void clear() {
        synchronized (this) {
            this.listeners.clear();
        }
    }

    public final void addListener(@NotNull Listener<T> listener) {
        synchronized (this) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(@NotNull Listener<T> listener) {
        synchronized (this) {
            this.listeners.remove(listener);
        }
    }

    /**
     * The initial value goes through setValue while the queue is still empty, so no listener hears
     * it.
     */
    public ObservableValue(T initialValue) {
        this.listeners = new ConcurrentLinkedQueue<>();
        setValue(initialValue);
    }

    public ObservableValue() {
        this.listeners = new ConcurrentLinkedQueue<>();
    }
}
