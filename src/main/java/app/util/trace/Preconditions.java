package app.util.trace;

import androidx.annotation.Nullable;

/** Preconditions class for inline checks on arguments and state. */
public final class Preconditions {
  /**
   * Only static helpers, so the class is never instantiated.
   */
  private Preconditions() {}

  /**
   * Ensures that an object reference expected to be non-null is indeed non-null.
   *
   * @param reference an object reference
   * @return {@code reference}, for convenient use in expressions
   * @throws NullPointerException if {@code reference} is null
   */
  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    } else {
      // Returned unchanged so the check can sit inline in an assignment or argument.
      return reference;
    }
  }

  /**
   * Ensures the truth of an expression involving the state of the calling instance.
   *
   * @param expression the expression being checked
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression) {
    if (!expression) {
      throw new IllegalStateException();
    }
  }

  /**
   * Ensures the truth of an expression involving the state of the calling instance, and allows for
   * a user-defined error message.
   *
   * @param expression the expression being checked
   * @param errorMessage object to use as the exception message
   * @throws IllegalStateException if {@code expression} is false
   */
  public static void checkState(boolean expression, @Nullable Object errorMessage) {
    if (!expression) {
      // String.valueOf turns a null message into the text "null" instead of throwing a second
      // exception.
      throw new IllegalStateException(String.valueOf(errorMessage));
    }
  }
}
