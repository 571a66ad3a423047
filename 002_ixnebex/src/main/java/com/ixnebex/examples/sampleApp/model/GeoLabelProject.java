package com.ixnebex.examples.sampleApp.model;

import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * The sample application's project, holding geo label managers.
 */
public class GeoLabelProject extends Project
{
	private static final long serialVersionUID = 1L;

	public GeoLabelProject(RmaFile projectFile)
	{
		super(null, projectFile);
	}
}
