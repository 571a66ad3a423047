/*
 * Enables the properties panel's edit and delete buttons only when the selected property is not
 * protected. The check runs once the list selection has settled.
 */
package com.ixnebex.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PropertyListSelectionListener
        implements ListSelectionListener {
    final SystemPropertiesPanel panel;

    PropertyListSelectionListener(SystemPropertiesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void valueChanged(ListSelectionEvent ae) {
        // Events fired while the selection is still changing, such as during a drag, are skipped
        // so the buttons are updated once.
        if (ae.getValueIsAdjusting()) {
            return;
        }
        // getSelectedValue gives null when nothing is selected, and that null is what is passed to
        // the protection check.
        String val = (String) this.panel._propertiesList.getSelectedValue();
        boolean enableButtons = !this.panel.isProtectedProperty(val);
        this.panel._editButton.setEnabled(enableButtons);
        this.panel._delButton.setEnabled(enableButtons);
    }
}
