/*
 * Only focus loss is handled. Leaving this field calls readExtents, so all extents are read again,
 * not just maximum Y.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards a lost-focus event to the panel's focusLostMaximumY handler, which does the work.
 */
class CrsMaximumYFocusLostListener extends FocusAdapter
{

	CrsMaximumYFocusLostListener(DssGenericCRSProjectionPanel dssGenericCRSProjectionPanel)
	{
		this.panel =dssGenericCRSProjectionPanel;
	}
	

	final DssGenericCRSProjectionPanel panel;

	@Override
	public void focusLost(FocusEvent evt)
	{
		panel.focusLostMaximumY(evt);
	}
}
