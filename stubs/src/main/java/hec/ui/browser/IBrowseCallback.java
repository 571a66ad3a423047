// Stand-in for hec.ui.browser.IBrowseCallback (HEC user-interface library, not served by any registry): hears what a data browser selected.
package hec.ui.browser;

import java.util.Vector;

/** Told of the records chosen in a browser (each an hec.heclib.dss.IDataReference). */
public interface IBrowseCallback {
    /** The records are added to what the caller holds. */
    void addPathnames(Vector pathnames);

    /** The records take the place of what the caller holds. */
    void replacePathnames(Vector pathnames);
}
