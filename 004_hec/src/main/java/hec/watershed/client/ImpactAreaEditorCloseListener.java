/*
 * Closes the impact area editor on an action: it calls windowClosing and then hides the editor
 * without checking any result.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImpactAreaEditorCloseListener implements ActionListener
{
	final ImpactAreaEditor editor;
	ImpactAreaEditorCloseListener(ImpactAreaEditor e)
	{
		editor = e;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.windowClosing();
		editor.setVisible(false);
	}
}
