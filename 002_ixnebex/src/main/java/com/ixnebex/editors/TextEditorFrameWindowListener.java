package com.ixnebex.editors;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class is used to control what happens when the Text window is closing.
 * The editor panel's close action is performed.
 *
 */
class TextEditorFrameWindowListener extends WindowAdapter {
    final TextEditorFrame frame;

    TextEditorFrameWindowListener(TextEditorFrame frame) {
        this.frame = frame;
    }

    public void windowClosing(WindowEvent e) {
	// Only the editor panel's close action runs. This listener does not hide or dispose the frame.
	frame._editorPanel.closeAction();
    }
}
