/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * monthFilterActionPerformed on the TinDateFilterOptions fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinDateFilterOptionsMonthFilterListener implements ActionListener
{

   TinDateFilterOptionsMonthFilterListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
	   owner.monthFilterActionPerformed(e);
   }

   final TinDateFilterOptions owner;
}
