package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is used to control what happens when the Text window is closing.
 * The editor panel's close action is performed.
 *
 */
class TextEditorDialogWindowListener extends WindowAdapter {
    final TextEditorDialog dialog;

    TextEditorDialogWindowListener(TextEditorDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
	// Only the editor panel's close action runs. This listener does not hide or dispose the
	// dialog.
	dialog._editorPanel.closeAction();
    }
}
