/*
 * Relays every item event, whether selecting or deselecting, to the impact area location panel's
 * onSelectionChanged handler.
 */
package hec.watershed.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ImpactAreaPanelSelectionListener implements ItemListener
{
    final ImpactAreaLocationPanel panel;

    ImpactAreaPanelSelectionListener(ImpactAreaLocationPanel panel)
    {
        this.panel = panel;
    }

    public void itemStateChanged(ItemEvent e)
    {
        panel.onSelectionChanged();
    }
}
