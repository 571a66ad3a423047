/*
 * Passes each action event straight to eleventhActionPerformed on the SavePolygonAveragesPanel
 * supplied at construction, adding no logic or state of its own.
 */
package hec.metvue.gui.dialogs.filesavers;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SavePolygonAveragesPanelEleventhListener implements ActionListener
{
   final SavePolygonAveragesPanel panel;

   SavePolygonAveragesPanelEleventhListener( SavePolygonAveragesPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   public void actionPerformed( ActionEvent ae )
   {
      panel.eleventhActionPerformed( ae );
   }
}
