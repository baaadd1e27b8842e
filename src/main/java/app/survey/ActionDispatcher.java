/*
 * Routes a reporter event to one ActionHandler callback chosen by the ordinal of the event's type,
 * and reports through a Result whether there was an event to route.
 */
package app.survey;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class ActionDispatcher extends BaseMapper {
    @NotNull
    public final ActionHandler actionHandler;

    public ActionDispatcher(@NotNull ActionHandler actionHandler, @NotNull AppRunner appRunner) {
        super(appRunner);
        this.actionHandler = actionHandler;
    }

    @Override
    public final Result dispatch(Object param) {
        Result result;
        // The parameter is cast without a type check, so anything other than a ReporterParams or
        // null throws ClassCastException.
        ReporterParams reporterParams = (ReporterParams) param;
        if (reporterParams != null) {
            // Ordinals 0 to 4 select onStart, onStop, onPause, onResume and onUpdate, and every
            // case but onStop also passes the error's code and the error. Any other ordinal calls
            // nothing but still yields Success.
            switch (reporterParams.getType().ordinal()) {
                case 0:
                    this.actionHandler.onStart(reporterParams.getError().getCode(), reporterParams.getError());
                    break;
                case 1:
                    reporterParams.getError().getCode();
                    this.actionHandler.onStop();
                    break;
                case 2:
                    this.actionHandler.onPause(reporterParams.getError().getCode(), reporterParams.getError());
                    break;
                case 3:
                    this.actionHandler.onResume(reporterParams.getError().getCode(), reporterParams.getError());
                    break;
                case 4:
                    this.actionHandler.onUpdate(reporterParams.getError().getCode(), reporterParams.getError());
                    break;
            }
            result = new Result.Success(Unit.INSTANCE);
        } else {
            // A null parameter skips the handler and returns the shared Idle failure.
            result = Result.Failure.Idle.INSTANCE;
        }
        return result;
    }
}
