/*
 * Status object that a long task fills in and its listeners read: the task sets a percent and a
 * message, and a listener may call requestCancel, which the task learns of only by checking
 * isCancelled.
 */
package hec.metvue.util.util;

import hec.metvue.util.interfaces.IProgressEvent;

/**
 * A progress status: the current index (percent) and the message to show; a listener may ask
 * for the task to be cancelled.
 */
public class ProgressEvent implements IProgressEvent {

    /**
     * Starts at 0 and is read against a fixed maximum of 100, so 45 means 45 percent. No range is
     * enforced.
     */
    private int currentIndex;
    /**
     * Starts empty rather than null, but the setter stores whatever it is given, including null.
     */
    private String progressMessageToDisplay = "";
    private boolean cancelled;

    /** No step name: the message tells the step. */
    @Override
    public String getEventName() {
        return "";
    }

    /** The current index is a percent. */
    @Override
    public int getMaxIndex() {
        // Fixed at 100, so the index needs no separate maximum.
        return 100;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    @Override
    public String getProgressMessageToDisplay() {
        return progressMessageToDisplay;
    }

    public void setProgressMessageToDisplay(String message) {
        progressMessageToDisplay = message;
    }

    @Override
    public void requestCancel(boolean cancel) {
        // Only records the request and stops nothing itself. Passing false withdraws an earlier
        // request.
        cancelled = cancel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
