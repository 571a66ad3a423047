/*
 * Swaps the list in the time zone combo when one of the panel's two radio buttons fires, then
 * calls timeZoneComboAction in every case, including events from other sources.
 */
package hec.gui;

import java.awt.event.ActionEvent;

import javax.swing.DefaultComboBoxModel;

class TimeZoneRadioListener implements java.awt.event.ActionListener {
    final TimeZonePanel timeZonePanel;

    TimeZoneRadioListener(final TimeZonePanel a_panel) {
        this.timeZonePanel = a_panel;
    }

    public void actionPerformed(final ActionEvent evt) {
        if (evt.getSource() == this.timeZonePanel._intTzRadio) {
            // The international button shows only the standard-zone labels when
            // _onlyStandardTimeZones is set, and the full label list otherwise.
            if (this.timeZonePanel._onlyStandardTimeZones)
                this.timeZonePanel.timeZoneCombo.setModel(new DefaultComboBoxModel(this.timeZonePanel._stdTimeZonesLabels));
            else
                this.timeZonePanel.timeZoneCombo.setModel(new DefaultComboBoxModel(this.timeZonePanel.m_timeZonesLabels));
        } else if (evt.getSource() == this.timeZonePanel._usTzRadio) {
            this.timeZonePanel.timeZoneCombo.setModel(new DefaultComboBoxModel(TimeZonePanel.m_usTimeZones));
        }
        this.timeZonePanel.timeZoneComboAction();
    }
}
