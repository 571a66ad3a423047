// Stand-in for hec.event.DataListEvent (HEC event library, not served by any registry): a data list changed.
package hec.event;

import java.util.EventObject;

/** Tells that objects were added to, changed in or removed from a data list. */
public class DataListEvent extends EventObject {
    public DataListEvent(Object list) {
        super(list);
    }
}
