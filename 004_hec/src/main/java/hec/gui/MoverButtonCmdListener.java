package hec.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

/**
 * Sends command panel button events on to MoverDialog2.
 */
class MoverButtonCmdListener
	implements ButtonCmdPanelListener
{
    final MoverDialog2 dialog;

	MoverButtonCmdListener(MoverDialog2 moverdialog2)
	{
		super();
		dialog = moverdialog2;
	}

	public void buttonCmdActionPerformed(ActionEvent e)
	{
		// Every event is handed to MoverDialog2.commandButtonPressed with the owning dialog.
		MoverDialog2.commandButtonPressed(dialog, e);
	}
}
