/*
 * When the given panel is the source of a window-closing event, calls its closePanel; events from
 * any other window are ignored.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class MoverPanelWindowAdapter extends java.awt.event.WindowAdapter {
    final MoverPanel moverPanel;

    MoverPanelWindowAdapter(final MoverPanel a_d) {
        this.moverPanel = a_d;
    }

    @Override
    public void windowClosing(WindowEvent we) {
        if (we.getSource() == this.moverPanel) {
            this.moverPanel.closePanel();
        }
    }
}
