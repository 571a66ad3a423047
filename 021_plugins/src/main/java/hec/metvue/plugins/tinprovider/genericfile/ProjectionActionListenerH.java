/*
 * Relays every action event to the panel's loadProjectionActionPerformed method and holds no other
 * state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionActionListenerH
  implements ActionListener
{
  final ProjectionPanel panel;

  ProjectionActionListenerH(ProjectionPanel panel)
  {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent evt) {
    panel.loadProjectionActionPerformed(evt);
  }
}
