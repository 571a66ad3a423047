/*
 * Keeps a data object's id and lets it ignore changes for a while. While _ignoreModifiedEvents is
 * true, setModified(true) is dropped but setModified(false) still goes through, so an object can
 * always be marked as saved.
 */
package hec.model;

import hec.event.LockEvent;
import hec.lang.NamedType;

/**
 * The id, name, description and modified flag of a data object. A new object's id is -1 until the server stores it.
 */
public abstract class AbstractDataObject extends NamedType implements DataObject {
    private static final long serialVersionUID = 1L;
    private long _id = -1;
    /**
     * Transient, so a deserialized object always starts with changes counted.
     */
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

    /** Takes the values of ds: here its name and description. */
    @Override
    public void copyInto(DataStruct ds) {
        // Other kinds of DataStruct are ignored; a DataObject goes to the overload below.
        if (ds instanceof DataObject) {
            copyInto((DataObject) ds);
        }
    }

    /** Takes the name and description of obj. */
    public void copyInto(DataObject obj) {
        setName(obj.getName());
        setDescription(obj.getDescription());
    }

    /** Called when the object's write lock changes. */
    public void locked(LockEvent event) {
    }
}
