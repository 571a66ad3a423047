/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * removeActionPerformed on the TinSelectionMoverPanel fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelRemoveListener implements ActionListener
{

   TinSelectionMoverPanelRemoveListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.removeActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
