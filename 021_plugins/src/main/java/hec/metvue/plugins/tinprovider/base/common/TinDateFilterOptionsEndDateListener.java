/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * endDateActionPerformed on the TinDateFilterOptions given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinDateFilterOptionsEndDateListener implements ActionListener
{

   TinDateFilterOptionsEndDateListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
	   owner.endDateActionPerformed(e);
   }

   final TinDateFilterOptions owner;
}
