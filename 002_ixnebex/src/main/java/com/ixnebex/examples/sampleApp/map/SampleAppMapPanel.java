/*
 * Map panel whose class initializer registers GeoLabelGlyph, by class name, as the glyph class for
 * GeoLabelManager.
 */
package com.ixnebex.examples.sampleApp.map;

import com.ixnebex.examples.sampleApp.model.GeoLabelManager;
import com.ixnebex.ui.RmaMapPanel;

import hec.map.MapGlyphFactory;

/**
 * The sample application's map panel (SampleAppBrowser sets it as the map panel class): GeoLabel managers are
 * drawn by GeoLabelGlyph.
 */
public class SampleAppMapPanel extends RmaMapPanel
{
	private static final long serialVersionUID = 1L;

	static
	{
		// Runs once, when the class is first initialized, so before any panel of this class
		// exists.
		MapGlyphFactory.addMapping(GeoLabelManager.class.getName(), GeoLabelGlyph.class.getName());
	}

	public SampleAppMapPanel()
	{
		super();
	}
}
