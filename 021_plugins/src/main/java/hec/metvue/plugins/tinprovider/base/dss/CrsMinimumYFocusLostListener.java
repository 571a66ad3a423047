/*
 * Only focus loss is handled. Leaving this field calls readExtents, so all extents are read again,
 * not just minimum Y.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards a lost-focus event to the panel's focusLostMinimumY handler, which does the work.
 */
class CrsMinimumYFocusLostListener extends FocusAdapter
{

	CrsMinimumYFocusLostListener(DssGenericCRSProjectionPanel dssGenericCRSProjectionPanel)
	{
		this.panel =dssGenericCRSProjectionPanel;
	}
	

	final DssGenericCRSProjectionPanel panel;

	@Override
	public void focusLost(FocusEvent evt)
	{
		panel.focusLostMinimumY(evt);
	}
}
