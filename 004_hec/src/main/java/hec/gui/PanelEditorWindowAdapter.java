/*
 * Forwards every window-closing event to the editor's own windowClosing method, without checking
 * which window sent it.
 */
package hec.gui;

import java.awt.event.WindowEvent;

class PanelEditorWindowAdapter extends java.awt.event.WindowAdapter {
    final PanelEditor editor;

    PanelEditorWindowAdapter(final PanelEditor a_ed) {
        this.editor = a_ed;
    }

    @Override
    public void windowClosing(WindowEvent symEvent) {
        this.editor.windowClosing();
    }
}
