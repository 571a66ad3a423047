/*
 * On each source-extents event, the panel calls readExtentsFrom, which the region and custom
 * choices share.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the source-extents selection's action events to the panel.
 */
class CrsSourceExtentsListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsSourceExtentsListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.sourceExtentsActionPerformed(actionevent);
    }
}
