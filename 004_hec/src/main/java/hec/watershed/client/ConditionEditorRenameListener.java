/*
 * Forwards any action event to the condition editor's renameCondition method; the event itself is
 * not inspected.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorRenameListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorRenameListener(ConditionEditor e)
	{
		editor = e;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.renameCondition();
	}
}
