/*
 * Forwards any action event to the condition editor's deleteCondition method; the event itself is
 * not inspected.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorDeleteListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorDeleteListener(ConditionEditor ce)
	{
		editor = ce;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.deleteCondition();
	}
}
