/*
 * Closes the condition editor when an action fires: it runs the editor's windowClosing step first,
 * then hides it with setVisible(false).
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorCloseListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorCloseListener(ConditionEditor ce)
	{
		editor = ce;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.windowClosing();
		editor.setVisible(false);
	}
}
