/*
 * Forwards any action event to the condition editor's newCondition method; the event itself is not
 * inspected.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorNewListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorNewListener(ConditionEditor ce)
	{
		editor = ce;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.newCondition();
	}
}
