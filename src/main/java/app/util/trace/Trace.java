package app.util.trace;

import androidx.annotation.NonNull;

/** Helper class for systrace analysis. */
public final class Trace implements AutoCloseable {
  // Longer names are cut to this length and get "..." appended
  private static final int MAX_NAME_LENGTH = 124;

  private Trace(String name) {
    Trace.beginSection(name);
  }

  /** Begins tracing a synchronous event. */
  public static void beginSection(@NonNull String name) {
    androidx.tracing.Trace.beginSection(truncateName(name));
  }

  /** Begins tracing an asynchronous event. */
  public static void beginAsyncSection(String name, int cookie) {
    androidx.tracing.Trace.beginAsyncSection(truncateName(name), cookie);
  }

  private static String truncateName(@NonNull String name) {
    // Names of 124 or more characters are cut to 124 and get "..." appended. A 124-character name
    // and a 300-character name both become 127 characters.
    return name.length() >= MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) + "..." : name;
  }

  /** Terminates tracing the currently open synchronous event. */
  public static void endSection() throws RuntimeException {
    androidx.tracing.Trace.endSection();
  }

  /** Terminates tracing an asynchronous event. */
  public static void endAsyncSection(String name, int cookie) {
    // Truncated the same way as the begin call, so both calls receive the same name.
    androidx.tracing.Trace.endAsyncSection(truncateName(name), cookie);
  }

  /**
   * Creates a {@link Trace} object which begins an tracing immediately and ends it when closed.
   * Intended to be used in auto releasable resource closure statement.
   *
   * <pre>
   *   try (Trace ignored = Trace.create("foo")) {
   *     foo();
   *   }
   * </pre>
   */
  public static Trace create(String name) {
    return new Trace(name);
  }

  @Override
  public void close() {
    // Ends whichever synchronous section is open, so nested Trace blocks must close in reverse
    // order of creation.
    Trace.endSection();
  }
}
