/*
 * On each custom-extents event, the panel calls readExtentsFrom, the same method the source and
 * region choices use.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the custom-extents selection's action events to the panel.
 */
class CrsCustomExtentsListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsCustomExtentsListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.customExtentsActionPerformed(actionevent);
    }
}
