package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the DSS-file browse button's action events to the panel.
 */
class CrsActionListenerF implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsActionListenerF(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.dssFileBrowseActionPerformed(actionevent);
    }
}
