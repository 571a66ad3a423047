package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * When focus is lost, passes the stored panel and event to ProjectionPanel.access$600; focus gain
 * remains FocusAdapter's no-op.
 */
class ProjectionFocusLostE extends FocusAdapter {
   final ProjectionPanel panel;

   ProjectionFocusLostE( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      ProjectionPanel.access$600( this.panel, event );
   }
}
