// Stand-in for com.google.android.gms.tasks.Tasks, which can't be had here: completed tasks.
package com.google.android.gms.tasks;

public final class Tasks {
  private Tasks() {}

  public static <T> Task<T> forResult(T result) {
    return new Task<>(result, null);
  }

  public static <T> Task<T> forException(Exception exception) {
    return new Task<>(null, exception);
  }
}
