/*
 * Forwards selection changes to the panel's pathnameSelected, skipping events while the selection
 * is still adjusting, so dragging across many rows gives one call rather than one per step.
 */
package hec.dssgui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PathnamePanel$2
implements ListSelectionListener {
    final PathnamePanel panel;

    PathnamePanel$2(PathnamePanel pathnamePanel) {
        this.panel = pathnamePanel;
    }

    @Override
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (!listSelectionEvent.getValueIsAdjusting()) {
            this.panel.pathnameSelected();
        }
    }
}
