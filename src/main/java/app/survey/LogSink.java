package app.survey;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogSink implements Logger {
    @Override
    public final void log(@NotNull ErrorReport.ReportLevel reportLevel, @NotNull String str, @Nullable Result.Failure failure) {
        // 0 is info, 1 debug, 2 error, 3 wtf and 4 warn. Reordering ReportLevel changes this
        // mapping.
        int i = reportLevel.ordinal();
        if (i == 0) {
            Log.i("Pollfish", str);
        } else if (i == 1) {
            Log.d("Pollfish", str);
        } else if (i == 2) {
            Log.e("Pollfish", str);
        } else if (i == 3) {
            Log.wtf("Pollfish", str);
        } else if (i == 4) {
            Log.w("Pollfish", str);
        }
    }
}
