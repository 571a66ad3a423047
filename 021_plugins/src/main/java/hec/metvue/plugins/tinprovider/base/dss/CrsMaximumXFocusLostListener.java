/*
 * Only focus loss is handled. Leaving this field calls readExtents, which reads all extents, not
 * just maximum X.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards a lost-focus event to the panel's focusLostMaximumX handler, which does the work.
 */
class CrsMaximumXFocusLostListener extends FocusAdapter
{

	CrsMaximumXFocusLostListener(DssGenericCRSProjectionPanel dssGenericCRSProjectionPanel)
	{
		this.panel =dssGenericCRSProjectionPanel;
	}
	

	final DssGenericCRSProjectionPanel panel;

	@Override
	public void focusLost(FocusEvent evt)
	{
		panel.focusLostMaximumX(evt);
	}
}
