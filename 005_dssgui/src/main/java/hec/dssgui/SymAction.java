/*
 * Routes button clicks from a PairedDataEntry to its handlers by comparing the event source by
 * identity with the frame's Save, Cancel and Plot buttons; clicks from any other source are
 * ignored.
 */
package hec.dssgui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymAction implements ActionListener {
final PairedDataEntry entry;
SymAction(PairedDataEntry entry) {
  this.entry=entry;
}
    public void actionPerformed(ActionEvent event) {
        //Save and Close button
        Object source = event.getSource();
        if (source == entry.saveButton) {
            entry.saveAndClose(event);
        }//Cancel Button
        else if (source == entry.CancelButton) {
            entry.cancelAndClose(event);
        }//Plot Button
        else if (source == entry.plotButton) {
            entry._pairedDataPanel.onPlotClicked(event);
        }
    }
}
