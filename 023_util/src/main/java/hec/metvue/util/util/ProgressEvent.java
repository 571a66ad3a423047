package hec.metvue.util.util;

import hec.metvue.client.interfaces.ICancellableEvent;

/**
 * A progress status: the current index (percent) and the message to show; a listener may ask
 * for the task to be cancelled.
 */
public class ProgressEvent implements ICancellableEvent {

    private int currentIndex;
    private String progressMessageToDisplay = "";
    private boolean cancelled;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getProgressMessageToDisplay() {
        return progressMessageToDisplay;
    }

    public void setProgressMessageToDisplay(String message) {
        progressMessageToDisplay = message;
    }

    @Override
    public void requestCancel(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
