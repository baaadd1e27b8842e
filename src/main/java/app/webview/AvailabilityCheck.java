package app.webview;

import android.content.Context;

/**
 * Callback to check availability for a context.
 */
public interface AvailabilityCheck {
  /**
   * Answers for the given context only; no result is stored here.
   */
  boolean isAvailable(Context context);
}
