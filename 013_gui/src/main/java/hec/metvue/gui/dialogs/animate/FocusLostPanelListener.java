/*
 * Forwards each focus-lost event from the image filename pattern field to AnimateOptionsPanel,
 * which then recomputes the sample filename.
 */
package hec.metvue.gui.dialogs.animate;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusLostPanelListener extends FocusAdapter {
    final AnimateOptionsPanel panel;

    FocusLostPanelListener(AnimateOptionsPanel aThis) {
        panel = aThis;
    }

    @Override
    public void focusLost(FocusEvent evt) {
        panel.onFilenameFocusLost(evt);
    }
}
