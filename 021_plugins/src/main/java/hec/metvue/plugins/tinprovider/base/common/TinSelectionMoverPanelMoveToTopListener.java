/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * moveToTopActionPerformed on the TinSelectionMoverPanel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelMoveToTopListener implements ActionListener
{

   TinSelectionMoverPanelMoveToTopListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.moveToTopActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
