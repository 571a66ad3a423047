/*
 * Passes an action event to the report's computation point table, so that table prints its data
 * while the report stays open.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompPointLayerPrintListener implements ActionListener
{
    final AbstractCompPointLayerReport report;

    CompPointLayerPrintListener(AbstractCompPointLayerReport report)
    {
        this.report = report;
    }

    public void actionPerformed(ActionEvent ae)
    {
        report.cpTable.printData();
    }

}
