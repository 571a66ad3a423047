/*
 * Relays every action event, unchanged, to method b of the DataFormatEditorDialog given at
 * construction, adding no logic of its own.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener2 implements ActionListener {

  DialogActionListener2(DataFormatEditorDialog dataFormatEditorDialog) {
    dialog = dataFormatEditorDialog;
  }

  public void actionPerformed(ActionEvent actionevent) {
    dialog.b(actionevent);
  }

  final DataFormatEditorDialog dialog;
}
