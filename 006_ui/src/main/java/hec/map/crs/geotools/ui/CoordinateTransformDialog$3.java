/*
 * Writes the CRS as WKT, or NULL when there is none, for result 0. It writes CANCELED for result 1
 * and nothing for any other id.
 */
package hec.map.crs.geotools.ui;

import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.ui.DialogListener;

// Listener that prints the dialog result to standard output
final class CoordinateTransformDialog$3 implements DialogListener{

    public void dialogActionPerformed(int id, CoordinateReferenceSystem crs) {

            switch(id) {
                case 0:
                    System.out.println(crs!=null?crs.toWKT():"NULL");
                    break;
                case 1:
                    System.out.println("CANCELED");
                    break;
            }
    }

}
