/*
 * The static handleHalfCellOffset calls readHalfCellOffset on the panel this listener was built
 * with.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleHalfCellOffset method.
 */
class CrsHalfCellOffsetListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsHalfCellOffsetListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleHalfCellOffset(panel, actionevent);
    }
}
