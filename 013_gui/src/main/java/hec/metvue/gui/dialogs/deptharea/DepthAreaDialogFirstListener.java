/*
 * Forwards every action event, unchanged, to firstActionPerformed on the DepthAreaDurationDialog
 * given at construction; the listener keeps no other state.
 */
package hec.metvue.gui.dialogs.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthAreaDialogFirstListener implements ActionListener
{
   final DepthAreaDurationDialog dialog;

   DepthAreaDialogFirstListener( DepthAreaDurationDialog dialog )
   {
      super( );
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      dialog.firstActionPerformed( ae );
   }
}
