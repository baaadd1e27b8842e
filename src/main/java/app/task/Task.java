package app.task;

/**
 * Interface for a task that can be executed.
 */
public interface Task {
  /**
   * Executes the task.
   */
  public void execute();

}
