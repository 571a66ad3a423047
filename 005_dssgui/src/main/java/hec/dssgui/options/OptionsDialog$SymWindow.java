/*
 * Window listener that passes the closing event on to the dialog's onWindowClosing, so the dialog
 * itself decides what closing does.
 */
package hec.dssgui.options;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Hides the options dialog when its window is closed. */
class OptionsDialog$SymWindow extends WindowAdapter {
	final OptionsDialog dialog;

	OptionsDialog$SymWindow(OptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.onWindowClosing(e);
	}
}
