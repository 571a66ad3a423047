package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends each action event and the panel given at construction to ProjectionPanel.access$300; it
 * adds no handling of its own.
 */
class ProjectionActionRelayD implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionRelayD( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      ProjectionPanel.access$300( this.panel, event );
   }
}
