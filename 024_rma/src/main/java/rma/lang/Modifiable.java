package rma.lang;

/**
 * An object that tracks whether the user has changed it since it was last saved or cleared.
 */
public interface Modifiable {

    /**
     * @return true when the object holds changes not yet saved.
     */
    boolean isModified();

    /**
     * Marks the object as changed or unchanged.
     * @param modified the new state
     */
    void setModified(boolean modified);
}
