/*
 * Forwards focus-lost events to DssGenericCRSProjectionPanel.handleCrsFocusLost, passing along the
 * panel it was built with.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class DssGenericCRSFocusListener extends FocusAdapter{
	final DssGenericCRSProjectionPanel panel;

	DssGenericCRSFocusListener(DssGenericCRSProjectionPanel panel){
		this.panel = panel;
	}
	
	@Override
	public void focusLost(FocusEvent e)
	{
		DssGenericCRSProjectionPanel.handleCrsFocusLost(this.panel, e);
	}
}
