/*
 * Maps button panel commands on the computation point layer report to hiding the report, choosing
 * by the event id.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class CompPointLayerReportButtonListener implements ButtonCmdPanelListener
{
    final AbstractCompPointLayerReport report;

    CompPointLayerReportButtonListener(AbstractCompPointLayerReport report)
    {
        this.report = report;
    }

    public void buttonCmdActionPerformed(ActionEvent e)
    {
        // Both handled ids, 256 and 4, end by hiding the report; any other id leaves the report as
        // it is.
        switch (e.getID())
        {
            case 256:
                if (report.isModified());
                report.setVisible(false);
                break;
            case 4:
                report.setVisible(false);
                break;
        }

    }
}
