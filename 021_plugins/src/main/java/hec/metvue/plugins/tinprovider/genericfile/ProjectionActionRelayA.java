package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, with the panel given at construction, to ProjectionPanel.access$000;
 * it adds no handling of its own.
 */
class ProjectionActionRelayA implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionRelayA( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      ProjectionPanel.access$000( this.panel, event );
   }
}
