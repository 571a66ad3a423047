/*
 * The static handleRoundExtents calls readRoundExtents on the panel this listener was built with.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleRoundExtents method.
 */
class CrsRoundExtentsListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsRoundExtentsListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleRoundExtents(panel, actionevent);
    }
}
