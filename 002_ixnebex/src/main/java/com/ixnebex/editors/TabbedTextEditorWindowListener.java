package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is used to control what happens when the tabbed editor window is
 * closing.  Each editor panel is closed.
 *
 */
class TabbedTextEditorWindowListener extends WindowAdapter {
    final TabbedTextEditorDialog dialog;

    TabbedTextEditorWindowListener(TabbedTextEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        // Each panel's close action runs in list order. The window itself is not hidden or
        // disposed here.
        for (int i = 0; i < dialog._panels.size(); i++) {
            TabbedTextEditorDialog.EditorPanel panel = dialog._panels.get(i);
            panel.closeAction();
	}
    }
}
