/*
 * Forwards every change event from the component it is registered on, unchanged, to
 * filterStateChanged on the TinDateFilterOptions given at construction.
 */
package hec.metvue.plugins.tinprovider.base.common;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TinDateFilterOptionsChangeListener implements ChangeListener
{

   TinDateFilterOptionsChangeListener(TinDateFilterOptions tindatefilteroptions)
   {
      owner = tindatefilteroptions;
   }

   @Override
   public void stateChanged(ChangeEvent e)
   {
      owner.filterStateChanged(e);
   }

   final TinDateFilterOptions owner;
}
