/*
 * Routes the button panel's OK, Apply and Cancel to a dialog. The constructor reduces saving to a
 * BooleanSupplier, so one switch serves both kinds of dialog.
 */
package com.ixnebex.ui;

import java.awt.event.ActionEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/**
 * OK and Apply save a properties dialog's form (project or map properties); OK, when the form
 * was saved, and Cancel close it.
 */
class CmdPanelListener implements ButtonCmdPanelListener
{
	private final JDialog _dialog;
	private final BooleanSupplier _save;

	CmdPanelListener(ProjectPropertiesDialog dialog)
	{
		_dialog = dialog;
		// saveForm's boolean tells whether the form was saved; OK closes only on true.
		_save = dialog::saveForm;
	}

	/** The map properties dialog keeps its form modified when a page can't be saved. */
	CmdPanelListener(MapPropertiesDialog dialog)
	{
		_dialog = dialog;
		_save = () -> {
			dialog.saveForm();
			// Success means the form is no longer modified after the save.
			return !dialog.isModified();
		};
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			if (_save.getAsBoolean())
			{
				_dialog.setVisible(false);
			}
			break;
		case ButtonCmdPanel.APPLY_BUTTON:
			// Apply saves but ignores the result, so the dialog stays open either way.
			_save.getAsBoolean();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			_dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
}
