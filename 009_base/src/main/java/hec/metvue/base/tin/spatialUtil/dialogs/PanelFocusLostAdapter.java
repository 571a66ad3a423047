/*
 * Calls Gage2TinPanel.spacingCompleted whenever the component it is registered on loses focus;
 * focus-gained events fall to FocusAdapter's empty default.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelFocusLostAdapter extends FocusAdapter {

    final Gage2TinPanel panel;

    PanelFocusLostAdapter(Gage2TinPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        panel.spacingCompleted(e);
    }
}
