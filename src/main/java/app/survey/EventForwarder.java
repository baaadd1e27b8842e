/*
 * Listens on an event stream and passes only StateEvent instances to SurveyEvents.onStateEvent,
 * along with the held instance; null and every other event type are ignored.
 */
package app.survey;

import org.jetbrains.annotations.Nullable;

import app.core.SurveyEvents;

public final class EventForwarder implements ObservableValue.Listener<Event> {
    public final SurveyEvents surveyEvents;

    public EventForwarder(SurveyEvents surveyEvents) {
        this.surveyEvents = surveyEvents;
    }

    @Override
    public final void onValueChanged(@Nullable Event event) {
        if (event != null) {
            if (event instanceof StateEvent) {
                SurveyEvents.onStateEvent(this.surveyEvents, (StateEvent) event);
            }
        }
    }
}
