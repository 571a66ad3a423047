/*
 * Passes only property changes named timespaninfochanged, matched case-sensitively, to the
 * SaveTinPanel's onTimeSpanInfoChanged handler; events with any other name are ignored.
 */
package hec.metvue.gui.dialogs.filesavers.provider;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SaveTinPanelTimeSpanListener implements PropertyChangeListener
{

  final private SaveTinPanel panel;

  SaveTinPanelTimeSpanListener(SaveTinPanel panel)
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
