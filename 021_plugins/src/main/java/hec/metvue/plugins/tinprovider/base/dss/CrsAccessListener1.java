package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleDssPathname method.
 */
class CrsAccessListener1 implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsAccessListener1(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleDssPathname(panel, actionevent);
    }
}
