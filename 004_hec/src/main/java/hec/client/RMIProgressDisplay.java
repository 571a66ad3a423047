/*
 * Receives a server call's progress as percentages, text messages and a final completion notice.
 */
package hec.client;

/**
 * Shows the progress of a long call to the server.
 */
public interface RMIProgressDisplay {
    void setProgress(int percent);

    void printMessage(String message);

    /** The call ended. */
    void workComplete();
}
