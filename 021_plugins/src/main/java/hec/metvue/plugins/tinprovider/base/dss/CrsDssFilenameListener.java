/*
 * The static handleDssFilename on the panel calls readDssFilename on the panel it is given.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleDssFilename method.
 */
class CrsDssFilenameListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsDssFilenameListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleDssFilename(panel, actionevent);
    }
}
