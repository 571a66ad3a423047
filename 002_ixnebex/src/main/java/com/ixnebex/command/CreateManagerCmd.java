/*
 * On the first doCommand, makes the manager by reflection, names it and gives it a file; every run
 * then adds it to the project, saves it and marks the project modified. A later doCommand, as a
 * redo, reuses the same manager and file. Subclasses supply the class name, the extension and the
 * type label.
 */
package com.ixnebex.command;

import com.ixnebex.client.Browser;
import com.ixnebex.client.BrowserI18n;
import com.ixnebex.io.RmaFile;
import com.ixnebex.model.Manager;
import com.ixnebex.model.Project;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Creates a manager of the subclass's class in a project, with a file of the subclass's extension
 * in the given folder; undo removes it again.
 */
public abstract class CreateManagerCmd extends Command
{
	private static final Logger LOGGER = Logger.getLogger(CreateManagerCmd.class.getName());
	protected final Project _project;
	protected final String _name;
	protected final String _description;
	protected final RmaFile _file;
	protected Manager _manager;

	/**
	 * @param project     the project that gets the manager
	 * @param name        the manager's name
	 * @param description its description
	 * @param file        its file, or the folder that gets it
	 */
	public CreateManagerCmd(Project project, String name, String description, RmaFile file)
	{
		_project = project;
		_name = name;
		_description = description;
		_file = file;
	}

	/** @return the manager type shown to the user */
	public abstract String getManagerType();

	/** @return the class name of the manager made */
	public abstract String getManagerClass();

	/** @return the extension of the manager's file */
	public abstract String getExtension();

	/** @return the manager made, or null before the command ran */
	public Manager getManager()
	{
		return _manager;
	}

	@Override
	public boolean doCommand()
	{
		// Only the first run builds the manager, through its no-argument constructor. Any
		// reflection failure is logged and the command reports false.
		if (_manager == null)
		{
			try
			{
				_manager = (Manager) Class.forName(getManagerClass()).getDeclaredConstructor().newInstance();
			}
			catch (ReflectiveOperationException e)
			{
				LOGGER.log(Level.WARNING, "can't create a " + getManagerClass(), e);
				return false;
			}
			_manager.setName(_name);
			_manager.setDescription(_description);
			RmaFile file = _file;
			// A null file, a folder, or a name without a dot counts as a folder. The file then
			// becomes NAME.EXT in that folder, or in the project directory when _file is null. For
			// name "River" and extension "map" in folder /p/maps, this gives /p/maps/River.map.
			if (file == null || file.isDirectory() || !file.getName().contains("."))
			{
				String dir = file == null ? _project.getProjectDirectory() : file.getAbsolutePath();
				file = new RmaFile(dir + RmaFile.separator + _name + "." + getExtension());
			}
			_manager.setFile(file);
		}
		_project.addManager(_manager);
		_manager.saveData();
		_project.setModified(true);
		// The message goes to the browser frame only when one exists.
		if (Browser.getBrowserFrame() != null)
		{
			Browser.getBrowserFrame().addMessage(getCommandMessage());
		}
		return true;
	}

	@Override
	public boolean undoCommand()
	{
		// Undo only takes the manager out of the project; its saved file stays, and undo always
		// reports true.
		_project.removeManager(_manager);
		_project.setModified(true);
		return true;
	}

	@Override
	public String getCommandMessage()
	{
		return BrowserI18n.getI18n("Manager.CreatedMessage").format(getManagerType(), _name);
	}
}
