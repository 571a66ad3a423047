/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * removeAllActionPerformed on the TinSelectionMoverPanel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelRemoveAllListener implements ActionListener
{

   TinSelectionMoverPanelRemoveAllListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.removeAllActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
