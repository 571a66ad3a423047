/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * addAllActionPerformed on the TinSelectionMoverPanel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelAddAllListener implements ActionListener
{

   TinSelectionMoverPanelAddAllListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.addAllActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
