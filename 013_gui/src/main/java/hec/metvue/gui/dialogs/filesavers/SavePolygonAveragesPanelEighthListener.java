/*
 * Passes each action event straight to eighthActionPerformed on the SavePolygonAveragesPanel
 * supplied at construction, adding no logic or state of its own.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePolygonAveragesPanelEighthListener implements ActionListener
{
   final SavePolygonAveragesPanel panel;

   SavePolygonAveragesPanelEighthListener( SavePolygonAveragesPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      panel.eighthActionPerformed( ae );
   }
}
