/*
 * Forwards each action event to the panel's projectionSourceActionPerformed handler, keeping only
 * the panel reference supplied at construction.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProjectionActionListenerA
  implements ActionListener
{
  final ProjectionPanel panel;

  ProjectionActionListenerA(ProjectionPanel projPan)
  {
    this.panel = projPan;
  }
  public void actionPerformed(ActionEvent evt) {
    panel.projectionSourceActionPerformed(evt);
  }
}
