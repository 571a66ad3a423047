/*
 * Forwards every action event it receives to loadCrsFromFile on the dialog given at construction,
 * without looking at the event itself.
 */
package hec.map.crs.geotools.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CoordinateTransformDialog$1 implements ActionListener {

    final CoordinateTransformDialog dialog;

    CoordinateTransformDialog$1(CoordinateTransformDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent event) {

        dialog.loadCrsFromFile();
    }
}
