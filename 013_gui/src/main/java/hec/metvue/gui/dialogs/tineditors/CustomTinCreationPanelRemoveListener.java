/*
 * Routes each action event to the panel's onRemove, so the remove behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelRemoveListener implements ActionListener {

    final CustomTinCreationPanel panel;
    
    CustomTinCreationPanelRemoveListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onRemove( ae );
    }
}
