/*
 * Passes each action event straight to eighteenthActionPerformed on the SavePolygonAveragesPanel
 * supplied at construction, adding no logic or state of its own.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePolygonAveragesPanelEighteenthListener implements ActionListener
{
   final SavePolygonAveragesPanel panel;

   SavePolygonAveragesPanelEighteenthListener( SavePolygonAveragesPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      panel.eighteenthActionPerformed( ae );
   }
}
