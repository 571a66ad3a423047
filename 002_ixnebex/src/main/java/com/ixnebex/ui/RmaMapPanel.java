package com.ixnebex.ui;

import hec.map.MapPanel;

/**
 * The framework's map panel (see MapPanelFactory); an application may set a subclass of its own.
 */
public class RmaMapPanel extends MapPanel
{
	private static final long serialVersionUID = 1L;

	public RmaMapPanel()
	{
		super();
	}
}
