/*
 * Lets any listener set or clear a cancel request on a long task's status event and read the flag
 * back.
 */
package hec.metvue.client.interfaces;

/**
 * A status event of a long task that any listener receiving it may use to ask the task to stop.
 */
public interface ICancellableEvent {

    /**
     * Asks (true) or stops asking (false) the task to cancel.
     */
    void requestCancel(boolean cancel);

    boolean isCancelled();
}
