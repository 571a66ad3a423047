/*
 * Calls Gage2TinPanel.dssPathnameCompleted whenever the component it is registered on loses focus;
 * focus-gained events fall to FocusAdapter's empty default.
 */
package hec.metvue.base.tin.spatialUtil.dialogs;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelFocusLostRelay extends FocusAdapter {

    final Gage2TinPanel panel;

    PanelFocusLostRelay(Gage2TinPanel panel) {
        this.panel = panel;
    }

    @Override
    public void focusLost(FocusEvent e) {
        panel.dssPathnameCompleted(e);
    }
}
