/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * startDateActionPerformed on the TinDateFilterOptions fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinDateFilterOptionsStartDateListener implements ActionListener
{

   TinDateFilterOptionsStartDateListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
	   owner.startDateActionPerformed(e);
   }

   final TinDateFilterOptions owner;
}
