/*
 * Opens the field's chooser dialog on a double click, but only while the field's enableTool flag
 * is set; single clicks do nothing.
 */
package hec.gui;

import java.awt.event.MouseEvent;

class TimeZoneFieldMouseAdapter extends java.awt.event.MouseAdapter {
    final TimeZoneField timeZoneField;

    TimeZoneFieldMouseAdapter(final TimeZoneField a_timeZoneField) {
        this.timeZoneField = a_timeZoneField;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if ((evt.getClickCount() == 2) && (this.timeZoneField.enableTool)) {
            this.timeZoneField.displayChooserDialog();
        }
    }
}
