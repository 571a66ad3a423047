/*
 * Only focusLost is overridden from FocusAdapter, so gaining focus does nothing. The panel fixed
 * at construction goes with each event to the static handler.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.handleMinimumYFocusLost for the stored panel.
 */
class MinimumYFocusLostListener extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   MinimumYFocusLostListener( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.handleMinimumYFocusLost( this.panel, event );
   }
}
