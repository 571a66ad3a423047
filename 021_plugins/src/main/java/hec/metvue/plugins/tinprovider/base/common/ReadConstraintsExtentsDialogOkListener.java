/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * okActionPerformed on the ReadConstraintsExtentsDialog fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsExtentsDialogOkListener implements ActionListener
{

   ReadConstraintsExtentsDialogOkListener(ReadConstraintsExtentsDialog readconstraintsextentsdialog)
   {
      owner = readconstraintsextentsdialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.okActionPerformed(e);
   }

   final ReadConstraintsExtentsDialog owner;
}
