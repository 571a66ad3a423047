/*
 * Recomputes the panel's warnings after every document change, whether insertion, removal or
 * attribute change, by calling updateWarnings; the event details are not read.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ProjectionWarningListener
  implements DocumentListener
{
  final ProjectionPanel panel;

  ProjectionWarningListener(ProjectionPanel projPan)
  {
    this.panel = projPan;
  }

  public void removeUpdate(DocumentEvent e) {
    panel.updateWarnings();
  }

  public void insertUpdate(DocumentEvent e)
  {
    panel.updateWarnings();
  }
  public void changedUpdate(DocumentEvent e) {
    panel.updateWarnings();
  }
}
