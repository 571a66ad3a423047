/*
 * Attached to the Cancel button in the dialog's constructor. A click closes the dialog with the
 * readers unchanged and the exit option still CANCEL_OPTION.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the save dialog's onCancel and holds no state of its own.
 */
class SavePolygonAveragesDialogCancelListener implements ActionListener
{
   final SavePolygonAveragesDialog dlg;

   SavePolygonAveragesDialogCancelListener( SavePolygonAveragesDialog dlg )
   {
      super( );
      this.dlg = dlg;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      dlg.onCancel( ae );
   }
}
