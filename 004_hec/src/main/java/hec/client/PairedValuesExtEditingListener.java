package hec.client;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A listener for the completion of an editing event on the paired data table.
 */
 class PairedValuesExtEditingListener implements CellEditorListener {

    final PairedValuesExtPanel panel;

    PairedValuesExtEditingListener(PairedValuesExtPanel aValue) {
        super();
        panel = aValue;
    }

    /**
     * Only a finished edit is reported to the panel. A cancelled edit leaves the value unchanged
     * and is ignored.
     */
    @Override
    public void editingStopped(ChangeEvent e) {
        panel.pairedValuesEdited();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
    }
  }
