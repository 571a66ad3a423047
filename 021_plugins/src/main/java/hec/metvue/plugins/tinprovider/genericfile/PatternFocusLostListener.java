/*
 * Overrides only focusLost from FocusAdapter, so gaining focus is ignored. The panel stored at
 * construction is passed with each event to the static handler.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.handlePatternFocusLost for the stored panel.
 */
class PatternFocusLostListener extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   PatternFocusLostListener( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.handlePatternFocusLost( this.panel, event );
   }
}
