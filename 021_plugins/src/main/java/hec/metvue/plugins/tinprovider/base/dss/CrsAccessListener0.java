package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the panel through its static handleDssFilename method.
 */
class CrsAccessListener0 implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsAccessListener0(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        DssGenericCRSProjectionPanel.handleDssFilename(panel, actionevent);
    }
}
