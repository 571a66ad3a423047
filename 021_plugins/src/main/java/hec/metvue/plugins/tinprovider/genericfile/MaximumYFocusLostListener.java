/*
 * Extends FocusAdapter, so only focusLost is overridden and gaining focus does nothing. The panel
 * given at construction goes with each event to the static handler.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.handleMaximumYFocusLost for the stored
 * panel.
 */
class MaximumYFocusLostListener extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   MaximumYFocusLostListener( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.handleMaximumYFocusLost( this.panel, event );
   }
}
