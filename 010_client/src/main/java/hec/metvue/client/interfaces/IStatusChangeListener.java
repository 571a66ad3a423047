/*
 * A callback that a long task calls with each cancellable status event.
 */
package hec.metvue.client.interfaces;

/**
 * Receives the status events a long task sends while it runs.
 */
public interface IStatusChangeListener {

    void StatusChanged(ICancellableEvent event);
}
