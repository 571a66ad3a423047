/*
 * Works out the two script folders. The general folder comes from the configuration or falls back
 * to "scripts" under the working folder. The project folder is "scripts" under the open project's
 * directory. Both are recomputed on each call, so they follow configuration and project changes.
 */
package com.ixnebex.script;

import com.ixnebex.client.ConfigurationManager;
import com.ixnebex.model.Project;

import rma.util.RMAIO;

/**
 * The folders of the scripts: the general scripts (configuration key "GeneralScriptFolder", else
 * "scripts" in the working folder) and the open project's ("scripts" in its folder).
 */
public final class ScriptPaths
{
	private ScriptPaths()
	{
	}

	public static String getGeneralScriptFolder()
	{
		// The fallback is used only when the key is absent from the configuration.
		return ConfigurationManager.getString("GeneralScriptFolder",
			RMAIO.concatPath(System.getProperty("user.dir"), "scripts"));
	}

	/** @return the open project's script folder, or null without a project */
	public static String getProjectScriptFolder()
	{
		Project p = Project.getCurrentProject();
		// Both no current project and a placeholder project (isNoProject) count as having no
		// project. Callers must handle null.
		if (p == null || p.isNoProject())
		{
			return null;
		}
		return RMAIO.concatPath(p.getProjectDirectory(), "scripts");
	}
}
