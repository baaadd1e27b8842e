package app.survey;

import android.view.View;

public final class Dimens {
    /**
     * Density-independent pixels to pixels on the view's display.
     */
    public static int dp(View view, int dp) {
        // Rounds to nearest: 10dp at density 2.625 is 26.25, which gives 26px.
        return Math.round(dp * view.getResources().getDisplayMetrics().density);
    }
}
