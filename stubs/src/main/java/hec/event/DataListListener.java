// Stand-in for hec.event.DataListListener (HEC event library, not served by any registry).
package hec.event;

import java.util.EventListener;

/** Hears of changes to a data list. */
public interface DataListListener extends EventListener {
    void dataListChanged(DataListEvent e);
}
