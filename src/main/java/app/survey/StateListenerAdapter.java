/*
 * Forwards each SurveyConfig change to SurveyManager's static handlers with the held manager,
 * sending a non-null value to handleResponse.
 */
package app.survey;

import org.jetbrains.annotations.Nullable;

public final class StateListenerAdapter implements ObservableValue.Listener<SurveyConfig> {
    public final SurveyManager manager;

    public StateListenerAdapter(SurveyManager surveyManager) {
        this.manager = surveyManager;
    }

    @Override
    public final void onValueChanged(@Nullable SurveyConfig surveyResponse) {
        if (surveyResponse != null) {
            SurveyManager.handleResponse(this.manager, surveyResponse);
        } else {
            // A null response takes the missing-response path.
            SurveyManager.handleMissingResponse(this.manager);
        }
    }
}
