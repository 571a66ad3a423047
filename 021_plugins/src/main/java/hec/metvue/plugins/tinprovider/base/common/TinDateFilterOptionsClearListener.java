/*
 * Forwards every action event from the control it is registered on, unchanged, to
 * clearActionPerformed on the TinDateFilterOptions given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TinDateFilterOptionsClearListener implements ActionListener
{

   TinDateFilterOptionsClearListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
	   owner.clearActionPerformed(e);
   }

   final TinDateFilterOptions owner;
}
