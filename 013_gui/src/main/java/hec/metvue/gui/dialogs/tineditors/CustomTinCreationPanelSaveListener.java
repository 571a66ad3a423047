/*
 * Routes each action event to the panel's onSave, so the save behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelSaveListener implements ActionListener {
    
    final CustomTinCreationPanel panel;
        
    CustomTinCreationPanelSaveListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onSave( ae );
    }

}
