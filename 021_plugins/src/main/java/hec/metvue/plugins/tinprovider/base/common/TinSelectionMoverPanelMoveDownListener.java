/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * moveDownActionPerformed on the TinSelectionMoverPanel given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelMoveDownListener implements ActionListener
{

   TinSelectionMoverPanelMoveDownListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.moveDownActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
