/*
 * Gets a manager from the project by kind name and points it at NAME.xml in the folder. The file
 * is read only if it exists, and the manager is then added to the project; undo removes it again.
 */
package com.ixnebex.command;

import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

/**
 * Adds a manager of a kind to the project, read from NAME.xml in a folder when that file is there
 * (a new one else): the kind names the class com.ixnebex.model.KINDManager.
 */
public class ManagerLoadCommand extends Command
{
	private final Project _project;
	private final String _name;
	private final String _type;
	private final RmaFile _dir;
	private Manager _manager;

	public ManagerLoadCommand(Project project, String name, String type, RmaFile dir)
	{
		_project = project;
		_name = name;
		_type = type;
		_dir = dir;
	}

	@Override
	public boolean doCommand()
	{
		// For kind "Map" this asks for com.ixnebex.model.MapManager. A null result ends the
		// command with false. Each run, a redo included, makes a new manager.
		_manager = _project.createManager("com.ixnebex.model." + _type + "Manager", _name, "");
		if (_manager == null)
		{
			return false;
		}
		RmaFile file = FileManagerImpl2.getFileManager().getFile(_dir.getAbsolutePath() + RmaFile.separator + _name + ".xml");
		_manager.setFile(file);
		// When the file is absent, the manager starts empty but keeps that file path.
		if (file.exists())
		{
			_manager.readData();
		}
		_project.addManager(_manager);
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		// False when no manager was made or when the project did not remove it.
		return _manager != null && _project.removeManager(_manager);
	}

	@Override
	public String getCommandMessage()
	{
		return "Load " + _name;
	}

	/** @return the manager added, or null before doCommand or when its kind is unknown */
	public Manager getManager()
	{
		return _manager;
	}
}
