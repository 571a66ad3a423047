package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes each action event and the panel given at construction on to ProjectionPanel.access$100,
 * adding no handling of its own.
 */
class ProjectionActionRelayB implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionRelayB( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      ProjectionPanel.access$100( this.panel, event );
   }
}
