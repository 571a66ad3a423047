/*
 * Routes each action event to the panel's onBrowse, so the browse behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelBrowseListener implements ActionListener {
    
    final CustomTinCreationPanel panel;
    
    CustomTinCreationPanelBrowseListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onBrowse( ae );
    }

}
