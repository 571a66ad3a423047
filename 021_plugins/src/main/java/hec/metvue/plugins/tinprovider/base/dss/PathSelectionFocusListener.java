/*
 * Forwards every focus-lost event it receives to focusLostPath on the DssPathSelectionEditor given
 * at construction.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PathSelectionFocusListener extends FocusAdapter
{

	PathSelectionFocusListener(DssPathSelectionEditor dssPathSelectionEditor)
	{
		this.editor =dssPathSelectionEditor;
	}
	

	final DssPathSelectionEditor editor;
	
	@Override
	public void focusLost(FocusEvent evt)
	{
		editor.focusLostPath(evt);
	}
}
