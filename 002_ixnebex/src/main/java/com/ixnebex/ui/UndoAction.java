/*
 * Swing action, bound to the undo key in MapPropertiesDialog, that constructs an UndoOnlyCommand
 * on the dialog's command manager each time it fires.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.ixnebex.command.UndoOnlyCommand;

class UndoAction extends AbstractAction {
	final MapPropertiesDialog dialog;
	UndoAction( MapPropertiesDialog dialog ) {
		this.dialog = dialog;
	}

	public void actionPerformed( ActionEvent evt ) {
		new UndoOnlyCommand(dialog._cmdManager);
	}
}
