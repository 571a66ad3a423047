/*
 * Stands in for a manager in the project's list until the manager is needed. It keeps the class
 * name, name, description, file, freeze state and parent proxy, and loads the manager by
 * reflection on demand. Modified listeners added before loading are moved onto the manager once it
 * exists. The project reads and writes proxies, so unloaded managers cost nothing and never count
 * as modified.
 */
package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * What a project knows of a manager before the manager is loaded: its class, name, description
 * and file. {@link #loadManager()} makes and reads the manager.
 */
public class ManagerProxy
{
	private static final Logger LOGGER = Logger.getLogger(ManagerProxy.class.getName());
	private final Project _project;
	private final String _className;
	private String _name;
	private String _description;
	private RmaFile _file;
	private Manager _manager;
	private ManagerProxy _parentProxy;
	private String _frozenBy;
	private String _freezeComment;
	/**
	 * Listeners added before loading wait here and are copied onto the manager in loadManager.
	 */
	private final javax.swing.event.EventListenerList _listeners = new javax.swing.event.EventListenerList();

	public ManagerProxy(Project project, String className, String name, String description, RmaFile file)
	{
		_project = project;
		_className = className;
		_name = name;
		_description = description;
		_file = file;
	}

	/** A proxy on a manager that is already loaded. */
	public ManagerProxy(Project project, Manager manager)
	{
		this(project, manager.getClass().getName(), manager.getName(), manager.getDescription(), manager.getFile());
		_manager = manager;
	}

	/** @return the manager if it is loaded, else null */
	public Manager getManager()
	{
		return _manager;
	}

	/**
	 * Makes the manager of the proxy's class and reads it from the file, once.
	 * @return the manager, or null if it can't be made
	 */
	public synchronized Manager loadManager()
	{
		// Once a manager is set it is returned as is; a failed load leaves it null, so the next
		// call tries again.
		if (_manager != null)
		{
			return _manager;
		}
		try
		{
			// The class needs a no-argument constructor; a missing class or missing constructor
			// lands in the ReflectiveOperationException catch.
			Manager m = (Manager) Class.forName(_className).getDeclaredConstructor().newInstance();
			m.setName(_name);
			m.setDescription(_description);
			m.setFile(_file);
			m.setProject(_project);
			// A file that doesn't exist yet is not read, so a new manager starts empty; a failed
			// read is only logged, and the manager is still kept.
			if (_file != null && _file.exists() && !m.readData())
			{
				LOGGER.warning("can't read " + _file);
			}
			// Reading may have set the modified flag; clearing it here makes a freshly loaded
			// manager count as unchanged.
			m.setModified(false);
			_manager = m;
			for (ModifiableListener l : _listeners.getListeners(ModifiableListener.class))
			{
				m.addModifiableListener(l);
			}
		}
		catch (ReflectiveOperationException e)
		{
			LOGGER.log(Level.WARNING, "can't create a " + _className, e);
		}
		return _manager;
	}

	/** Listens to the manager's modified state, from when it is loaded. */
	public void addModifiableListener(ModifiableListener l)
	{
		// This block is synchronized like loadManager, so a listener is either in the list before
		// the copy loop runs or finds _manager already set, and is never missed.
		synchronized (this)
		{
			_listeners.add(ModifiableListener.class, l);
			if (_manager != null)
			{
				_manager.addModifiableListener(l);
			}
		}
	}

	public void removeModifiableListener(ModifiableListener l)
	{
		_listeners.remove(ModifiableListener.class, l);
		if (_manager != null)
		{
			_manager.removeModifiableListener(l);
		}
	}

	public String getClassName()
	{
		return _className;
	}

	public Project getProject()
	{
		return _project;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description;
	}

	public RmaFile getFile()
	{
		return _file;
	}

	public void setFile(RmaFile file)
	{
		_file = file;
	}

	/** @return true if the manager is loaded and changed since it was read or saved */
	public boolean isModified()
	{
		return _manager != null && _manager.isModified();
	}

	/** @return true for a manager that is never saved (one with no file) */
	public boolean isTransitory()
	{
		return _file == null;
	}

	public ManagerProxy getParentProxy()
	{
		return _parentProxy;
	}

	public void setParentProxy(ManagerProxy parent)
	{
		_parentProxy = parent;
	}

	/** @return true while the manager is frozen against changes */
	public boolean isFrozen()
	{
		return _frozenBy != null;
	}

	public void setFrozen(String user, String comment)
	{
		_frozenBy = user;
		_freezeComment = comment;
		// The project is marked modified because the freeze state is written in the project file,
		// not in the manager's file.
		_project.setModified(true);
	}

	public void setUnFrozen()
	{
		_frozenBy = null;
		_freezeComment = null;
		_project.setModified(true);
	}

	public String getFrozenBy()
	{
		return _frozenBy;
	}

	public String getFreezeComment()
	{
		return _freezeComment;
	}

	@Override
	public String toString()
	{
		return _name;
	}
}
