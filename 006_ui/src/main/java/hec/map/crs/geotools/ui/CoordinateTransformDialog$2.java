/*
 * Handles the dialog's OK and Cancel commands, chosen by the event id. On OK it wraps the panel's
 * CRS in a CoordinateReferenceSystemImpl, passes it to the listener with result 0, then clears the
 * canceled flag and hides the dialog. On Cancel it sets the flag, reports result 1 with no CRS and
 * hides the dialog. Any other id does nothing.
 */
package hec.map.crs.geotools.ui;

import hec.map.crs.geotools.CoordinateReferenceSystemImpl;
import hec.map.crs.ui.DialogListener;

import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.opengis.referencing.crs.CoordinateReferenceSystem;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;
import rma.util.RMAIO;

class CoordinateTransformDialog$2 implements ButtonCmdPanelListener {

   
   // Notified with the dialog result. It reports to the object that created
   // the dialog, not back to the panel.
   final DialogListener listener;
   final CoordinateTransformDialog dialog; 
    
    CoordinateTransformDialog$2(CoordinateTransformDialog dialog,
                                DialogListener listener) {

        super();
        this.dialog = dialog;
        this.listener = listener;
    }

    public void buttonCmdActionPerformed(ActionEvent event) {

        int id = event.getID();

        if (id == ButtonCmdPanel.OK_BUTTON) {
            // With no listener the panel is never read, so no conversion error can keep the dialog
            // from closing.
            if (listener != null) {
                try {
                    hec.map.crs.CoordinateReferenceSystem crs = null;
                    CoordinateReferenceSystem coordref = dialog.ctPanel.getCoordinateInfo();
                    // A null panel result reaches the listener as a null CRS rather than being
                    // treated as an error.
                    if(coordref!=null)
                        crs = new CoordinateReferenceSystemImpl(coordref);
                    // 0 = OK result
                    listener.dialogActionPerformed(0, crs);

                }
                catch(CoordinateTransformException ex) {
                    Logger.getLogger(CoordinateTransformDialog.class.getName()).log(Level.SEVERE, null, ex);
                     RMAIO.postError(dialog, ex.getMessage());
                     // Returning here leaves _canceled and visibility unchanged, so the dialog
                     // stays open for the user to correct the input.
                     return;
                }
            }
            
          dialog._canceled = false;
          dialog.setVisible(false);
        } else if (id == ButtonCmdPanel.CANCEL_BUTTON) {
            // The flag is set before the listener is notified, so it already reads true while the
            // listener runs.
            dialog._canceled = true;
            if (listener != null) {
                // 1 = Cancel result
                listener.dialogActionPerformed(1, null);
            }
            dialog.setVisible(false);
        }
    }
}
