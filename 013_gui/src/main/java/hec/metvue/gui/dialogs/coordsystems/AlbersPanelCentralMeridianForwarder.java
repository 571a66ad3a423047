/*
 * Lets Enter in the central meridian field recheck all four Albers angles: the panel, fixed at
 * construction, receives each event and revalidates every field.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's central-meridian handler, which must stay visible to this
 * package.
 */
class AlbersPanelCentralMeridianForwarder implements ActionListener  {
    final AlbersEqualAreaPanel panel;
    AlbersPanelCentralMeridianForwarder(AlbersEqualAreaPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.centralMeridianActionPerformed(e);
    }
}
