/*
 * Only focus loss is handled. Leaving this field calls readExtents, which reads all extents, not
 * just minimum X.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards a lost-focus event to the panel's focusLostMinimumX handler, which does the work.
 */
class CrsMinimumXFocusLostListener extends FocusAdapter
{

	CrsMinimumXFocusLostListener(DssGenericCRSProjectionPanel dssGenericCRSProjectionPanel)
	{
		this.panel =dssGenericCRSProjectionPanel;
	}
	

	final DssGenericCRSProjectionPanel panel;
	
	@Override
	public void focusLost(FocusEvent evt)
	{
		panel.focusLostMinimumX(evt);
	}
}
