package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.access$800 for the stored panel.
 */
class GenericFileFocusLostA extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   GenericFileFocusLostA( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.access$800( this.panel, event );
   }
}
