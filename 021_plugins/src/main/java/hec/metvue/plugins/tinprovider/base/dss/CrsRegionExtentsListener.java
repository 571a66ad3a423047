/*
 * The static handleRegionExtents calls readExtentsFrom, which the source and custom extents
 * choices call as well.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleRegionExtents method.
 */
class CrsRegionExtentsListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsRegionExtentsListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleRegionExtents(panel, actionevent);
    }
}
