package hec.model;

import hec.event.LockEvent;
import hec.lang.NamedType;

/**
 * The id, name, description and modified flag of a data object. A new object's id is -1 until the server stores it.
 */
public abstract class AbstractDataObject extends NamedType implements DataObject {
    private static final long serialVersionUID = 1L;
    private long _id = -1;
    private transient boolean _ignoreModifiedEvents;

    @Override
    public long getId() {
        return _id;
    }

    @Override
    public void setId(long id) {
        _id = id;
    }

    /** While true, changes do not mark the object modified. */
    public void setIgnoreModifiedEvents(boolean ignore) {
        _ignoreModifiedEvents = ignore;
    }

    @Override
    public void setModified(boolean modified) {
        if (!_ignoreModifiedEvents || !modified) {
            super.setModified(modified);
        }
    }

    /** Copies the name and description into ds. */
    @Override
    public void copyInto(DataStruct ds) {
        if (ds instanceof DataObject) {
            ((DataObject) ds).setName(getName());
            ((DataObject) ds).setDescription(getDescription());
        }
    }

    /** Called when the object's write lock changes. */
    public void locked(LockEvent event) {
    }
}
