/*
 * Passes project creation to ProjectFactory2 unchanged and sends project opening to the browser
 * frame by path.
 */
package com.ixnebex.client;

import com.ixnebex.factory.ProjectFactory2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Project;

/**
 * The project factory of a browser application: new projects come from its panel, and existing
 * ones are opened in the browser frame. An application subclasses it to make its own projects.
 */
public class NewBrowserProjectFactory extends ProjectFactory2
{
	public NewBrowserProjectFactory()
	{
		super();
	}

	/** @return a project of the application on the file */
	@Override
	public Project createProject(String name, String description, RmaFile file)
	{
		return super.createProject(name, description, file);
	}

	/** Opens the project file in the browser frame. */
	@Override
	public void openProject(RmaFile projectFile)
	{
		// The frame opens by an absolute path string, so a relative file is resolved against the
		// working directory here.
		Browser.getBrowserFrame().projectOpen(projectFile.getAbsolutePath());
	}
}
