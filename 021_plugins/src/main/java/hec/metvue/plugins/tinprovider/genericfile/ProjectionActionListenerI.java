/*
 * Passes each action event to the panel's clearProjectionActionPerformed method and holds no other
 * state.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionActionListenerI
  implements ActionListener
{
  final ProjectionPanel panel;

  ProjectionActionListenerI(ProjectionPanel panel)
  {
    this.panel = panel;
  }
  public void actionPerformed(ActionEvent evt) {
    panel.clearProjectionActionPerformed(evt);
  }
}
