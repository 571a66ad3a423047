package com.ixnebex.ui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** OK and Apply save the project properties dialog's form; OK and Cancel close it. */
class CmdPanelListener implements ButtonCmdPanelListener
{
	private final ProjectPropertiesDialog _dialog;

	CmdPanelListener(ProjectPropertiesDialog dialog)
	{
		_dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			if (_dialog.saveForm())
			{
				_dialog.setVisible(false);
			}
			break;
		case ButtonCmdPanel.APPLY_BUTTON:
			_dialog.saveForm();
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
			_dialog.setVisible(false);
			break;
		default:
			break;
		}
	}
}
