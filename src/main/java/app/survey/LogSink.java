/*
 * Writes each report to the Android log under one fixed tag, choosing the priority from the report
 * level's ordinal: 0 info, 1 debug, 2 error, 3 wtf, 4 warning. Any other ordinal logs nothing.
 */
package app.survey;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogSink implements Logger {
    @Override
    public final void log(@NotNull ErrorReport.ReportLevel reportLevel, @NotNull String message, @Nullable Result.Failure failure) {
        int ordinal = reportLevel.ordinal();
        if (ordinal == 0) {
            Log.i("Pollfish", message);
        } else if (ordinal == 1) {
            Log.d("Pollfish", message);
        } else if (ordinal == 2) {
            Log.e("Pollfish", message);
        } else if (ordinal == 3) {
            Log.wtf("Pollfish", message);
        } else if (ordinal == 4) {
            Log.w("Pollfish", message);
        }
    }
}
