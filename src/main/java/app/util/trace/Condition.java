package app.util.trace;

/** Simple abstract generic testable condition. */
public interface Condition<T> {
  /**
   * Has a single abstract method, so a lambda can implement it.
   */
  public abstract boolean test(T value);
}
