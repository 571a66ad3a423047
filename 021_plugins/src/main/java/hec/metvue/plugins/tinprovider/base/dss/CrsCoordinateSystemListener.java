/*
 * Attaches to the CRS combo box; on each event the panel stores the chosen name as the settings'
 * WKT name and recomputes the warnings.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the CRS combo box's action events to the panel.
 */
class CrsCoordinateSystemListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsCoordinateSystemListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.crsComboActionPerformed(actionevent);
    }
}
