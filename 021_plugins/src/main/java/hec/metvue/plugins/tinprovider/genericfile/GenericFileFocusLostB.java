package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the event to GenericFileProjectionPanel.access$900 for the stored panel.
 */
class GenericFileFocusLostB extends FocusAdapter {
   final GenericFileProjectionPanel panel;

   GenericFileFocusLostB( GenericFileProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      GenericFileProjectionPanel.access$900( this.panel, event );
   }
}
