/*
 * Routes each action event to the panel's onClear, so the clear behaviour lives in
 * CustomTinCreationPanel and this listener keeps only the panel reference.
 */
package hec.metvue.gui.dialogs.tineditors;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomTinCreationPanelClearListener implements ActionListener {
    
    final CustomTinCreationPanel panel;
    
    CustomTinCreationPanelClearListener( CustomTinCreationPanel panel ) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae ) {
        panel.onClear( ae );
    }

}
