package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.ui.RmaMapPanel;

/**
 * The sample application's map panel (SampleAppBrowser sets it as the map panel class).
 */
public class SampleAppMapPanel extends RmaMapPanel
{
	private static final long serialVersionUID = 1L;

	public SampleAppMapPanel()
	{
		super();
	}
}
