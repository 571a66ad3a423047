/*
 * Hides the computation point layer report when the bound control fires its action, by making the
 * report invisible.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CompPointLayerCloseListener implements ActionListener
{
    final AbstractCompPointLayerReport report;

    CompPointLayerCloseListener(AbstractCompPointLayerReport report)
    {
        this.report = report;
    }

    public void actionPerformed(ActionEvent ae)
    {
        report.setVisible(false);
    }
}
