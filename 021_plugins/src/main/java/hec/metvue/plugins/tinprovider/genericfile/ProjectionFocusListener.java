/*
 * Extends FocusAdapter, so only focus loss is handled; each loss event goes to the panel's
 * projectionTextFocusLost, and focus gain does nothing.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class ProjectionFocusListener extends FocusAdapter
{
  final GenericFileProjectionPanel panel;

  ProjectionFocusListener(GenericFileProjectionPanel genericFileProjectionPanel)
  {
    this.panel = genericFileProjectionPanel;
  }
  public void focusLost(FocusEvent evt) {
    panel.projectionTextFocusLost(evt);
  }
}
