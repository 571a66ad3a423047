package hec.metvue.gui.dialogs.helpers;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Sends every change event to maxThresholdChanged on the editor and holds only that reference.
 */
class ThresholdEditorSecondaryStateListener implements ChangeListener
{
	final VisibilityThresholdEditor editor;

	ThresholdEditorSecondaryStateListener(VisibilityThresholdEditor editor)
	{
		this.editor = editor;
	}

	@Override
	public void stateChanged( ChangeEvent evt )
	{
		editor.maxThresholdChanged( evt );
	}

}
