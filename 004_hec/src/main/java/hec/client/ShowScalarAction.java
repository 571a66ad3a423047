/*
 * Menu-item handler that OutputDialogPair puts in its histogram dialog's View menu; it asks the
 * pair to show the scalar dialog.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowScalarAction implements ActionListener {

    final OutputDialogPair owner;

    ShowScalarAction(OutputDialogPair aValue) {
        super();
        owner = aValue;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.showScalar();
    }
  }
