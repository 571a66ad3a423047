/*
 * Routes each action event to the panel's onEdit, so the edit behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelEditListener implements ActionListener {
    
    final CustomTinCreationPanel panel;
    
    CustomTinCreationPanelEditListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onEdit( ae );
    }
}
