package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.client.BrowserProject;
import com.ixnebex.io.RmaFile;

/**
 * The sample application's project, holding geo label managers.
 */
public class GeoLabelProject extends BrowserProject
{
	private static final long serialVersionUID = 1L;

	public GeoLabelProject(RmaFile projectFile)
	{
		super(projectFile);
	}
}
