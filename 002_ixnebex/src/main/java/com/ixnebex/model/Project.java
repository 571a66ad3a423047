/*
 * Holds one project. It reads and writes a line-based project file of key=value entries and keeps
 * a list of manager proxies, map entries and display settings. Listeners are told of changes to
 * managers, maps, locks and the modified flag. A single static current project, never null because
 * the no-project stands in, is switched by setCurrentProject, which unlocks and announces the
 * closing project before announcing the new one. Loading runs loadProjectFile and then
 * parseProjectFileLine for each line; saving runs saveProject, which writes the changed managers
 * and then saveProjectFile. Relative paths in the file are resolved against the project file's
 * folder.
 */
package com.ixnebex.model;

import com.ixnebex.event.ModifiableListener;
import com.ixnebex.event.ProjectEvent;
import com.ixnebex.event.ProjectListener;
import com.ixnebex.event.ProjectLockListener;
import com.ixnebex.event.ProjectManagerListener;
import com.ixnebex.event.ProjectMapListener;
import com.ixnebex.factory.ProjectLockerRegistry;
import com.ixnebex.io.FileManagerImpl2;
import com.ixnebex.io.ProjectLocker;
import com.ixnebex.io.RmaFile;

import hec.lang.NamedType;
import hec.map.MapIdentifier;
import hec.map.MapObject;
import hec.map.WorldRect;
import hec.map.crs.CoordinateReferenceSystem;
import hec.map.crs.geotools.CoordinateReferenceSystemImpl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

import org.opengis.util.FactoryException;

import rma.util.RMAIO;

/**
 * A project: a file of key=value lines that names the project and lists its managers, each kept
 * in a file of its own (paths relative to the project's folder). One project is current at a
 * time ({@link #getCurrentProject()}); with none open, the no-project stands in.
 */
public class Project extends NamedType implements LockableObject, hec.appInterface.AppWorkspace, hec.appInterface.FileOpener
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(Project.class.getName());

	/** event types of ProjectEvent */
	public static final int PROJECT_OPENED = 0;
	public static final int PROJECT_CLOSED = 1;
	public static final int PROJECT_SAVED = 2;
	/**
	 * Any event type other than the first three, this one included, is delivered to listeners as
	 * projectLoaded by fireStatic.
	 */
	public static final int PROJECT_LOADED = 3;

	/**
	 * The constructor reads this through getDefaultName, so it must be set before a project is
	 * made; the no-project takes the value it has when the class initializes.
	 */
	private static String _defaultName = "Project";
	private static final EventListenerList STATIC_LISTENERS = new EventListenerList();
	/**
	 * Static fields initialize in order, so the listener list and the default name are ready when
	 * the no-project is built, and the no-project exists before _currentProject is set to it.
	 */
	private static final Project NO_PROJECT = new Project();
	private static Project _currentProject = NO_PROJECT;
	/** watches the lock file of the current project while it is read only; held here, the watcher holds it weakly */
	private static ProjectFileListener _lockListener;

	private RmaFile _projectFile;
	private final Project _parent;
	/**
	 * Kept in the order read from the project file; saveProjectFile writes the managers back in
	 * this order.
	 */
	private final List<ManagerProxy> _managerProxies = new ArrayList<ManagerProxy>();
	/** the containers of managers (folders of the project tree) */
	protected final List<Object> _containerList = new ArrayList<Object>();
	/**
	 * One list serves manager, modified, lock and map listeners, each kept under its own listener
	 * class.
	 */
	protected final transient EventListenerList _listenerList = new EventListenerList();
	private transient ProjectLocker _locker;
	private boolean _readOnly;
	private String _creator;
	private Date _creationDate;
	/** 1 English, 2 SI, 0 not set */
	private int _unitSystem;
	private transient CoordinateReferenceSystem _crs;
	private WorldRect _extents;
	private boolean _syncMapWindows;
	private boolean _drawMapGrids;
	/**
	 * Written as getRGB, alpha included, and read back with its alpha kept.
	 */
	private java.awt.Color _mapBackgroundColor = java.awt.Color.white;
	/** the project's maps (map files), stored in the project file as "Map=" or "Default Map=" lines */
	private final List<MapObject> _maps = new ArrayList<MapObject>();
	/** the project tree's folder of the maps */
	private MapContainer _mapContainer;

	/** The no-project. */
	public Project()
	{
		this(null, null);
	}

	/**
	 * @param parent      the project that holds this one, or null
	 * @param projectFile the project's file
	 */
	public Project(Project parent, RmaFile projectFile)
	{
		// addContainerNodes is called from the constructor, so a subclass override runs before the
		// subclass's own field initializers.
		_parent = parent;
		_projectFile = projectFile;
		setName(getDefaultName());
		setModified(false);
		addContainerNodes();
	}

	/** Adds the project tree's folders of the project's managers (none here). */
	protected void addContainerNodes()
	{
	}

	/** @return the name new projects get */
	protected String getDefaultName()
	{
		return _defaultName;
	}

	/** Sets the name new projects get. */
	public static void setDefaultName(String name)
	{
		_defaultName = name;
	}

	/** @return the open project, or the no-project */
	public static Project getCurrentProject()
	{
		return _currentProject;
	}

	/** @return the project that stands in while none is open */
	public static Project getNoProject()
	{
		return NO_PROJECT;
	}

	public static boolean hasOpenProject()
	{
		return _currentProject != NO_PROJECT;
	}

	/**
	 * Makes the project the current one, closing the one before; null closes it.
	 * The static listeners are told.
	 */
	public static void setCurrentProject(Project project)
	{
		// Setting the project that is already current does nothing, and null stands for the
		// no-project, so _currentProject is never null.
		Project old = _currentProject;
		if (old == project)
		{
			return;
		}
		// The old project's lock watcher is dropped and its lock released before PROJECT_CLOSED is
		// fired, while it is still the current project.
		if (old != NO_PROJECT)
		{
			if (_lockListener != null)
			{
				FileManagerImpl2.getFileManager().removeFileListener(old.getLockFile(), _lockListener);
				_lockListener = null;
			}
			old.unlockFile();
			fireStatic(new ProjectEvent(old, PROJECT_CLOSED));
		}
		_currentProject = project == null ? NO_PROJECT : project;
		// The workspace seen by the map library code is switched in step with the current project,
		// the no-project included.
		hec.appInterface.AppDaddy.setWorkspace(_currentProject);
		if (_currentProject != NO_PROJECT)
		{
			if (_currentProject.isReadOnly())
			{
				// opened read only as another program holds it: its lock is taken when that program lets it go
				_lockListener = new ProjectFileListener(_currentProject);
				FileManagerImpl2.getFileManager().addFileListener(_currentProject.getLockFile(), _lockListener);
			}
			// PROJECT_OPENED is fired only for a real project; closing down to the no-project
			// fires only PROJECT_CLOSED.
			fireStatic(new ProjectEvent(_currentProject, PROJECT_OPENED));
		}
	}

	public static void addStaticProjectListener(ProjectListener l)
	{
		STATIC_LISTENERS.add(ProjectListener.class, l);
	}

	public static void removeStaticProjectListener(ProjectListener l)
	{
		STATIC_LISTENERS.remove(ProjectListener.class, l);
	}

	private static void fireStatic(ProjectEvent e)
	{
		for (ProjectListener l : STATIC_LISTENERS.getListeners(ProjectListener.class))
		{
			switch (e.getType())
			{
			case PROJECT_OPENED:
				l.projectOpened(e);
				break;
			case PROJECT_CLOSED:
				l.projectClosed(e);
				break;
			case PROJECT_SAVED:
				l.projectSaved(e);
				break;
			default:
				l.projectLoaded(e);
				break;
			}
		}
	}

	public boolean isNoProject()
	{
		return this == NO_PROJECT;
	}

	public RmaFile getProjectFile()
	{
		return _projectFile;
	}

	/** Moves the project to another file (and so to its folder). */
	public void setProjectFile(RmaFile file)
	{
		_projectFile = file;
	}

	/** @return the folder of the project file, or null for the no-project */
	public String getProjectDirectory()
	{
		if (_projectFile == null)
		{
			return null;
		}
		// Example: /p/site.prj gives /p; a relative project file is first made absolute against
		// the working directory.
		return _projectFile.getAbsoluteFile().getParent();
	}

	public Project getParent()
	{
		return _parent;
	}

	public List<Project> getChildProjects()
	{
		// Returns a new empty list on every call; this class holds no child projects.
		return new ArrayList<Project>();
	}

	public String getCreator()
	{
		return _creator;
	}

	public void setCreator(String creator)
	{
		_creator = creator;
	}

	public Date getCreationDate()
	{
		return _creationDate;
	}

	public void setCreationDate(Date date)
	{
		_creationDate = date;
	}

	/** @return 1 for English units, 2 for SI, 0 when not set */
	public int getUnitSystem()
	{
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem)
	{
		_unitSystem = unitSystem;
	}

	public CoordinateReferenceSystem getCoordinateReferenceSystem()
	{
		return _crs;
	}

	public void setCoordinateReferenceSystem(CoordinateReferenceSystem crs)
	{
		_crs = crs;
	}

	/** @return the area of the project's maps */
	public WorldRect getExtents()
	{
		return _extents;
	}

	public void setExtents(WorldRect extents)
	{
		_extents = extents;
	}

	/** @return true if the map windows show the same extents */
	public boolean shouldSyncMapWindows()
	{
		return _syncMapWindows;
	}

	public void setSyncMapWindows(boolean sync)
	{
		// The project is marked modified only on a real change, since these settings are written
		// to the project file.
		if (sync != _syncMapWindows)
		{
			_syncMapWindows = sync;
			setModified(true);
		}
	}

	/** @return true if the maps draw their grid lines */
	public boolean shouldDrawMapGrids()
	{
		return _drawMapGrids;
	}

	public void setDrawMapGrids(boolean draw)
	{
		if (draw != _drawMapGrids)
		{
			_drawMapGrids = draw;
			setModified(true);
		}
	}

	public java.awt.Color getMapBackgroundColor()
	{
		return _mapBackgroundColor;
	}

	public void setMapBackgroundColor(java.awt.Color color)
	{
		// The colour must not be null, because equals is called on it; an equal colour leaves the
		// modified flag alone.
		if (!color.equals(_mapBackgroundColor))
		{
			_mapBackgroundColor = color;
			setModified(true);
		}
	}

	public boolean isReadOnly()
	{
		return _readOnly;
	}

	public void setReadOnly(boolean readOnly)
	{
		// Only the flag is set here; the lock watching tied to read-only mode is set up by
		// setCurrentProject.
		_readOnly = readOnly;
	}

	/** Opens the file the identifier names (for writing only if it may be written); null if it can't be. */
	@Override
	public hec.io.Identifier openFile(hec.io.Identifier id, boolean write)
	{
		RmaFile f = new RmaFile(id.getPath());
		// Refused when the path is not an existing regular file, or when writing is asked and the
		// project is read only or the file can't be written; reading a file of a read-only project
		// is allowed.
		if (!f.isFile() || write && (isReadOnly() || !f.canWrite()))
		{
			return null;
		}
		id.setFile(f);
		return id;
	}

	/** Creates the (empty) file the identifier names, with its folders; null if it can't be. */
	@Override
	public hec.io.Identifier createFile(hec.io.Identifier id)
	{
		RmaFile f = new RmaFile(id.getPath());
		try
		{
			File parent = f.getAbsoluteFile().getParentFile();
			// Fails if the project is read only, if a missing parent folder can't be made, or if
			// the file already exists, since createNewFile then returns false; mkdirs is tried
			// only when the parent is not already a folder.
			if (isReadOnly() || parent != null && !parent.isDirectory() && !parent.mkdirs() || !f.createNewFile())
			{
				return null;
			}
		}
		catch (IOException e)
		{
			return null;
		}
		id.setFile(f);
		return id;
	}

	/** The project's name, as the workspace the HEC map library's code sees. */
	@Override
	public String getTitleName()
	{
		return getName();
	}

	@Override
	public void setModified(boolean modified)
	{
		boolean was = isModified();
		super.setModified(modified);
		// Listeners hear only a real change; the null check covers a call made before this
		// object's fields are initialized.
		if (_listenerList != null && was != modified)
		{
			for (ModifiableListener l : _listenerList.getListeners(ModifiableListener.class))
			{
				l.modifiedStateChanged(this, modified);
			}
		}
	}

	/** @return true if the project or one of its loaded managers is changed */
	public boolean hasModifiedData()
	{
		// Unloaded managers can't be modified, so they never make this true.
		return isModified() || !getModifiedManagers().isEmpty();
	}

	/** @return the loaded managers changed since they were read or saved */
	public List<Manager> getModifiedManagers()
	{
		List<Manager> list = new ArrayList<Manager>();
		for (ManagerProxy p : _managerProxies)
		{
			// isModified is true only for a loaded manager, so getManager never adds null here.
			if (p.isModified())
			{
				list.add(p.getManager());
			}
		}
		return list;
	}

	// ---- managers

	public List<ManagerProxy> getManagerProxyList()
	{
		// A copy: changing it leaves the project's own list alone.
		return new ArrayList<ManagerProxy>(_managerProxies);
	}

	/** @return the proxies of the managers of the class or its subclasses */
	public List<ManagerProxy> getManagerProxyListForType(Class type)
	{
		List<ManagerProxy> list = new ArrayList<ManagerProxy>();
		for (ManagerProxy p : _managerProxies)
		{
			try
			{
				// Each proxy's class is looked up by name, and a proxy whose class can't be found
				// is skipped with a fine log line. Passing Manager.class matches every proxy whose
				// class is found and is a Manager.
				if (type.isAssignableFrom(Class.forName(p.getClassName())))
				{
					list.add(p);
				}
			}
			catch (ClassNotFoundException e)
			{
				LOGGER.fine("unknown manager class " + p.getClassName());
			}
		}
		return list;
	}

	/** @return the proxies of the managers of the class name */
	public List<ManagerProxy> getManagerProxyListForType(String className)
	{
		List<ManagerProxy> list = new ArrayList<ManagerProxy>();
		for (ManagerProxy p : _managerProxies)
		{
			// The class name must match exactly, case included; unlike the Class overload,
			// subclasses are not matched.
			if (p.getClassName().equals(className))
			{
				list.add(p);
			}
		}
		return list;
	}

	/** @return the managers of the class name, loaded */
	/** @return the managers of the class or its subclasses, read */
	public List<Manager> getManagerListForType(Class<?> type)
	{
		List<Manager> list = new ArrayList<Manager>();
		for (ManagerProxy p : getManagerProxyListForType(type))
		{
			// Each manager is loaded, which reads its file the first time; managers that fail to
			// load are left out.
			Manager m = createManager(p);
			if (m != null)
			{
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * Works like the Class overload, but matches the exact class name only.
	 */
	public List<Manager> getManagerListForType(String className)
	{
		List<Manager> list = new ArrayList<Manager>();
		for (ManagerProxy p : getManagerProxyListForType(className))
		{
			Manager m = createManager(p);
			if (m != null)
			{
				list.add(m);
			}
		}
		return list;
	}

	/** @return the managers that are loaded */
	public List<Manager> getManagerList()
	{
		List<Manager> list = new ArrayList<Manager>();
		for (ManagerProxy p : _managerProxies)
		{
			// Nothing is loaded here: only managers already loaded are listed.
			if (p.getManager() != null)
			{
				list.add(p.getManager());
			}
		}
		return list;
	}

	/** @return the proxy of a manager of this project, or null */
	public ManagerProxy getManagerProxy(Manager manager)
	{
		for (ManagerProxy p : _managerProxies)
		{
			// The manager is matched by identity, not by equals.
			if (p.getManager() == manager)
			{
				return p;
			}
		}
		return null;
	}

	/** @return the proxy of the manager of the name and class, or null */
	public ManagerProxy getManagerProxy(String name, String className)
	{
		for (ManagerProxy p : _managerProxies)
		{
			// The first proxy whose name and class name are both equal is returned; the match is
			// case-sensitive.
			if (p.getName().equals(name) && p.getClassName().equals(className))
			{
				return p;
			}
		}
		return null;
	}

	/** @return the manager of the name and class, loaded, or null if the project has none */
	public Manager getManager(String name, Class<?> cls)
	{
		ManagerProxy proxy = getManagerProxy(name, cls.getName());
		return proxy == null ? null : proxy.loadManager();
	}

	/** @return a proxy of this project on a manager of the class, with no file yet; not added */
	public ManagerProxy createManagerProxy(String className, String name, String description)
	{
		// With no file, the proxy counts as transitory and loadManager reads nothing; the caller
		// must still add it with addManagerProxy.
		return new ManagerProxy(this, className, name, description, null);
	}

	/** Loads the proxy's manager. @return the manager, or null */
	public Manager createManager(ManagerProxy proxy)
	{
		return proxy.loadManager();
	}

	/**
	 * Makes a manager of the class for this project, not yet added to it.
	 * @return the manager, or null if the class can't be made
	 */
	public Manager createManager(String className, String name, String description)
	{
		try
		{
			// Unlike loadManager, no file is set and nothing is read; a class that can't be made
			// or isn't a Manager gives null.
			Manager m = (Manager) Class.forName(className).getDeclaredConstructor().newInstance();
			m.setName(name);
			m.setDescription(description);
			m.setProject(this);
			return m;
		}
		catch (ReflectiveOperationException | ClassCastException e)
		{
			return null;
		}
	}

	/** Adds a manager to the project; the manager listeners are told. */
	public ManagerProxy addManager(Manager manager)
	{
		// Adding a manager that already has a proxy (found by identity) returns that proxy and
		// changes nothing.
		ManagerProxy proxy = getManagerProxy(manager);
		if (proxy != null)
		{
			return proxy;
		}
		manager.setProject(this);
		proxy = new ManagerProxy(this, manager);
		addManagerProxy(proxy);
		return proxy;
	}

	public void addManagerProxy(ManagerProxy proxy)
	{
		// There is no duplicate check here; the project is marked modified because the manager
		// list is written in the project file.
		_managerProxies.add(proxy);
		setModified(true);
		for (ProjectManagerListener l : _listenerList.getListeners(ProjectManagerListener.class))
		{
			l.managerAdded(proxy);
		}
	}

	/** Takes a manager out of the project (its file stays); the manager listeners are told. */
	public boolean removeManager(Manager manager)
	{
		ManagerProxy proxy = getManagerProxy(manager);
		// A manager not in the project returns false without marking the project modified.
		if (proxy == null)
		{
			return false;
		}
		_managerProxies.remove(proxy);
		setModified(true);
		for (ProjectManagerListener l : _listenerList.getListeners(ProjectManagerListener.class))
		{
			l.managerDeleted(proxy);
		}
		return true;
	}

	/**
	 * @param path      the folder of the file, or the path without extension
	 * @param name      the manager's name, made a file name when path is a folder
	 * @param extension the file's extension with its dot (as RMAIO.getFileExtension gives it), or null
	 * @return the absolute path of a manager's file that no manager of the project uses
	 */
	public String getManagerFileName(String path, String name, String extension)
	{
		File dir = new File(getAbsolutePath(path));
		// Example: with path /p/data a folder, name dams and extension .xml, the first try is the
		// file name made from dams, inside /p/data, with .xml added; if a proxy already uses it,
		// _1, then _2 and so on go before the extension. When path is not a folder, it is used as
		// the base itself.
		String base = dir.isDirectory() ? new File(dir, RMAIO.userNameToFileName(name)).getPath() : dir.getPath();
		String ext = extension == null ? "" : extension;
		String fileName = base + ext;
		// Only the proxies' files are checked, not the disk, so a name found free here may still
		// exist as a file; the loop ends because there are finitely many proxies.
		for (int i = 1; isManagerFile(fileName); i++)
		{
			fileName = base + "_" + i + ext;
		}
		return fileName;
	}

	private boolean isManagerFile(String fileName)
	{
		for (ManagerProxy p : _managerProxies)
		{
			// Compared as absolute path strings, so case and spelling must match exactly; proxies
			// without a file never clash.
			if (p.getFile() != null && p.getFile().getAbsolutePath().equals(new File(fileName).getAbsolutePath()))
			{
				return true;
			}
		}
		return false;
	}

	/** @return true if deleting the manager deletes its file too */
	public boolean removeFileOnDelete(Manager manager)
	{
		return true;
	}

	public List<Object> getContainerList()
	{
		// Returns the live list, not a copy, so callers that change it change the project's
		// containers.
		return _containerList;
	}

	public void addContainer(ManagerContainer container)
	{
		_containerList.add(container);
	}

	/** @return true when managers may stand in the tree outside any container */
	public boolean allowsManagerAtContainerLevel()
	{
		return true;
	}

	/** @return the proxies that no container holds */
	public List<ManagerProxy> getContainerLessManagerProxies()
	{
		List<ManagerProxy> list = new ArrayList<ManagerProxy>();
		for (ManagerProxy p : _managerProxies)
		{
			boolean held = false;
			for (Object o : _containerList)
			{
				// Every container is asked, because |= doesn't short-circuit; entries that aren't
				// ManagerContainers never hold a proxy.
				held |= o instanceof ManagerContainer && ((ManagerContainer) o).canHoldManager(p);
			}
			if (!held)
			{
				list.add(p);
			}
		}
		return list;
	}

	// ---- listeners

	public void addManagerListener(ProjectManagerListener l)
	{
		_listenerList.add(ProjectManagerListener.class, l);
	}

	public void removeManagerListener(ProjectManagerListener l)
	{
		_listenerList.remove(ProjectManagerListener.class, l);
	}

	public void addModifiableListener(ModifiableListener l)
	{
		_listenerList.add(ModifiableListener.class, l);
	}

	public void removeModifiableListener(ModifiableListener l)
	{
		_listenerList.remove(ModifiableListener.class, l);
	}

	public void addProjectLockListener(ProjectLockListener l)
	{
		_listenerList.add(ProjectLockListener.class, l);
	}

	public void removeProjectLockListener(ProjectLockListener l)
	{
		_listenerList.remove(ProjectLockListener.class, l);
	}

	// ---- locking

	private ProjectLocker getLocker()
	{
		// Made by the registry on first use and kept for the project's life; the isNoProject
		// checks in the callers keep the no-project from making one.
		if (_locker == null)
		{
			_locker = ProjectLockerRegistry.createProjectLocker(this);
		}
		return _locker;
	}

	@Override
	public RmaFile getLockFile()
	{
		return isNoProject() ? null : getLocker().getLockFile();
	}

	/** @return true while this program holds the project's lock */
	public boolean isLocked()
	{
		return !isNoProject() && getLocker().isLocked();
	}

	/** Takes the project's lock. @return false if another program holds it */
	public boolean lockFile()
	{
		if (isNoProject())
		{
			return false;
		}
		// Lock listeners hear only of a successful lock.
		boolean locked = getLocker().lockFile();
		if (locked)
		{
			for (ProjectLockListener l : _listenerList.getListeners(ProjectLockListener.class))
			{
				l.projectLocked(this);
			}
		}
		return locked;
	}

	/** Releases the project's lock if this program holds it. */
	public boolean unlockFile()
	{
		// Having nothing to release counts as success.
		if (isNoProject() || !isLocked())
		{
			return true;
		}
		boolean unlocked = getLocker().unlockFile();
		// Unlock listeners are told even when unlockFile returns false; only the return value
		// carries the failure.
		for (ProjectLockListener l : _listenerList.getListeners(ProjectLockListener.class))
		{
			l.projectUnlocked(this);
		}
		return unlocked;
	}

	// ---- file

	/** @return the path relative to the project folder when it lies inside it */
	public String getRelativePath(String path)
	{
		String dir = getProjectDirectory();
		if (dir == null || path == null)
		{
			return path;
		}
		Path p = new File(path).getAbsoluteFile().toPath();
		Path d = new File(dir).toPath();
		// Path.startsWith compares whole name elements, so /p2/a is not inside /p. Example: folder
		// /p and path /p/maps/a.map give maps/a.map, while /q/b.map comes back unchanged.
		return p.startsWith(d) ? d.relativize(p).toString() : path;
	}

	/** @return the path made absolute against the project folder */
	public String getAbsolutePath(String path)
	{
		// Absolute paths, and any path on a project with no file, come back as given; null stays
		// null.
		if (path == null || new File(path).isAbsolute() || getProjectDirectory() == null)
		{
			return path;
		}
		return new File(getProjectDirectory(), path).getAbsolutePath();
	}

	/** @return the folder the project's files are in (its maps go in its "maps" folder) */
	public String getWorkspacePath()
	{
		// Same folder as getProjectDirectory, so it is null for the no-project.
		return getProjectDirectory();
	}

	/** @return the project's maps (MapObjects) */
	public List<MapObject> getMaps()
	{
		// A copy; add and remove maps through addMap and removeMap so that listeners hear of the
		// change.
		return new ArrayList<MapObject>(_maps);
	}

	/**
	 * Adds the map read from the identifier's file to the project.
	 * @return false if the project has that map already
	 */
	public boolean addMap(MapIdentifier mapId)
	{
		// Duplicates are found by exact path string, so the same file written two different ways
		// can be added twice.
		if (findMap(mapId) != null)
		{
			mapAlreadyLoadedMessage(mapId);
			return false;
		}
		MapObject map = new MapObject(mapId);
		_maps.add(map);
		// The project is marked modified because map lines live in the project file; listeners
		// then get the added MapObject.
		setModified(true);
		for (ProjectMapListener l : _listenerList.getListeners(ProjectMapListener.class))
		{
			l.mapAdded(this, map);
		}
		return true;
	}

	/**
	 * Takes the map of the identifier's file off the project.
	 * @return false if the project has no such map
	 */
	public boolean removeMap(MapIdentifier mapId)
	{
		MapObject map = findMap(mapId);
		if (map == null)
		{
			return false;
		}
		_maps.remove(map);
		setModified(true);
		for (ProjectMapListener l : _listenerList.getListeners(ProjectMapListener.class))
		{
			l.mapRemoved(this, map);
		}
		return true;
	}

	private MapObject findMap(MapIdentifier mapId)
	{
		for (MapObject map : _maps)
		{
			if (map.getMapIdentifier().getPath().equals(mapId.getPath()))
			{
				return map;
			}
		}
		return null;
	}

	public void addProjectMapListener(ProjectMapListener l)
	{
		_listenerList.add(ProjectMapListener.class, l);
	}

	public void removeProjectMapListener(ProjectMapListener l)
	{
		_listenerList.remove(ProjectMapListener.class, l);
	}

	/** Sets the project tree's folder of the maps. */
	public void setMapContainer(MapContainer container)
	{
		_mapContainer = container;
	}

	public MapContainer getMapContainerNode()
	{
		return _mapContainer;
	}

	/**
	 * Writes every changed manager and the project file.
	 * @return true if all was written
	 */
	public boolean saveProject()
	{
		// The no-project and a read-only project write nothing and report false.
		if (isNoProject() || isReadOnly())
		{
			return false;
		}
		boolean ok = true;
		// A failed manager write doesn't stop the others; it only makes the result false and
		// leaves that manager modified.
		for (Manager m : getModifiedManagers())
		{
			if (m.saveData())
			{
				m.setModified(false);
			}
			else
			{
				ok = false;
			}
		}
		// saveProjectFile is called before ok is tested, so the project file is written even when
		// a manager failed.
		return saveProjectFile() && ok;
	}

	/**
	 * Writes every changed manager, and the project file into the file given; the project keeps its own file.
	 * @return true if all was written
	 */
	public boolean saveProject(RmaFile file)
	{
		RmaFile own = _projectFile;
		// Only the project file moves: managers still save to their own files. Their File= lines
		// are made relative to the new file's folder, or stay absolute when they lie outside it.
		// The finally restores the project's file even if saving throws.
		_projectFile = file;
		try
		{
			return saveProject();
		}
		finally
		{
			_projectFile = own;
		}
	}

	/**
	 * Writes the project file alone (the managers' list, not their data).
	 * @return true if it was written
	 */
	public boolean saveProjectFile()
	{
		if (isNoProject() || isReadOnly())
		{
			return false;
		}
		// When the file can't be opened for writing, the result is false and the project stays
		// modified.
		BufferedWriter out = _projectFile.getBufferedWriter();
		if (out == null)
		{
			return false;
		}
		try
		{
			// Top-level lines come first and the manager blocks after; the reader consumes each
			// block whole, so a manager's Description= line is never taken for the project's.
			RMAIO.fout(out, "Project Name=" + getName());
			RMAIO.fout(out, "Description=" + (getDescription() == null ? "" : getDescription()));
			if (_creator != null)
			{
				RMAIO.fout(out, "Creator=" + _creator);
			}
			if (_creationDate != null)
			{
				// Stored as milliseconds since the epoch; the reader parses it back with
				// Long.parseLong.
				RMAIO.fout(out, "Creation Date=" + _creationDate.getTime());
			}
			RMAIO.fout(out, "Unit System=" + _unitSystem);
			if (_crs != null)
			{
				// Each line break in the well-known text, with the spaces around it, becomes one
				// space so the CRS fits on one line of this line-based file: GEOGCS[a, then a line
				// break and three spaces, then DATUM becomes GEOGCS[a, DATUM.
				RMAIO.fout(out, "CRS=" + _crs.toWKT().replaceAll("\\s*\\n\\s*", " "));
			}
			RMAIO.fout(out, "Sync Map Windows=" + _syncMapWindows);
			RMAIO.fout(out, "Draw Map Grids=" + _drawMapGrids);
			RMAIO.fout(out, "Map Background=" + _mapBackgroundColor.getRGB());
			if (_extents != null)
			{
				// Written in the order w, n, e, s, which is the order in which the reader passes
				// the four numbers to the WorldRect constructor.
				RMAIO.fout(out, "Extents=" + _extents.w + "," + _extents.n + "," + _extents.e + "," + _extents.s);
			}
			for (ManagerProxy p : _managerProxies)
			{
				RMAIO.fout(out, "Manager=" + p.getClassName());
				RMAIO.fout(out, "Name=" + p.getName());
				RMAIO.fout(out, "Description=" + (p.getDescription() == null ? "" : p.getDescription()));
				// An empty File= value is read back as no file, so a transitory manager stays
				// transitory.
				RMAIO.fout(out, "File=" + (p.getFile() == null ? "" : getRelativePath(p.getFile().getAbsolutePath())));
				if (p.isFrozen())
				{
					RMAIO.fout(out, "FrozenBy=" + p.getFrozenBy());
					RMAIO.fout(out, "FreezeComment=" + p.getFreezeComment());
				}
				// End Manager closes the block; the reader ends a block at this line or at end of
				// file.
				RMAIO.fout(out, "End Manager");
			}
			for (MapObject map : _maps)
			{
				MapIdentifier mi = map.getMapIdentifier();
				// Map paths are stored relative to the project folder when they lie inside it;
				// Default Map= marks the default map.
				RMAIO.fout(out, (mi.isDefaultMap() ? "Default Map=" : "Map=") + getRelativePath(mi.getPath()));
			}
			// Subclass lines go last, after the managers and maps.
			saveLayoutList(out);
			out.close();
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't write " + _projectFile, e);
			return false;
		}
		// The flag is cleared and PROJECT_SAVED fired only after a complete write.
		setModified(false);
		fireStatic(new ProjectEvent(this, PROJECT_SAVED));
		return true;
	}

	/** Writes the subclass's own lines at the end of the project file (none here). */
	protected void saveLayoutList(BufferedWriter out)
	{
	}

	/** @return true if the project tree shows the project's map folder: every project but the no-project */
	public boolean shouldShowMaps()
	{
		return !isNoProject();
	}

	/** @return how many layouts the project's list of recent layouts keeps */
	protected int getMaxLayoutListSize()
	{
		return 10;
	}

	/** @return the class name of the editor of files of the type, null if the project has none (here) */
	public String editorForFileType(String fileType)
	{
		return null;
	}

	/** Registers the factories of the project's own kinds of managers (none here). */
	protected void addNewObjectFactories()
	{
	}

	/** Shows how far reading the project has come (percent); logged here, the browser's project shows it. */
	protected void setProgress(int progress)
	{
		LOGGER.fine("project " + getName() + ": " + progress + "%");
	}

	/** Tells that the map is in the project already; logged here, the browser's project shows it. */
	protected void mapAlreadyLoadedMessage(MapIdentifier id)
	{
		LOGGER.info("Map " + id + " is already loaded.");
	}

	/** The project file changed on disk: the project is read again. */
	public void fileChanged(java.io.File file)
	{
		// Reading again replaces the proxies and maps, so managers that were already loaded are
		// dropped along with their old proxies.
		loadProjectFile();
	}

	/**
	 * Reads the project file: the project's name and description and its managers' proxies.
	 * @return true if it was read
	 */
	public boolean loadProjectFile()
	{
		// When there is no project file, or it can't be opened, the result is false and the lists
		// are left untouched.
		BufferedReader in = _projectFile == null ? null : _projectFile.getBufferedReader();
		if (in == null)
		{
			return false;
		}
		try
		{
			setProgress(0);
			// The lists are cleared before reading so that a second read replaces the managers and
			// maps rather than adding to them.
			_managerProxies.clear();
			_maps.clear();
			String line;
			while ((line = in.readLine()) != null)
			{
				if (!parseProjectFileLine(line, in))
				{
					// Unknown lines are logged at fine level and skipped, so files with extra keys
					// still load.
					LOGGER.fine("unknown project file line: " + line);
				}
			}
			in.close();
		}
		catch (IOException e)
		{
			LOGGER.log(Level.WARNING, "can't read " + _projectFile, e);
			return false;
		}
		setProgress(100);
		// This comes last because reading a frozen manager calls setFrozen, which marks the
		// project modified; a freshly read project must count as unchanged.
		setModified(false);
		return true;
	}

	/**
	 * Reads one line of the project file; a manager's lines up to "End Manager" are read from in.
	 * @return true if the line was understood
	 */
	protected boolean parseProjectFileLine(String line, BufferedReader in) throws IOException
	{
		// Keys are compared ignoring case.
		String token = RMAIO.getType(line, "=");
		String val = RMAIO.getParam(line, "=");
		if ("Project Name".equalsIgnoreCase(token))
		{
			setName(val);
		}
		else if ("Description".equalsIgnoreCase(token))
		{
			setDescription(val);
		}
		else if ("Creator".equalsIgnoreCase(token))
		{
			_creator = val;
		}
		else if ("Creation Date".equalsIgnoreCase(token))
		{
			// The value must be a whole number of milliseconds; anything else throws
			// NumberFormatException.
			_creationDate = new Date(Long.parseLong(val.trim()));
		}
		else if ("Unit System".equalsIgnoreCase(token))
		{
			_unitSystem = RMAIO.parseInt(val, 0);
		}
		else if ("CRS".equalsIgnoreCase(token))
		{
			try
			{
				// A coordinate system that can't be parsed is logged and leaves _crs as it was.
				_crs = new CoordinateReferenceSystemImpl(val);
			}
			catch (FactoryException e)
			{
				LOGGER.log(Level.WARNING, "can't read the coordinate system of " + _projectFile, e);
			}
		}
		else if ("Sync Map Windows".equalsIgnoreCase(token))
		{
			_syncMapWindows = Boolean.parseBoolean(val.trim());
		}
		else if ("Draw Map Grids".equalsIgnoreCase(token))
		{
			_drawMapGrids = Boolean.parseBoolean(val.trim());
		}
		else if ("Map Background".equalsIgnoreCase(token))
		{
			// The true argument keeps the alpha bits written by getRGB; white's RGB is the default
			// handed to parseInt.
			_mapBackgroundColor = new java.awt.Color(RMAIO.parseInt(val.trim(), java.awt.Color.white.getRGB()), true);
		}
		else if ("Extents".equalsIgnoreCase(token))
		{
			// Needs four comma-separated numbers, in the w, n, e, s order that saveProjectFile
			// writes.
			String[] v = val.split(",");
			_extents = new WorldRect(Double.parseDouble(v[0]), Double.parseDouble(v[1]), Double.parseDouble(v[2]),
				Double.parseDouble(v[3]));
		}
		else if ("Map".equalsIgnoreCase(token) || "Default Map".equalsIgnoreCase(token))
		{
			// Stored paths are made absolute against the project folder before the map identifier
			// is built.
			MapIdentifier mi = new MapIdentifier(getAbsolutePath(val.trim()));
			mi.setDefaultMap("Default Map".equalsIgnoreCase(token));
			_maps.add(new MapObject(mi));
		}
		else if ("Manager".equalsIgnoreCase(token))
		{
			// The Manager= value is the class name. The lines up to End Manager, or to end of
			// file, are read here so their keys never reach the top-level branches; unknown keys
			// inside a block are ignored.
			String name = null, desc = null, file = null, frozenBy = null, comment = null;
			String l;
			while ((l = in.readLine()) != null && !"End Manager".equalsIgnoreCase(l.trim()))
			{
				String t = RMAIO.getType(l, "=");
				String v = RMAIO.getParam(l, "=");
				if ("Name".equalsIgnoreCase(t))
					name = v;
				else if ("Description".equalsIgnoreCase(t))
					desc = v;
				else if ("File".equalsIgnoreCase(t))
					file = v;
				else if ("FrozenBy".equalsIgnoreCase(t))
					frozenBy = v;
				else if ("FreezeComment".equalsIgnoreCase(t))
					comment = v;
			}
			// A missing or empty File= value gives a proxy with no file, which isTransitory
			// reports as never saved.
			RmaFile f = file == null || file.isEmpty() ? null : new RmaFile(getAbsolutePath(file));
			ManagerProxy proxy = new ManagerProxy(this, val, name, desc, f);
			_managerProxies.add(proxy);
			if (frozenBy != null)
			{
				// setFrozen marks the project modified; loadProjectFile clears that flag after the
				// whole file is read.
				proxy.setFrozen(frozenBy, comment);
			}
		}
		else
		{
			// An unknown key returns false, so loadProjectFile logs the line.
			return false;
		}
		return true;
	}
}
