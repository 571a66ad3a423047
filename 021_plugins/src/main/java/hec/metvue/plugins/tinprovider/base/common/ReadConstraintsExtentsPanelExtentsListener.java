/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * extentsActionPerformed on the ReadConstraintsExtentsPanel fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadConstraintsExtentsPanelExtentsListener implements ActionListener
{

   ReadConstraintsExtentsPanelExtentsListener(ReadConstraintsExtentsPanel readconstraintsextentspanel)
   {
      owner = readconstraintsextentspanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.extentsActionPerformed(e);
   }

   final ReadConstraintsExtentsPanel owner;
}
