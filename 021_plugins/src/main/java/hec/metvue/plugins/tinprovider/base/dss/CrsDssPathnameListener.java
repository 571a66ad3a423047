/*
 * The static handleDssPathname calls readDssPathname, the same method the pathname field calls
 * when it loses focus.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleDssPathname method.
 */
class CrsDssPathnameListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsDssPathnameListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleDssPathname(panel, actionevent);
    }
}
