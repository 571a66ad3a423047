package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards each action event, with the panel passed at construction, to ProjectionPanel.access$400
 * and adds no handling of its own.
 */
class ProjectionActionRelayE implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionRelayE( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      ProjectionPanel.access$400( this.panel, event );
   }
}
