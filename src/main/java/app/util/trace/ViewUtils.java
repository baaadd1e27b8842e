package app.util.trace;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.window.layout.WindowMetrics;
import androidx.window.layout.WindowMetricsCalculator;

/** Helper utility for common Android View operations. */
public final class ViewUtils {
  /**
   * Calculates the maximum window metrics for the activity of {@code context} and returns the data
   * using a {@link WindowSizeCallback}
   *
   * @param context the context whose activity the metrics are being calculated from.
   * @param callback {@link WindowSizeCallback} that receives the calculated metrics.
   */
  public static void getWindowMetrics(@Nullable Context context, @NonNull WindowSizeCallback callback) {
    // The callback fires only when an Activity is found. With a null or non-Activity context it is
    // never called.
    Activity activity = findActivity(context);
    if (activity != null) {
      WindowMetrics windowMetrics =
          WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(activity);
      // Bounds are in pixels and give the largest possible window, not the current one. Density
      // comes from the context's resources, so 1080 px at density 2.75 is about 393 dp.
      callback.onWindowSize(
          windowMetrics.getBounds().width(),
          windowMetrics.getBounds().height(),
          context.getResources().getDisplayMetrics().density);
    }
  }

  /**
   * Indicates whether a view hierarchy starting at {@param parent} contains a view using instance
   * of one of the view classes in {@param viewClasses}.
   *
   * @param parent parent of the view hierarchy to observe.
   * @param viewClasses types of child views being observed.
   * @return true if parent or any of its descendants are instances of any of the view classes in
   *     {@param viewClasses}.
   */
  public static boolean hasDescendantOfType(
      @Nullable View parent, Class<? extends View>[] viewClasses) {
    // The parent itself is tested too. An empty class array always yields false.
    return findDescendant(parent, view -> isInstanceOfAny(viewClasses, view));
  }

  /**
   * Indicates whether a view hierarchy starting at {@code parent} contains a focused child.
   *
   * @param parent parent of the view hierarchy to observe.
   * @return true if parent or any of its descendants has focus.
   */
  public static boolean hasFocusedDescendant(@Nullable View parent) {
    // hasFocus is also true when a descendant holds focus, so a match normally ends at the parent
    // without walking its children.
    return findDescendant(parent, view -> isFocused(view));
  }

  @Nullable
  public static Activity findActivity(@Nullable Context context) {
    if (context == null) {
      return null;
    } else if (context instanceof Activity) {
      return (Activity) context;
    } else if (context instanceof ContextWrapper) {
      return findActivity(((ContextWrapper) context).getBaseContext());
    } else {
      return null;
    }
  }

  private static boolean isFocused(View view) {
    return view.hasFocus();
  }

  private static boolean isInstanceOfAny(Class<? extends View>[] types, View view) {
    for (int i = 0; i < types.length; i++) {
      if (types[i].isInstance(view)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Searches depth-first, parent before children, and stops at the first match. Recursion depth
   * equals the hierarchy depth.
   */
  public static boolean findDescendant(@Nullable View parent, @NonNull ViewPredicate predicate) {
    if (parent == null) {
      return false;
    }

    if (predicate.matches(parent)) {
      return true;
    }

    if (parent instanceof ViewGroup) {
      ViewGroup vg = (ViewGroup) parent;
      for (int i = 0; i < vg.getChildCount(); i++) {
        if (findDescendant(vg.getChildAt(i), predicate)) {
          return true;
        }
      }
    }

    return false;
  }

  /** Provides a callback to get window metrics. */
  public interface WindowSizeCallback {
    void onWindowSize(float width, float height, float density);
  }

  public interface ViewPredicate {
    public abstract boolean matches(@NonNull View view);
  }
}
