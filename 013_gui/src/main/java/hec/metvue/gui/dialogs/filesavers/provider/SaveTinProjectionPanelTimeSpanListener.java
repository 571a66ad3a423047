/*
 * Passes only property changes named timespaninfochanged, matched case-sensitively, to the
 * SaveTinProjectionPanel's onTimeSpanInfoChanged handler; events with any other name are ignored.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SaveTinProjectionPanelTimeSpanListener implements PropertyChangeListener
{

  final private SaveTinProjectionPanel panel;

  SaveTinProjectionPanelTimeSpanListener(SaveTinProjectionPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("timespaninfochanged"))
    {
      panel.onTimeSpanInfoChanged();
    }
  }

}
