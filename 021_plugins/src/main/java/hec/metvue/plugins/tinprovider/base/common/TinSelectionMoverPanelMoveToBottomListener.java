/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * moveToBottomActionPerformed on the TinSelectionMoverPanel fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinSelectionMoverPanelMoveToBottomListener implements ActionListener
{

   TinSelectionMoverPanelMoveToBottomListener(TinSelectionMoverPanel tinselectionmoverpanel)
   {
      owner = tinselectionmoverpanel;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      owner.moveToBottomActionPerformed(e);
   }

   final TinSelectionMoverPanel owner;
}
