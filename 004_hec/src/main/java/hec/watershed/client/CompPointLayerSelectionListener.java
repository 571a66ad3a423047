/*
 * Relays every list selection change to the report's onSelectionChanged, including intermediate
 * adjusting events, because getValueIsAdjusting is never checked.
 */
package hec.watershed.client;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class CompPointLayerSelectionListener implements ListSelectionListener
{
    final AbstractCompPointLayerReport report;

    CompPointLayerSelectionListener(AbstractCompPointLayerReport report)
    {
        this.report = report;
    }

    public void valueChanged(ListSelectionEvent lse)
    {
        report.onSelectionChanged();
    }
}
