package hec.metvue.util.interfaces;

import hec.metvue.client.interfaces.ICancellableEvent;

/**
 * A task that reports its progress through status events and can be cancelled.
 */
public interface ITaskCancel {

    /** Whether the task has been cancelled. */
    boolean isTaskCancelled();

    /** Passes a status event on; returns whether the task is cancelled. */
    boolean sendStatusEvent(ICancellableEvent event);
}
