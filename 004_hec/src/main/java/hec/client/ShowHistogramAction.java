/*
 * Menu-item handler that OutputDialogPair puts in its scalar dialog's View menu; it asks the pair
 * to show the histogram dialog.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowHistogramAction implements ActionListener {

    final OutputDialogPair owner;

    ShowHistogramAction(OutputDialogPair aValue) {
        super();
        owner = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showHistogram();
    }
  }
