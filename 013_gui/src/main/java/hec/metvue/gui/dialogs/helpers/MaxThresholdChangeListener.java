/*
 * Adapter from a Swing ChangeListener to the VisibilityThresholdEditor's maxThresholdChanged: each
 * event is handed over unchanged, and the only state it holds is the editor reference.
 */
package hec.metvue.gui.dialogs.helpers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends every change event to maxThresholdChanged on the editor and holds only that reference.
 */
class MaxThresholdChangeListener implements ChangeListener
{
	final VisibilityThresholdEditor editor;

	MaxThresholdChangeListener(VisibilityThresholdEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void stateChanged( ChangeEvent evt )
	{
		editor.maxThresholdChanged( evt );
	}

}
