package app.survey;

import org.jetbrains.annotations.Nullable;

import kotlin.Unit;

/**
 * Bridges survey-response changes to the manager. Each change calls exactly one of the two
 * handlers.
 */
public final class StateListenerAdapter implements ObservableValue.Listener<SurveyConfig> {
    public final SurveyManager manager;

    public StateListenerAdapter(SurveyManager surveyManager) {
        this.manager = surveyManager;
    }

    @Override
    public final void onValueChanged(@Nullable SurveyConfig surveyResponse) {
        Unit unit;
        if (surveyResponse != null) {
            SurveyManager.handleResponse(this.manager, surveyResponse);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        // A null response falls through to the missing-response path.
        if (unit == null) {
            SurveyManager.handleMissingResponse(this.manager);
        }
    }
}
