package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleRegionExtents method.
 */
class CrsAccessListener4 implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsAccessListener4(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleRegionExtents(panel, actionevent);
    }
}
