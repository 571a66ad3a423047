/*
 * Relays every action event, unchanged, to method c of the DataFormatEditorDialog given at
 * construction, adding no logic of its own.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener3 implements ActionListener {

  DialogActionListener3(DataFormatEditorDialog dataFormatEditorDialog) {
    dialog = dataFormatEditorDialog;
  }

  public void actionPerformed(ActionEvent actionevent) {
    dialog.c(actionevent);
  }

  final DataFormatEditorDialog dialog;
}
