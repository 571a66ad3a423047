/*
 * On each browse-button event, the panel calls its browseDssFile method; this class holds only the
 * panel reference.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the DSS-file browse button's action events to the panel.
 */
class CrsDssFileBrowseListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsDssFileBrowseListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.dssFileBrowseActionPerformed(actionevent);
    }
}
