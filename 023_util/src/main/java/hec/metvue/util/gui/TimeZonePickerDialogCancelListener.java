/*
 * Connects a control's action events to TimeZonePickerDialog's cancel handling, holding one final
 * reference to the dialog that is set at construction and never changed.
 */
package hec.metvue.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes every action event to the dialog's handleCancel unchanged and keeps no state of its
 * own.
 */
class TimeZonePickerDialogCancelListener
        implements ActionListener {

    final TimeZonePickerDialog dialog;

    TimeZonePickerDialogCancelListener(TimeZonePickerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent evt) {
        this.dialog.handleCancel(evt);
    }
}
