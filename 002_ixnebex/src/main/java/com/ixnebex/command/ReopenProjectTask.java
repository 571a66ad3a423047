/*
 * When run, opens the save-as command's new project file in the browser frame by its absolute
 * path.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;

/** Opens the project a save-as command has written, once its folder is copied. */
class ReopenProjectTask implements Runnable
{
	private final SaveProjectAsCmd _cmd;

	ReopenProjectTask(SaveProjectAsCmd cmd)
	{
		_cmd = cmd;
	}

	@Override
	public void run()
	{
		Browser.getBrowserFrame().projectOpen(_cmd._saveAsProject.getProjectFile().getAbsolutePath());
	}
}
