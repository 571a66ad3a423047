/*
 * Swing action, bound to the redo key in MapPropertiesDialog, that constructs a RedoCommand on the
 * dialog's command manager each time it fires.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ixnebex.command.RedoCommand;

class RedoAction extends AbstractAction {
	final MapPropertiesDialog dialog;
	RedoAction( MapPropertiesDialog dialog ) {
		this.dialog = dialog;
	}

	public void actionPerformed( ActionEvent evt ) {
		new RedoCommand(dialog._cmdManager);
	}
}
