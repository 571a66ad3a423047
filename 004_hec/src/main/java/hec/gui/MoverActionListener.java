package hec.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends the dialog's action events on to MoverDialog2.
 */
class MoverActionListener
	implements ActionListener
{
	final MoverDialog2 dialog;

	MoverActionListener(MoverDialog2 moverdialog2)
	{
		super();
		dialog = moverdialog2;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Every event is handed to MoverDialog2.moverButtonPressed with the owning dialog.
		MoverDialog2.moverButtonPressed(dialog, e);
	}
}
