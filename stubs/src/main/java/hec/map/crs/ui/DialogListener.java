// Stand-in for hec.map.crs.ui.DialogListener (HEC map library, not served by any registry): hears the result of a coordinate system dialog.
package hec.map.crs.ui;

import hec.map.crs.CoordinateReferenceSystem;

/** Told how a coordinate system dialog closed: id 0 with the chosen system (OK), id 1 with null (Cancel). */
public interface DialogListener {
    void dialogActionPerformed(int id, CoordinateReferenceSystem crs);
}
