/*
 * Passes an action event to the report's computation point table, so that table runs its data
 * export.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompPointLayerExportListener implements ActionListener
{
    final AbstractCompPointLayerReport report;

    CompPointLayerExportListener(AbstractCompPointLayerReport report)
    {
        this.report = report;
    }

    public void actionPerformed(ActionEvent ae)
    {
        report.cpTable.exportData();
    }

}
