// Stand-in for hec.event.LockEvent (HEC event library, not served by any registry): a data object's lock changed.
package hec.event;

import java.util.EventObject;

/** Tells that the write lock of a data object was taken or given up. */
public class LockEvent extends EventObject {
    private final boolean _locked;

    public LockEvent(Object source, boolean locked) {
        super(source);
        _locked = locked;
    }

    public boolean isLocked() {
        return _locked;
    }
}
