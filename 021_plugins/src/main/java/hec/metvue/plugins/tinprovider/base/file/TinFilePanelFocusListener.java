package hec.metvue.plugins.tinprovider.base.file;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Runs the panel's handleExtentsFocusLost handler only when focus leaves the component.
 */
class TinFilePanelFocusListener extends FocusAdapter {
    final TinFileProjectionPanel panel;

    TinFilePanelFocusListener(TinFileProjectionPanel tinfileprojectionpanel) {
        panel = tinfileprojectionpanel;
    }

    @Override
    public void focusLost(FocusEvent focusevent) {
        TinFileProjectionPanel.handleExtentsFocusLost(panel, focusevent);
    }
}
