package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, forwards the stored panel and event to ProjectionPanel.access$1100; focus gain
 * stays FocusAdapter's empty default.
 */
class ProjectionFocusLostD extends FocusAdapter {
   final ProjectionPanel panel;

   ProjectionFocusLostD( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      ProjectionPanel.access$1100( this.panel, event );
   }
}
