package hec.metvue.util.interfaces;

import hec.metvue.client.interfaces.ICancellableEvent;
import hec.metvue.client.interfaces.IStatusChangeListener;

/**
 * A task that reports its progress through status events and can be cancelled.
 */
public interface ITaskCancel {

    /** Whether the task has been cancelled. */
    boolean isTaskCancelled();

    /** Asks (true) the task to stop, or clears (false) that request. */
    void cancelTask(boolean cancel);

    /** Passes a status event on; returns whether the task is cancelled. */
    boolean sendStatusEvent(ICancellableEvent event);

    /** Adds a listener (such as a progress dialog) to the status events the task sends. */
    void addStatusEventListener(IStatusChangeListener listener);
}
