package app.survey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.Unit;

/**
 * Holds one value and notifies every listener on each set, even when the value is unchanged.
 */
public final class ObservableValue<T> {
    @Nullable
    public T value;
    @NotNull
    public ConcurrentLinkedQueue<Listener<T>> listeners;

    public interface Listener<T> {
        void onValueChanged(@Nullable T t);
    }

    @Nullable
    public final T getValue() {
        return this.value;
    }

    public final void setValue(@Nullable T t) {
        // Listeners run on the setter's thread while this monitor is held. A listener may call
        // back in, because Java monitors are reentrant.
        synchronized (this) {
            this.value = t;
            // The iterator never throws ConcurrentModificationException, so listeners may add or
            // remove listeners during the loop.
            for (Listener<T> listener : this.listeners) {
                listener.onValueChanged(this.value);
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final boolean containsListener(@NotNull Listener<T> listener) {
        return this.listeners.contains(listener);
    }

    public final void clear() {
        synchronized (this) {
            this.listeners.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    public final void addListener(@NotNull Listener<T> listener) {
        synchronized (this) {
            this.listeners.add(listener);
        }
    }

    public final void removeListener(@NotNull Listener<T> listener) {
        synchronized (this) {
            // Removes one matching instance only.
            this.listeners.remove(listener);
        }
    }

    public ObservableValue(T t) {
        // The queue must exist before setValue iterates it. No listener is registered yet, so
        // nothing is notified.
        this.listeners = new ConcurrentLinkedQueue<>();
        setValue(t);
    }

    public ObservableValue() {
        this.listeners = new ConcurrentLinkedQueue<>();
    }
}
