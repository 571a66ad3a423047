/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * cancelActionPerformed on the ReadConstraintsExtentsDialog fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsExtentsDialogCancelListener implements ActionListener
{

   ReadConstraintsExtentsDialogCancelListener(ReadConstraintsExtentsDialog readconstraintsextentsdialog)
   {
      owner = readconstraintsextentsdialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.cancelActionPerformed(e);
   }

   final ReadConstraintsExtentsDialog owner;
}
