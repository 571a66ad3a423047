/*
 * Mutable progress record for a multi-step computation: the computation sets the step name,
 * message, current index and maximum index, and listeners read them. A listener's cancel request
 * is only stored, so the computation must poll isCancelled between steps for it to have any
 * effect.
 */
package hec.metvue.util.util;

import hec.metvue.util.interfaces.IProgressEvent;

/**
 * The progress of a computation over TINs: the step (current index of the maximum index), its name and the
 * message to show. A listener may ask the computation to stop.
 */
public class TinComputationEvent implements IProgressEvent {

    private String eventName = "";
    private String progressMessageToDisplay = "";
    private int currentIndex;
    /**
     * Starts at 0, so set it before reporting steps. The fraction done is currentIndex / maxIndex,
     * for example 3 of 12 steps.
     */
    private int maxIndex;
    /**
     * Starts false; requestCancel(false) resets it.
     */
    private boolean cancelled;

    /** @param source the task that sends the event (the event keeps no reference to it) */
    public TinComputationEvent(Object source) {
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public String getProgressMessageToDisplay() {
        return progressMessageToDisplay;
    }

    public void setProgressMessageToDisplay(String message) {
        progressMessageToDisplay = message;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public int getMaxIndex() {
        return maxIndex;
    }

    public void setMaxIndex(int maxIndex) {
        this.maxIndex = maxIndex;
    }

    @Override
    public void requestCancel(boolean cancel) {
        // Sets the flag and nothing else, and it holds until the next call.
        cancelled = cancel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
