/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * hourFilterActionPerformed on the TinDateFilterOptions fixed at construction time.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinDateFilterOptionsHourFilterListener implements ActionListener
{

   TinDateFilterOptionsHourFilterListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
	   owner.hourFilterActionPerformed(e);
   }

   final TinDateFilterOptions owner;
}
