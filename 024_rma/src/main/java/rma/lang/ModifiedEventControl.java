package rma.lang;

/**
 * A modifiable component that may pass its modified events up to the components that hold it.
 */
public interface ModifiedEventControl {

    /**
     * @return true when a change of this component marks its parents modified too.
     */
    boolean forwardModifiedEvents();

    /**
     * Sets whether changes are passed up to the parents.
     * @param forward true to pass them on
     */
    void setFowardModifiedEvents(boolean forward);
}
