/*
 * Forwards any action event to the condition editor's saveConditionAs method; the event itself is
 * not inspected.
 */
package hec.watershed.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConditionEditorSaveAsListener implements ActionListener
{
	final ConditionEditor editor;

	ConditionEditorSaveAsListener(ConditionEditor ce)
	{
		editor = ce;
	}

	public void actionPerformed(ActionEvent e)
	{
		editor.saveConditionAs();
	}
}
