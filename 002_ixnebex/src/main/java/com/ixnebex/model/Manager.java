/*
 * Base of every project object that keeps its data in its own file. It holds the file and the
 * owning project, reports changes of its modified state to listeners, and leaves reading and
 * writing to subclasses.
 */
package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.io.RmaFile;

import hec.lang.NamedType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

/**
 * An object of a project that keeps its data in a file of its own: the project lists it, and
 * reads it through {@link #readData()} and writes it through {@link #saveData()}.
 */
public abstract class Manager extends NamedType
{
	private static final long serialVersionUID = 1L;
	private transient RmaFile _file;
	private transient Project _project;
	private transient EventListenerList _listeners = new EventListenerList();

	/** Reads the manager's data from its file. @return true if it was read */
	public abstract boolean readData();

	/** Writes the manager's data to its file. @return true if it was written */
	public abstract boolean saveData();

	/** Writes the manager's data to another file; its own file and modified state stay. @return true if it was written */
	public boolean saveData(RmaFile file)
	{
		// The manager is pointed at the other file only for this save; the finally puts back its
		// own file and modified flag even if saveData throws. Example: a modified manager saved to
		// a copy stays modified, since saveData may clear the flag but the finally sets it back to
		// true.
		RmaFile own = _file;
		boolean modified = isModified();
		_file = file;
		try
		{
			return saveData();
		}
		finally
		{
			_file = own;
			setModified(modified);
		}
	}

	public RmaFile getFile()
	{
		return _file;
	}

	public void setFile(RmaFile file)
	{
		_file = file;
	}

	public Project getProject()
	{
		return _project;
	}

	/** Told that its project was saved as the project given, in another folder; nothing here. */
	public void projectSavedAs(Project project)
	{
	}

	public void setProject(Project project)
	{
		_project = project;
	}

	/** @return the type of the manager as the user knows it: its class's simple name less "Manager" (GeoLabelManager: GeoLabel) */
	public String getManagerType()
	{
		// The $ anchors the match at the end, so only a trailing Manager is removed: MapManager
		// gives Map, while ManagerTool stays ManagerTool.
		return getClass().getSimpleName().replaceFirst("Manager$", "");
	}

	/** @return the name with the kind of manager and the file, for tool tips */
	public String getLongName()
	{
		// Example: name Dam, class GeoLabelManager and file dam.xml give Dam (GeoLabelManager,
		// dam.xml); with no file the comma part is left out.
		return getName() + " (" + getClass().getSimpleName() + (_file == null ? "" : ", " + _file.getName()) + ")";
	}

	/** @return true when the manager may not be changed: its project is read only */
	public boolean isReadOnly()
	{
		return _project != null && _project.isReadOnly();
	}

	/** @return the managers that depend on this one (none by default) */
	public List<Manager> getDependentManagers()
	{
		return new ArrayList<Manager>();
	}

	@Override
	public void setModified(boolean modified)
	{
		boolean was = isModified();
		super.setModified(modified);
		// Listeners hear only a real change of the flag, and the null check lets the method run
		// while the transient list is still unset.
		if (_listeners != null && was != modified)
		{
			for (ModifiableListener l : _listeners.getListeners(ModifiableListener.class))
			{
				l.modifiedStateChanged(this, modified);
			}
		}
	}

	public void addModifiableListener(ModifiableListener l)
	{
		_listeners.add(ModifiableListener.class, l);
	}

	public void removeModifiableListener(ModifiableListener l)
	{
		_listeners.remove(ModifiableListener.class, l);
	}
}
