package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleRoundExtents method.
 */
class CrsAccessListener3 implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsAccessListener3(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleRoundExtents(panel, actionevent);
    }
}
