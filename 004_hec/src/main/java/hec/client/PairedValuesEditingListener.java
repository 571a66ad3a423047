/*
 * Cell-editor listener for the paired values table: a finished edit triggers pairedValuesReplot on
 * the panel, and a cancelled edit is ignored.
 */
package hec.client;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

 class PairedValuesEditingListener implements CellEditorListener {

    final PairedValuesPanel panel;

    PairedValuesEditingListener(PairedValuesPanel aValue) {
        super();
        panel = aValue;
    }

    @Override
    public void editingStopped(ChangeEvent e) {
        panel.pairedValuesReplot();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }
  }
