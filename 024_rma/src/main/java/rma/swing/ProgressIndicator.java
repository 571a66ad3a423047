package rma.swing;

/**
 * Shows the progress of a long task.
 */
public interface ProgressIndicator {
    /** Shows a message about the current step. */
    void printMessage(String message);

    /** Shows the percent done, 0 to 100. */
    void setProgress(int percent);

    /** The task has finished. */
    void computeComplete();
}
