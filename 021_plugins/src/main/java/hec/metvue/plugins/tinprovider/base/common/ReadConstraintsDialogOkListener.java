/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * okActionPerformed on the ReadConstraintsDialog given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsDialogOkListener implements ActionListener
{

   ReadConstraintsDialogOkListener(ReadConstraintsDialog readconstraintsdialog)
   {
      owner = readconstraintsdialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.okActionPerformed(e);
   }

   final ReadConstraintsDialog owner;
}
