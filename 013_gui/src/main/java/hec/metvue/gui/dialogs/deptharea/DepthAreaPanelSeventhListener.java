/*
 * Forwards every action event, unchanged, to seventhActionPerformed on the DepthAreaDurationPanel
 * passed to the constructor, with no state of its own.
 */
package hec.metvue.gui.dialogs.deptharea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DepthAreaPanelSeventhListener implements ActionListener
{
   final DepthAreaDurationPanel panel;

   DepthAreaPanelSeventhListener( DepthAreaDurationPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      panel.seventhActionPerformed( ae );
   }
}
