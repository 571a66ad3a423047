/*
 * Adapter from a Swing ChangeListener to the VisibilityThresholdEditor's minThresholdChanged: each
 * event is handed over unchanged, and the only state it holds is the editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends every change event to the editor's minThresholdChanged handler and keeps no state itself.
 */
class MinThresholdChangeListener implements ChangeListener
{
	final VisibilityThresholdEditor editor;

	MinThresholdChangeListener(VisibilityThresholdEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void stateChanged( ChangeEvent evt )
	{
		editor.minThresholdChanged( evt );
	}

}
