/*
 * A Swing document listener whose three callbacks all call the panel's updateWarnings, so typing,
 * deleting and attribute changes all trigger the same recomputation.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Refreshes the warnings of DssGenericCRSProjectionPanel on every document change
 */
class CrsWarningsListener implements DocumentListener {
    /**
     * Panel whose warnings are refreshed; set once at construction.
     */
    final DssGenericCRSProjectionPanel panel;

    CrsWarningsListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        panel.updateWarnings();
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        panel.updateWarnings();
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
        panel.updateWarnings();
    }
}
