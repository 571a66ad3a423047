/*
 * Holds what a scheduled job needs to run a script: the script file's path, optional inline text
 * and the workspace path. All of these are plain fields added to the Job base.
 */
package hec.script;

import hec.model.Job;

/**
 * A scheduled job that runs a Jython script for a workspace: the script's file, or its text to be
 * written out first.
 */
public class ScriptJob extends Job
{
	/**
	 * Both paths start empty rather than null, while the inline text starts as null.
	 */
	private String _scriptPath = "";
	private String _script;
	private String _workspacePath = "";

	public String getScriptPath()
	{
		return _scriptPath;
	}

	public void setScriptPath(String scriptPath)
	{
		_scriptPath = scriptPath;
	}

	/** The script's text, null when the script file is run as it is. */
	public String getScript()
	{
		return _script;
	}

	public void setScript(String script)
	{
		_script = script;
	}

	public String getWorkspacePath()
	{
		return _workspacePath;
	}

	public void setWorkspacePath(String workspacePath)
	{
		_workspacePath = workspacePath;
	}
}
