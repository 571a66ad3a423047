/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * cancelActionPerformed on the ReadConstraintsDialog fixed at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsDialogCancelListener implements ActionListener
{

   ReadConstraintsDialogCancelListener(ReadConstraintsDialog readconstraintsdialog)
   {
      owner = readconstraintsdialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.cancelActionPerformed(e);
   }

   final ReadConstraintsDialog owner;
}
