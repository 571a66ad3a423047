/*
 * Hands each action event to StandardHydrologicGridPanel.cellSizeActionPerformed with the same
 * event, so the panel handles it in its own method.
 */
package hec.metvue.gui.dialogs.coordsystems;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HydrologicGridPanelActionForwarder implements ActionListener {
    
    final StandardHydrologicGridPanel panel;
    
    HydrologicGridPanelActionForwarder(StandardHydrologicGridPanel p) {
         panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.cellSizeActionPerformed(e);
    }
     
}
