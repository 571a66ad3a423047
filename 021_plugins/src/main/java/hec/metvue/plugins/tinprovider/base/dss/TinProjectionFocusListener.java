/*
 * Forwards every focus-lost event it receives to focusLostProjection on the TinDssProjectionPanel
 * given at construction.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TinProjectionFocusListener extends FocusAdapter
{

	TinProjectionFocusListener(TinDssProjectionPanel tinDssProjectionPanel)
	{
		this.panel =tinDssProjectionPanel;
	}
	

	final TinDssProjectionPanel panel;
	
	@Override
	public void focusLost(FocusEvent evt)
	{
		panel.focusLostProjection(evt);
	}
}
