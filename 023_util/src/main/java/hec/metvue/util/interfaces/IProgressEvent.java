/*
 * Progress is getCurrentIndex out of getMaxIndex. getEventName labels the step, and
 * getProgressMessageToDisplay is the text shown to the user.
 */
package hec.metvue.util.interfaces;

import hec.metvue.client.interfaces.ICancellableEvent;

/**
 * A status event that tells how far a task has come: a step out of a number of steps, the step's name and a
 * message to show.
 */
public interface IProgressEvent extends ICancellableEvent {

    String getEventName();

    String getProgressMessageToDisplay();

    int getCurrentIndex();

    int getMaxIndex();
}
