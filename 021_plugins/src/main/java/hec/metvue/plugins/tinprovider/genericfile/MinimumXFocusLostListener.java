/*
 * Only focusLost is overridden from FocusAdapter, so gaining focus is ignored. The stored panel,
 * fixed at construction, is passed with each event to the static handler.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.handleMinimumXFocusLost for the stored panel.
 */
class MinimumXFocusLostListener extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   MinimumXFocusLostListener( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.handleMinimumXFocusLost( this.panel, event );
   }
}
