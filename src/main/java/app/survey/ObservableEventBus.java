/*
 * Event bus backed by a single ObservableValue. Publishing stores the event as the current value
 * and synchronously calls every registered listener on the publishing thread. The listener methods
 * pass straight through to that value's queue.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

public final class ObservableEventBus implements EventBus {
    @NotNull
    public final ObservableValue<Event> observable = new ObservableValue<>();

    @Override
    public final void publish(@NotNull Event event) {
        this.observable.setValue(event);
    }

    @Override
    public final void addListener(@NotNull ObservableValue.Listener<Event> listener) {
        this.observable.addListener(listener);
    }

    @Override
    public final void removeListener(@NotNull ObservableValue.Listener<Event> listener) {
        this.observable.removeListener(listener);
    }

    @Override
    public final boolean contains(@NotNull ObservableValue.Listener<Event> listener) {
        return this.observable.containsListener(listener);
    }
}
