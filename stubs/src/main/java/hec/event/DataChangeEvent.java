// Stand-in for hec.event.DataChangeEvent (HEC event library, not served by any registry): data an object depends on changed.
package hec.event;

import java.util.EventObject;

/** Tells that a data object changed. */
public class DataChangeEvent extends EventObject {
    public DataChangeEvent(Object source) {
        super(source);
    }
}
