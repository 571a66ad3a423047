/*
 * Forwards each action event to handleAction on the ProjectionPanel given at construction, with no
 * handling of its own.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionActionHandler implements ActionListener {
   final ProjectionPanel panel;

   ProjectionActionHandler( ProjectionPanel panel ) {
      this.panel = panel;
   }

   public void actionPerformed( ActionEvent event ) {
      this.panel.handleAction( event );
   }
}
