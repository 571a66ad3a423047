/*
 * Extends FocusAdapter, so only focusLost is overridden and focus gain is ignored. The panel fixed
 * at construction is passed with each event to the static handler.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.handleMaximumXFocusLost for the stored
 * panel.
 */
class MaximumXFocusLostListener extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   MaximumXFocusLostListener( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.handleMaximumXFocusLost( this.panel, event );
   }
}
