package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * On focus loss, passes the constructor's panel and the event to ProjectionPanel.access$700; focus
 * gain is left as FocusAdapter's no-op.
 */
class ProjectionFocusLostA extends FocusAdapter {
   final ProjectionPanel panel;

   ProjectionFocusLostA( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void focusLost( FocusEvent event ) {
      ProjectionPanel.access$700( this.panel, event );
   }
}
