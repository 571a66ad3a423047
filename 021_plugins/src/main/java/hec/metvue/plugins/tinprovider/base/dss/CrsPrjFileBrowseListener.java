/*
 * The panel's handler opens a chooser for .prj files, adds the file's WKT as a named custom
 * definition, and selects it.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the projection-file browse button's action events to the panel.
 */
class CrsPrjFileBrowseListener implements ActionListener {
    final DssGenericCRSProjectionPanel panel;

    CrsPrjFileBrowseListener(DssGenericCRSProjectionPanel dssgenericcrsprojectionpanel) {
        panel = dssgenericcrsprojectionpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        panel.prjFileBrowseActionPerformed(actionevent);
    }
}
