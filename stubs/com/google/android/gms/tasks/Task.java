// Stand-in for com.google.android.gms.tasks.Task, which can't be had here. Every task of this
// stand-in is complete when it is made (see Tasks).
package com.google.android.gms.tasks;

public final class Task<T> {
  private final T result;
  private final Exception exception;

  Task(T result, Exception exception) {
    this.result = result;
    this.exception = exception;
  }

  public boolean isSuccessful() {
    return exception == null;
  }

  /** The result of a successful task; a failed task throws its exception, wrapped. */
  public T getResult() {
    if (exception != null) {
      // Play services throws RuntimeExecutionException here; this stub throws
      // IllegalStateException instead.
      throw new IllegalStateException(exception);
    }
    return result;
  }
}
