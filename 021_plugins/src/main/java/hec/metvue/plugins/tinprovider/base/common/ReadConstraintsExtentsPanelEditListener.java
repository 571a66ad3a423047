/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * editActionPerformed on the ReadConstraintsExtentsPanel fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsExtentsPanelEditListener implements ActionListener
{

   ReadConstraintsExtentsPanelEditListener(ReadConstraintsExtentsPanel readconstraintsextentspanel)
   {
      owner = readconstraintsextentspanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.editActionPerformed(e);
   }

   final ReadConstraintsExtentsPanel owner;
}
