/*
 * Lets Enter in the latitude of origin field recheck all four Albers angles: the panel, fixed at
 * construction, receives each event and revalidates every field.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends every event to the panel's origin-latitude handler, which must stay visible to this
 * package.
 */
class AlbersPanelOriginLatitudeForwarder implements ActionListener  {
    final AlbersEqualAreaPanel panel;
    AlbersPanelOriginLatitudeForwarder(AlbersEqualAreaPanel p) {
        panel = p;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        panel.originLatitudeActionPerformed(e);
    }
}
