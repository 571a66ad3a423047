/*
 * Adapts Swing action events for a DataFormatEditorDialog: each event goes, with the dialog stored
 * at construction, to the static DataFormatEditorDialog.access$000.
 */
package hec.metvue.ioprovider.multidataformat.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener1 implements ActionListener {

  DialogActionListener1(DataFormatEditorDialog dataFormatEditorDialog) {
    dialog = dataFormatEditorDialog;
  }

  public void actionPerformed(ActionEvent actionevent) {
    DataFormatEditorDialog.access$000(dialog, actionevent);
  }

  final DataFormatEditorDialog dialog;
}
