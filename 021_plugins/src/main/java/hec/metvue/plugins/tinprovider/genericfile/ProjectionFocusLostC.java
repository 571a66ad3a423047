package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When focus is lost, calls ProjectionPanel.access$900 with the stored panel and the event; focus
 * gain keeps FocusAdapter's empty handler.
 */
class ProjectionFocusLostC extends FocusAdapter {
   final ProjectionPanel panel;

   ProjectionFocusLostC( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      ProjectionPanel.access$900( this.panel, event );
   }
}
