package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, hands the constructor's panel and the event to ProjectionPanel.access$800; focus
 * gain does nothing, as in FocusAdapter.
 */
class ProjectionFocusLostB extends FocusAdapter {
   final ProjectionPanel panel;

   ProjectionFocusLostB( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      ProjectionPanel.access$800( this.panel, event );
   }
}
