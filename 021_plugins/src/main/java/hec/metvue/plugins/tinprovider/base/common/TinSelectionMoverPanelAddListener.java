/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * addActionPerformed on the TinSelectionMoverPanel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelAddListener implements ActionListener
{

   TinSelectionMoverPanelAddListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.addActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
