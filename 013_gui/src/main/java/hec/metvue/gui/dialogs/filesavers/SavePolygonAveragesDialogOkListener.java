/*
 * Attached to the OK button in the dialog's constructor. A click makes the panel set the chosen
 * attribute on every reader, then closes the dialog with OK_OPTION.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the save dialog's onOk and holds no state of its own.
 */
class SavePolygonAveragesDialogOkListener implements ActionListener
{
   final SavePolygonAveragesDialog dlg;

   SavePolygonAveragesDialogOkListener( SavePolygonAveragesDialog dlg )
   {
      super( );
      this.dlg = dlg;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      dlg.onOk( ae );
   }
}
