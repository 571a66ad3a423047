/*
 * Forwards any action event to the condition editor's selectProject method; the event's source and
 * command are not used.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorSelectProjectListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorSelectProjectListener(ConditionEditor ce)
	{
		editor = ce;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.selectProject();
	}
}
