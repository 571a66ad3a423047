/*
 * Routes the drawing-property dialog's command panel events by event id: OK to okButtonAction,
 * Apply to applyButtonAction, and both Cancel and Close to cancelAction.
 */
package com.ixnebex.editors;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanel;
import rma.swing.ButtonCmdPanelListener;

/** The OK, Apply and Cancel buttons of the drawing-property dialog. */
class DrawPropCmdPanelListener implements ButtonCmdPanelListener
{
	final DrawPropDialog dialog;

	DrawPropCmdPanelListener(DrawPropDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void buttonCmdActionPerformed(ActionEvent e)
	{
		switch (e.getID())
		{
		case ButtonCmdPanel.OK_BUTTON:
			dialog.okButtonAction(e);
			break;
		case ButtonCmdPanel.APPLY_BUTTON:
			dialog.applyButtonAction(e);
			break;
		case ButtonCmdPanel.CANCEL_BUTTON:
		case ButtonCmdPanel.CLOSE_BUTTON:
			dialog.cancelAction(e);
			break;
		// Any other id is ignored, so a button not listed above does nothing.
		default:
			break;
		}
	}
}
