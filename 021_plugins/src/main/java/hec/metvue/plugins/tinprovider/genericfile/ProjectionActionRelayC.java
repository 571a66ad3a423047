package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Relays each action event, with the panel supplied at construction, to
 * ProjectionPanel.access$200; it does nothing else with the event.
 */
class ProjectionActionRelayC implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionRelayC( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      ProjectionPanel.access$200( this.panel, event );
   }
}
