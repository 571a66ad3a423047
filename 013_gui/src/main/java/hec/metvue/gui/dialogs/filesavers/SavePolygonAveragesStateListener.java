/*
 * Relays each change event, unchanged, to panelStateChanged on the SavePolygonAveragesPanel given
 * at construction, so the panel handles the state change itself.
 */
package hec.metvue.gui.dialogs.filesavers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SavePolygonAveragesStateListener implements ChangeListener
{
   final SavePolygonAveragesPanel panel;

   SavePolygonAveragesStateListener( SavePolygonAveragesPanel panel )
   {
      super( );
      this.panel = panel;
   }

   @Override
   public void stateChanged( ChangeEvent ce )
   {
      panel.panelStateChanged( ce );
   }
}
