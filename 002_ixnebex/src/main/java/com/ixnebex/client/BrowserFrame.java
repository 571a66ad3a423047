/*
 * The application's main window, and the home of the menu commands that BrowserAction calls by
 * name. Its constructor registers it with Browser, makes the framework's and the subclass's
 * actions, builds menus, toolbars and the split layout, and applies the general options.
 * projectOpen closes the current project, loads the new one, tries its lock and hands it to
 * openedProject. _lockedAtOpen then decides whether unlockProject and projectPropertiesAction
 * release the lock or take it back. Changes to managers first pass lockProject and then go through
 * commands.
 */
package com.ixnebex.client;

import com.ixnebex.command.CommandManager;
import com.ixnebex.command.RemoveMapsCmd;
import com.ixnebex.command.DeleteManagerCmd;
import com.ixnebex.command.RedoCommand;
import com.ixnebex.command.RemoveManagerCmd;
import com.ixnebex.command.RenameManagerCmd;
import com.ixnebex.command.SaveManagerAsCmd;
import com.ixnebex.command.UndoOnlyCommand;
import com.ixnebex.editors.ComputeSelectorDialog;
import com.ixnebex.editors.ImportManagerDlg;
import com.ixnebex.editors.RenameDlg;
import com.ixnebex.editors.WindowSelector;
import com.ixnebex.factory.NewObjectFactory;
import com.ixnebex.factory.ConfigFileLoaderHolder;
import com.ixnebex.factory.ManagerDeleter;
import com.ixnebex.factory.ManagerImporterFactory;
import com.ixnebex.factory.MenuConfigLoaderHolder;
import com.ixnebex.factory.NewObjectFactoryRegistry;
import com.ixnebex.factory.ProjectFactory2;
import com.ixnebex.factory.SaveAsProjectFactory;
import com.ixnebex.io.RmaFile;
import com.ixnebex.map.event.MapWindowActivatedListener;
import com.ixnebex.message.Message;
import com.ixnebex.message.MessagesArea;
import com.ixnebex.model.Computable;
import com.ixnebex.model.Manager;
import com.ixnebex.model.ManagerDescriptor;
import com.ixnebex.model.ManagerImporter;
import com.ixnebex.model.ManagerProxy;
import com.ixnebex.model.Project;
import com.ixnebex.ui.AnalysisTabBase;
import com.ixnebex.ui.ContentTree;
import com.ixnebex.ui.GeneralOptionsPanel;
import com.ixnebex.ui.MemoryMonitorWindow;
import com.ixnebex.ui.NewProjectPanel;
import com.ixnebex.ui.OptionsDialog;
import com.ixnebex.ui.ProjectMenuItem;
import com.ixnebex.ui.ProjectTab;
import com.ixnebex.ui.ProjectPropertiesDialog;
import com.ixnebex.ui.ProjectTree;
import com.ixnebex.ui.SaveManagersDialog;
import com.ixnebex.ui.SelectMapDialog;
import com.ixnebex.ui.ToolBarGroupContainer;
import com.ixnebex.ui.ToolbarTypes;
import com.ixnebex.ui.action.DssLogAction;
import com.ixnebex.ui.action.EnableAnimationStoringAction;
import com.ixnebex.ui.action.FilesWindowAction;
import com.ixnebex.ui.action.MapsDialogAction;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

import rma.util.RMAFilenameFilter;

/**
 * The application's main frame: menus from the application's menu configuration, toolbars, the
 * project tree, a desktop for editors and a messages pane. Its public methods ending in "Action"
 * are what the menus call (see BrowserAction). An application subclasses it and names its menu
 * file, toolbars, own actions and help menu.
 */
public class BrowserFrame extends JFrame
{
	private static final long serialVersionUID = 1L;
	private static final Logger LOGGER = Logger.getLogger(BrowserFrame.class.getName());
	/**
	 * The messages view that addMessage(String) and showErrorStatusMessage write to.
	 */
	static final String DEFAULT_VIEW = "Messages";

	/**
	 * Stored under the running application's class, or under BrowserFrame when no Browser exists.
	 */
	private final transient BrowserPreferences _preferences;
	private ProjectTab _projectTab;
	private final Desktop _desktop = new Desktop();
	private final MessagesArea _messagesArea = new MessagesArea();
	private final JProgressBar _progressBar = new JProgressBar(0, 100);
	private final ToolBarGroupContainer _toolbar = new ToolBarGroupContainer();
	/**
	 * Made on the first dateSliderAction call and reused after that.
	 */
	private DateSliderDialogAction _dateSliderAction;
	private final Map<String, List<JMenuItem>> _projectTabMenus = new HashMap<String, List<JMenuItem>>();
	/**
	 * Recent projects with the most recent first. Each item's name is compared with absolute
	 * project paths in addToReopenMenu and passed to projectOpen at start.
	 */
	private final JMenu _reopenMenu = BrowserI18n.getI18n("BrowserFrame.ReopenMenu").createMenu();
	private JMenu _helpMenu;
	private String _defaultTitle = "";
	private JFileChooser _fileChooser;
	/** true while the open project's lock was taken when it opened */
	private boolean _lockedAtOpen;
	private com.ixnebex.script.ScriptEditor _scriptEditor;
	private com.ixnebex.script.ScriptsWindow _scriptsWindow;
	private Console _console;
	/**
	 * Read from the options in the constructor before loadLastProjects, which caps the number of
	 * entries it reads with it.
	 */
	private int _maxReopenProjectCnt;
	private final JTabbedPane _tabbedPane = new JTabbedPane();
	private AnalysisTabBase _analysisTab;
	/**
	 * Notified only through MapActivationNotifier, which iterates a copy.
	 */
	private final List<MapWindowActivatedListener> _mapWindowActivatedListeners = new java.util.ArrayList<MapWindowActivatedListener>();

	/** The desktop of the editors; new frames can be cascaded from the last one. */
	public static class Desktop extends JDesktopPane
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Set from the cascade option in the frame's constructor.
		 */
		private boolean _cascadeFrameOnAdd = true;

		public void setCascadeFrameOnAdd(boolean cascade)
		{
			_cascadeFrameOnAdd = cascade;
		}

		@Override
		protected void addImpl(java.awt.Component comp, Object constraints, int index)
		{
			super.addImpl(comp, constraints, index);
			if (_cascadeFrameOnAdd && comp instanceof javax.swing.JInternalFrame)
			{
				// The count already includes the frame just added. The first frame gets n 0 and
				// sits at (0, 0). The twelfth gets n 11, and 11 % 10 is 1, so it sits at (20, 20).
				int n = getAllFrames().length - 1;
				comp.setLocation(20 * (n % 10), 20 * (n % 10));
			}
		}
	}

	public BrowserFrame()
	{
		// the frame is known from here on: the parts made below ask for it
		Browser.setBrowserFrame(this);
		_preferences = new BrowserPreferences(Browser.getBrowser() == null ? BrowserFrame.class : Browser.getBrowser().getClass());
		// Closing the window does nothing by itself. FrameCloser routes it to exitAction, where
		// the user may cancel.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new FrameCloser());
		// the framework's own actions, found by the menus by their method names
		new FilesWindowAction();
		new MapsDialogAction();
		new EnableAnimationStoringAction();
		new DssLogAction(null);
		// Runs before buildMenus, so the actions the application registers by method name are the
		// ones the menu configuration finds rather than default ones.
		buildApplicationActions();
		buildMenus();
		buildToolbars();
		JTabbedPane left = _tabbedPane;
		_projectTab = new ProjectTab();
		// The tab label is empty when no Browser is running.
		left.addTab(Browser.getBrowser() == null ? "" : Browser.getBrowser().getProjectLabel(), _projectTab);
		AnalysisTabBase analysisTab = createAnalysisTab();
		_analysisTab = analysisTab;
		if (analysisTab != null)
		{
			left.addTab(BrowserI18n.getI18n("BrowserFrame.AnalysisTab").getText(), analysisTab);
		}
		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _desktop, _messagesArea);
		// The desktop gets 80 % of any extra height and the messages pane gets the rest.
		right.setResizeWeight(0.8);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
		// The project pane starts 250 pixels wide.
		main.setDividerLocation(250);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(_toolbar, BorderLayout.NORTH);
		getContentPane().add(main, BorderLayout.CENTER);
		getContentPane().add(_progressBar, BorderLayout.SOUTH);
		setSize(1000, 700);
		// 1000 by 700 is only the starting size; the preferences stored under BrowserFrame then
		// set the size and location.
		_preferences.setWindowSizeLocation(this, "BrowserFrame");
		java.util.prefs.Preferences general = _preferences.getNode(GeneralOptionsPanel.GENERAL_OPTIONS_NODE_NAME);
		_maxReopenProjectCnt = general.getInt(GeneralOptionsPanel.RELOAD_PROJECT_MENUS_CNT,
			GeneralOptionsPanel.RELOAD_PROJECT_MENUS_CNT_DEFAULT);
		_desktop.setCascadeFrameOnAdd(general.getBoolean(GeneralOptionsPanel.CASCADE_INTERNAL_WINDOWS, true));
		// The auto-save interval is 0 when the option is unset.
		ProjectAutoSaver.getInstance().setSaveInterval(general.getInt(GeneralOptionsPanel.AUTO_SAVE_INTERVAL_PROP, 0));
		javax.swing.ToolTipManager.sharedInstance().setEnabled(general.getBoolean(GeneralOptionsPanel.SHOW_TOOLTIPS_PROP, true));
		// Runs last because it needs _maxReopenProjectCnt, which is read just above.
		loadLastProjects();
	}

	/** Closing the frame is the exit action. */
	private final class FrameCloser extends java.awt.event.WindowAdapter
	{
		@Override
		public void windowClosing(java.awt.event.WindowEvent e)
		{
			// Closing the window takes the same path as the exit command, so the user can cancel
			// it.
			exitAction();
		}
	}

	// ---- subclass hooks

	/**
	 * @return the class path of the menu configuration: a MenuConfiguration element, or an
	 *         application configuration (DefaultAppConfigLoader) that holds one
	 */
	protected String getMenuBarConfigFilename()
	{
		// A class-loader path, so it has no leading slash; buildMenus looks it up through the
		// subclass's class loader.
		return "com/ixnebex/client/menusConfig.xml";
	}

	/** @return the standard toolbars to show */
	protected ToolbarTypes[] getToolbarsToAdd()
	{
		return ToolbarTypes.values();
	}

	/** Makes the application's own actions, before the menus and toolbars. */
	protected void buildApplicationActions()
	{
	}

	/** Adds the application's own toolbar groups. */
	protected void buildApplicationToolbar()
	{
	}

	/** Adds the standard help items (the terms of use) to the menu bar's help menu. */
	protected void buildHelpMenu(JMenuBar menuBar)
	{
		// Menus are matched by component name, not visible text, ignoring case, and with several
		// matches the last one wins. When none matches, a new Help menu with mnemonic H is
		// appended.
		_helpMenu = null;
		for (int i = 0; i < menuBar.getMenuCount(); i++)
		{
			if ("help".equalsIgnoreCase(menuBar.getMenu(i).getName()))
			{
				_helpMenu = menuBar.getMenu(i);
			}
		}
		if (_helpMenu == null)
		{
			_helpMenu = createMenu(BrowserI18n.getI18n("BrowserFrame.HelpMenu").getText(), 'H');
			menuBar.add(_helpMenu);
		}
		// The terms-of-use item always goes at the end of whichever help menu was found or made.
		_helpMenu.add(BrowserAction.findAction(null, "tcuAction"));
	}

	/** @return the analysis tab of the project pane, or null for none */
	protected AnalysisTabBase createAnalysisTab()
	{
		return null;
	}

	/** @return the application's title, without the project's name */
	public String getDefaultTitle()
	{
		return _defaultTitle;
	}

	public void setDefaultTitle(String title)
	{
		_defaultTitle = title;
		updateTitle();
	}

	private void updateTitle()
	{
		Project p = getCurrentProject();
		String title = _defaultTitle;
		// For example, default title App and project Dam give App - Dam. A read-only project adds
		// a space and the read-only words, and with no project the title is the default alone.
		if (!p.isNoProject())
		{
			title += " - " + p.getName() + (p.isReadOnly() ? " " + getReadOnlyTitlePart() : "");
		}
		setTitle(title);
	}

	/** @return the words added to titles while the project is read only */
	public String getReadOnlyTitlePart()
	{
		return BrowserI18n.getI18n("BrowserFrame.ReadOnlyTitle").getText();
	}

	// ---- building

	private void buildMenus()
	{
		String name = getMenuBarConfigFilename();
		// A missing resource leaves an empty menu bar.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(name))
		{
			if (in == null)
			{
				LOGGER.warning("no menu configuration " + name);
				setJMenuBar(new JMenuBar());
			}
			else
			{
				Document doc = new SAXBuilder().build(in);
				org.jdom.Element menus = doc.getRootElement();
				// Any root other than MenuConfiguration is taken as an application configuration,
				// which is loaded in full before its menu element is used.
				if (!"MenuConfiguration".equals(menus.getName()))
				{
					// an application configuration: settings, factories and mappings, and the menus
					AppConfigLoader appConfig = ConfigFileLoaderHolder.getConfigFileLoader();
					appConfig.load(menus);
					menus = appConfig.getMenuConfigurationElement();
				}
				// The menu configuration loader builds the menus for this frame from the element.
				MenuConfigLoaderHolder.getConfigFileLoader().load(this, menus);
			}
		}
		catch (Exception e)
		{
			// Any failure, parse errors included, leaves an empty menu bar, so buildHelpMenu below
			// still has one to add to.
			LOGGER.log(Level.WARNING, "can't read the menu configuration " + name, e);
			setJMenuBar(new JMenuBar());
		}
		buildHelpMenu(getJMenuBar());
	}

	private void buildToolbars()
	{
		for (ToolbarTypes type : getToolbarsToAdd())
		{
			// The group's texts come from BrowserFrame. plus the type name plus ToolBar, for
			// example BrowserFrame.STANDARDToolBar.
			ToolBarGroup group = new ToolBarGroup(BrowserI18n.getI18n("BrowserFrame." + type.name() + "ToolBar"));
			switch (type)
			{
			case STANDARD:
				group.add(BrowserAction.findAction(null, "newProjectAction"));
				group.add(BrowserAction.findAction(null, "openProjectAction"));
				group.add(BrowserAction.findAction(null, "saveProjectAction"));
				break;
			case CLIPBOARD:
				group.add(BrowserAction.findAction(null, "undoAction"));
				group.add(BrowserAction.findAction(null, "redoAction"));
				break;
			// Every type other than STANDARD and CLIPBOARD gets the new-manager button.
			default:
				group.add(BrowserAction.findAction(null, "newManagerAction"));
				break;
			}
			addToolBarGroup(group);
		}
		// Application groups come after the standard ones.
		buildApplicationToolbar();
	}

	public void addToolBarGroup(ToolBarGroup group)
	{
		_toolbar.addToolBarGroup(group);
	}

	/** @return a new menu with the text and mnemonic (-1 for none) */
	public JMenu createMenu(String text, int mnemonic)
	{
		JMenu menu = new JMenu(text);
		// Zero leaves the menu without a mnemonic, just as -1 does.
		if (mnemonic > 0)
		{
			menu.setMnemonic(mnemonic);
		}
		return menu;
	}

	/** @return the menus by the name of the project tab they belong to */
	public Map<String, List<JMenuItem>> getProjectTabMenus()
	{
		return _projectTabMenus;
	}

	/** @return the check box item of the menu bar that runs the action, or null */
	public JCheckBoxMenuItem findCheckBoxMenuItem(Action action)
	{
		JMenuBar bar = getJMenuBar();
		// Only items directly inside each top-level menu are searched, not items inside submenus,
		// and the action is matched by identity.
		for (int i = 0; bar != null && i < bar.getMenuCount(); i++)
		{
			for (int j = 0; j < bar.getMenu(i).getItemCount(); j++)
			{
				JMenuItem item = bar.getMenu(i).getItem(j);
				if (item instanceof JCheckBoxMenuItem && item.getAction() == action)
				{
					return (JCheckBoxMenuItem) item;
				}
			}
		}
		return null;
	}

	/** @return the frame's own submenu of the name ("reopen": the recent projects), or null */
	public JMenu getSystemSubmenu(String systemName)
	{
		return "reopen".equals(systemName) ? _reopenMenu : null;
	}

	public JMenu getReopenMenu()
	{
		return _reopenMenu;
	}

	/** @return how many recent projects the reopen menu keeps */
	public int getMaxRepopenProjectCnt()
	{
		return _maxReopenProjectCnt;
	}

	public void setMaxRepopenProjectCnt(int cnt)
	{
		_maxReopenProjectCnt = cnt;
		// Trims from the end, where the oldest entries are. With 7 items and cnt 5, items 6 and 5
		// are removed, and cnt 0 empties the menu. The menu is saved either way.
		while (_reopenMenu.getItemCount() > cnt)
		{
			_reopenMenu.remove(_reopenMenu.getItemCount() - 1);
		}
		_preferences.saveLastProjectsMenu();
	}

	private void loadLastProjects()
	{
		java.util.prefs.Preferences p = _preferences.getNode("lastProjects");
		// Entries are stored as lastProjectName0, lastProjectPath0 and so on. With a stored count
		// of 8 and a maximum of 5, only entries 0 to 4 are read, and a pair with either half
		// missing is skipped.
		int n = Math.min(p.getInt("lastProjectCnt", 0), _maxReopenProjectCnt);
		for (int i = 0; i < n; i++)
		{
			String name = p.get("lastProjectName" + i, null);
			String path = p.get("lastProjectPath" + i, null);
			if (name != null && path != null)
			{
				// Appended at the end, so the stored order is kept.
				addReopenItem(_reopenMenu.getItemCount(), name, path);
			}
		}
	}

	private void addReopenItem(int index, String name, String path)
	{
		ProjectMenuItem item = new ProjectMenuItem(name, path);
		// Clicking reopens the project by its path.
		item.addActionListener(e -> projectOpen(path));
		_reopenMenu.insert(item, index);
	}

	/** Puts the project first in the reopen menu and saves the menu. */
	private void addToReopenMenu(Project project)
	{
		String path = project.getProjectFile().getAbsolutePath();
		// Walks backward so that removing an item does not shift the items still to be checked.
		for (int i = _reopenMenu.getItemCount() - 1; i >= 0; i--)
		{
			if (path.equals(_reopenMenu.getItem(i).getName()))
			{
				_reopenMenu.remove(i);
			}
		}
		addReopenItem(0, project.getName(), path);
		// Trims the menu back to the maximum after the insert and saves it to the preferences.
		setMaxRepopenProjectCnt(_maxReopenProjectCnt);
	}

	public JMenu getHelpMenu()
	{
		return _helpMenu;
	}

	// ---- parts

	public BrowserPreferences getPreferences()
	{
		return _preferences;
	}

	public ProjectTree getProjectTree()
	{
		return _projectTab.getProjectTree();
	}

	/** @return the project pane: the project tree, its buttons and the content tree */
	public ProjectTab getProjectTab()
	{
		return _projectTab;
	}

	/**
	 * @return the actions with buttons under the project tree (ProjectPaneAction, SpacerAction),
	 *         or null for none: the application's own
	 */
	public List getProjectPaneActions()
	{
		return null;
	}

	/** @return the tree that lists the content of the node selected in the project tree */
	public ContentTree getContentTree()
	{
		return _projectTab.getContentTree();
	}

	public Desktop getDesktop()
	{
		return _desktop;
	}

	/** Shows the editor in the desktop, in the layer given, and selects it. */
	public void addEditorToDesktop(javax.swing.JInternalFrame editor, int layer)
	{
		// An Integer constraint puts the editor in that layer of the desktop.
		_desktop.add(editor, Integer.valueOf(layer));
		editor.setVisible(true);
		try
		{
			editor.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			// the editor stays unselected
		}
	}

	/** @return the map windows of the desktop */
	public List<MapSchematic> getMapSchematicList()
	{
		// Builds a new list on each call, in the desktop's frame order, holding only MapSchematic
		// frames.
		List<MapSchematic> list = new java.util.ArrayList<MapSchematic>();
		for (javax.swing.JInternalFrame f : _desktop.getAllFrames())
		{
			if (f instanceof MapSchematic)
			{
				list.add((MapSchematic) f);
			}
		}
		return list;
	}

	/** @return the selected map window, else the first one, or null when there is none */
	public MapSchematic getActiveMapWindow()
	{
		// The selected map window wins. With none selected, the first one listed is used, and the
		// result is null only when no map window is open.
		List<MapSchematic> list = getMapSchematicList();
		for (MapSchematic ms : list)
		{
			if (ms.isSelected())
			{
				return ms;
			}
		}
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Shows a new map window on the desktop; with no name it takes the project's.
	 * @param addDefaultMaps true to show the project's default maps in it
	 */
	public MapSchematic createMapSchematic(String name, boolean addDefaultMaps)
	{
		MapSchematic ms = new MapSchematic(name != null ? name : getCurrentProject().getName());
		// The listener is attached before the window is shown, so the window's opened event
		// already updates the actions that need a map window.
		ms.addInternalFrameListener(new MapActivationNotifier());
		_desktop.add(ms);
		ms.setVisible(true);
		if (addDefaultMaps)
		{
			for (hec.map.MapObject map : getCurrentProject().getMaps())
			{
				// Only maps whose identifier is marked as a default map are added.
				if (map.getMapIdentifier().isDefaultMap())
				{
					ms.addMap(map);
				}
			}
		}
		ms.activate();
		return ms;
	}

	/** Shows a new map window on the desktop, with the project's default maps. */
	public MapSchematic createMapSchematic(String name)
	{
		return createMapSchematic(name, true);
	}

	/** Tells the map window listeners which map window was activated. */
	private final class MapActivationNotifier extends InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(InternalFrameEvent e)
		{
			// Iterates a copy, so a listener may add or remove listeners while being told.
			for (MapWindowActivatedListener l : new java.util.ArrayList<MapWindowActivatedListener>(_mapWindowActivatedListeners))
			{
				l.mapWindowActivated((MapWindow) e.getInternalFrame());
			}
		}

		@Override
		public void internalFrameOpened(InternalFrameEvent e)
		{
			// Opening or closing a map window can change which actions may be enabled.
			BrowserAction.updateMapWindowActions();
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e)
		{
			BrowserAction.updateMapWindowActions();
		}
	}

	public void addMapWindowActivatedListener(MapWindowActivatedListener l)
	{
		_mapWindowActivatedListeners.add(l);
	}

	public void removeMapWindowActivatedListener(MapWindowActivatedListener l)
	{
		_mapWindowActivatedListeners.remove(l);
	}

	/** @return the selected tab of the project pane */
	public javax.swing.JComponent getActiveTab()
	{
		return (javax.swing.JComponent) _tabbedPane.getSelectedComponent();
	}

	/** @return the analysis tab of the project pane, or null if it has none */
	public AnalysisTabBase getAnalysisTab()
	{
		return _analysisTab;
	}

	/** @return the tree of the analysis tab, or null if there is none */
	public com.ixnebex.ui.BrowserTree getAnalysisTree()
	{
		return _analysisTab == null ? null : _analysisTab.getAnalysisTree();
	}

	/** @return the tabs of the project pane (the project tree's tab first) */
	public JTabbedPane getTabbedPane()
	{
		return _tabbedPane;
	}

	/**
	 * Asks the user for the map windows to show a manager in (a new one, or existing ones).
	 * @return the windows, or null when cancelled
	 */
	public MapSchematic[] displaySelectMapDialog()
	{
		SelectMapDialog dlg = new SelectMapDialog(this);
		dlg.fillForm();
		// Cancelling gives null; choosing a new map makes one window with the project's default
		// maps.
		if (dlg.isCanceled())
		{
			return null;
		}
		if (dlg.isNewMapSelected())
		{
			return new MapSchematic[] {createMapSchematic(getCurrentProject().getName())};
		}
		return dlg.getSelectedMapSchematic();
	}

	/** Shows the project tree's nodes again after the map window's maps changed. */
	public void updateActiveNodes(MapSchematic mapWindow)
	{
		getProjectTree().repaint();
	}

	public Project getCurrentProject()
	{
		return Project.getCurrentProject();
	}

	public JFileChooser getFileChooser()
	{
		// One chooser is kept for the frame's lifetime, so a folder or title set by one caller
		// stays for the next.
		if (_fileChooser == null)
		{
			_fileChooser = new JFileChooser();
		}
		return _fileChooser;
	}

	/** @return the frame's file chooser, at the folder when one is given */
	public JFileChooser getFileChooser(String directory)
	{
		JFileChooser fc = getFileChooser();
		if (directory != null)
		{
			fc.setCurrentDirectory(new File(directory));
		}
		return fc;
	}

	/** Asks the user for a file. @return the file, or null when cancelled */
	public RmaFile askUserForFile(String title, String dir, String projectDir)
	{
		JFileChooser fc = getFileChooser();
		fc.setDialogTitle(title);
		// Starts in dir, else the project folder, else the working folder.
		fc.setCurrentDirectory(new File(dir != null ? dir : projectDir != null ? projectDir : "."));
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
		{
			return null;
		}
		return new RmaFile(fc.getSelectedFile().getAbsolutePath());
	}

	public void setProgress(int progress)
	{
		// The bar runs from 0 to 100.
		_progressBar.setValue(progress);
	}

	public void setProgressVisible(boolean visible)
	{
		_progressBar.setVisible(visible);
	}

	public void setWaitCursor()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor()
	{
		setCursor(Cursor.getDefaultCursor());
	}

	// ---- messages

	/** Adds a line to the default messages view. */
	public void addMessage(String text)
	{
		addMessage(DEFAULT_VIEW, new Message(text));
	}

	/** Adds a message to the view of the name, made on first use. */
	public void addMessage(String view, Message message)
	{
		_messagesArea.addMessage(view, message);
	}

	/** Opens the DSS viewer (the DSS browser's window), on the DSS file when one is given. */
	public void dssvueAction(String fileName)
	{
		// Each call opens a new viewer window, and the file is opened only after the window is
		// shown.
		hec.dssgui.ListSelection viewer = new hec.dssgui.ListSelection(hec.dssgui.ListSelection.getProgramName(),
			hec.dssgui.SelectionAndFilterPanel.PATHNAME_PARTS, true, false, false);
		viewer.setVisible(true);
		if (fileName != null)
		{
			viewer.openDSSFile(fileName);
		}
	}

	/** Shows an error in the default messages view, in red. */
	public void showErrorStatusMessage(String text)
	{
		addMessage(DEFAULT_VIEW, new Message(text, Color.red));
	}

	public MessagesArea getMessagesView()
	{
		return _messagesArea;
	}

	// ---- projects

	private NewObjectFactory getProjectFactory()
	{
		// The first registered factory that makes projects wins, so registration order decides;
		// the result is null when none does.
		for (Object o : NewObjectFactoryRegistry.getNewObjectFactoryList())
		{
			if (o instanceof NewObjectFactory && ((NewObjectFactory) o).isProjectFactory())
			{
				return (NewObjectFactory) o;
			}
		}
		return null;
	}

	public void newProjectAction()
	{
		newProjectAction(null);
	}

	/**
	 * Asks for the new project's name, description and folder (in the project factory's panel),
	 * closes the open project and opens the new one.
	 */
	public void newProjectAction(String directory)
	{
		NewObjectFactory factory = getProjectFactory();
		// The open project is closed before the new-project panel appears, so cancelling the panel
		// leaves no project open. Cancelling the close stops here.
		if (factory == null || !closeProjectAction())
		{
			return;
		}
		// The starting folder can be set only on a ProjectFactory2.
		if (directory != null && factory instanceof com.ixnebex.factory.ProjectFactory2)
		{
			((com.ixnebex.factory.ProjectFactory2) factory).setStartingDirectory(directory);
		}
		JComponent panel = factory.createNewObjectPanel();
		String title = BrowserI18n.getI18n("BrowserFrame.NewProjectTitle").format(Browser.getBrowser().getProjectLabel());
		if (askValidPanel(factory, panel, title))
		{
			Object o = factory.createObject(panel);
			// Only a Project result is opened, and it counts as locked at open when it already
			// holds its lock.
			if (o instanceof Project)
			{
				openedProject((Project) o, ((Project) o).isLocked());
			}
		}
	}

	/** Shows the factory's panel until it is valid (true) or cancelled (false). */
	private boolean askValidPanel(NewObjectFactory factory, JComponent panel, String title)
	{
		// Loops while the user presses OK. A panel that fails validPanel shows the exception's
		// message and comes back with the user's entries, because the same panel is shown again.
		// Cancelling or closing gives false.
		while (JOptionPane.showConfirmDialog(this, panel, title, JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			try
			{
				factory.validPanel(panel);
				return true;
			}
			catch (IllegalStateException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage(), title, JOptionPane.WARNING_MESSAGE);
			}
		}
		return false;
	}

	/**
	 * Lists the projects of the project library (the file &lt;title&gt;.lib in the library folder of
	 * the options, see LibraryExportListener) and opens the one chosen.
	 */
	public void projectSelectorAction()
	{
		String folder = _preferences.getNode("library").get("folder", null);
		// The library is the file named after the default title plus .lib in the library folder
		// from the preferences, for example App.lib, with one project path on each line.
		File lib = folder == null ? null : new File(folder, _defaultTitle + ".lib");
		List<String> projects = new java.util.ArrayList<String>();
		try
		{
			if (lib != null && lib.isFile())
			{
				projects.addAll(java.nio.file.Files.readAllLines(lib.toPath()));
			}
		}
		catch (java.io.IOException e)
		{
			LOGGER.log(Level.WARNING, "can't read the project library " + lib, e);
		}
		// No folder, no file, an empty file or a read error all end here with the same message.
		if (projects.isEmpty())
		{
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("BrowserFrame.NoProjectLibrary").getText(), _defaultTitle,
				JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Object chosen = JOptionPane.showInputDialog(this, BrowserI18n.getI18n("BrowserFrame.ProjectSelectorQuestion")
			.format(Browser.getBrowser().getProjectLabel()), _defaultTitle, JOptionPane.QUESTION_MESSAGE, null,
			projects.toArray(), projects.get(0));
		if (chosen != null)
		{
			projectOpen(chosen.toString());
		}
	}

	/** Asks for a project file and opens it. */
	public void openProjectAction()
	{
		// A fresh chooser is made each time, starting in the shared chooser's folder, so this
		// dialog does not move the shared chooser.
		JFileChooser fc = new JFileChooser(getFileChooser().getCurrentDirectory());
		fc.setAccessory(new ProjectLocationAccessory(fc));
		fc.setDialogTitle(BrowserI18n.getI18n("BrowserFrame.OpenProjectTitle").format(Browser.getBrowser().getProjectLabel()));
		fc.setFileFilter(new RMAFilenameFilter(Browser.getBrowser().getProjectFileExtension(),
			Browser.getBrowser().getProjectFileExtensionDescription()));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			projectOpen(fc.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Opens the project file, closing the open project first. When another program holds the
	 * project's lock, the user is told who and since when, and the project opens read only.
	 * @return true if the project opened
	 */
	public boolean projectOpen(String projectFileName)
	{
		RmaFile file = new RmaFile(projectFileName);
		// A missing file is reported before anything is closed, so the open project stays open.
		if (!file.exists())
		{
			JOptionPane.showMessageDialog(this, BrowserI18n.getI18n("BrowserFrame.NoProjectFile").format(projectFileName));
			return false;
		}
		// From here on the old project is closed, so a failed load below leaves no project open.
		if (!closeProjectAction())
		{
			return false;
		}
		Project project = createProject(file);
		if (!project.loadProjectFile())
		{
			return false;
		}
		// Without file locking the project counts as locked at open, so unlockProject never
		// releases anything for it.
		boolean locked = true;
		if (Browser.getBrowser().useFileLocking() && !project.lockFile())
		{
			// The lock is held elsewhere, so the user is told and the project opens read only.
			new LockFailedMsg(this, project, Browser.getBrowser().getProjectLabel());
			project.setReadOnly(true);
			locked = false;
		}
		openedProject(project, locked);
		return true;
	}

	/** @return a project on the file, of the class the project factory makes */
	protected Project createProject(RmaFile file)
	{
		NewObjectFactory factory = getProjectFactory();
		// An application's project factory makes its own project class; otherwise a BrowserProject
		// is used.
		if (factory instanceof NewBrowserProjectFactory)
		{
			return ((NewBrowserProjectFactory) factory).createProject(null, null, file);
		}
		return new BrowserProject(file);
	}

	private void openedProject(Project project, boolean locked)
	{
		_lockedAtOpen = locked;
		Project.setCurrentProject(project);
		addToReopenMenu(project);
		// The command manager is cleared, so undo and redo start fresh with this project.
		CommandManager.getInstance().clear();
		addMessage(BrowserI18n.getI18n(project.isReadOnly() ? "BrowserFrame.ProjectOpenedReadOnly"
			: "BrowserFrame.ProjectOpened").format(project.getName(), project.getProjectFile()));
		updateTitle();
	}

	/** Saves the open project. @return true if it was saved */
	public boolean saveProjectAction()
	{
		Project p = getCurrentProject();
		// With no project, or a read-only one, it returns false without a message.
		if (p.isNoProject() || p.isReadOnly())
		{
			return false;
		}
		boolean saved = p.saveProject();
		addMessage(BrowserI18n.getI18n(saved ? "BrowserFrame.ProjectSaved" : "BrowserFrame.ProjectSaveFailed").format(p.getName()));
		updateTitle();
		return saved;
	}

	/**
	 * Asks for the open project's new name, description and folder (the project factory's panel, filled from the
	 * project) and saves it there through SaveAsProjectFactory's command, which then opens the new one.
	 */
	public void saveProjectAsAction()
	{
		Project p = getCurrentProject();
		if (p.isNoProject())
		{
			return;
		}
		// A factory made from the open project gives a panel already filled from it.
		ProjectFactory2 factory = new ProjectFactory2(p);
		NewProjectPanel panel = (NewProjectPanel) factory.createNewObjectPanel();
		String title = BrowserI18n.getI18n("BrowserFrame.saveProjectAsAction").getText();
		if (askValidPanel(factory, panel, title))
		{
			NewObjectFactory own = getProjectFactory();
			// The registered project factory makes the copy when it is a ProjectFactory2, so an
			// application's project class is kept. Otherwise the factory made above does it.
			Project saveAs = (own instanceof ProjectFactory2 ? (ProjectFactory2) own : factory).createProject(
				panel.getSelectedName(), panel.getSelectedDescription(), panel.getSelectedUnitSystem(),
				panel.getCoordinateReferenceSystem(), panel.getSelectedFile());
			SaveAsProjectFactory.getCommand(p, p).saveProjectAs(p, saveAs);
		}
	}

	/** Closes the open project, asking to save its changes. @return false if the user cancelled */
	public boolean closeProjectAction()
	{
		return closeProjectAction(getCurrentProject());
	}

	public boolean closeProjectAction(Project project)
	{
		// Nothing to close counts as closed.
		if (project == null || project.isNoProject())
		{
			return true;
		}
		// The questions are skipped for read-only projects or when the ask-to-save option is off.
		// The option counts as on when it is unset.
		if (!project.isReadOnly() && generalOption(GeneralOptionsPanel.ASK_TO_SAVE_PROJECT_PROP))
		{
			if (!project.getModifiedManagers().isEmpty())
			{
				// Modified managers are offered for saving first, then the project file itself.
				new SaveManagersDialog(this, project);
			}
			if (project.isModified())
			{
				int answer = JOptionPane.showConfirmDialog(this,
					BrowserI18n.getI18n("BrowserFrame.SaveProjectQuestion").format(project.getName()),
					_defaultTitle, JOptionPane.YES_NO_CANCEL_OPTION);
				// Cancelling or closing the question stops the close; No closes without saving.
				if (answer == JOptionPane.CANCEL_OPTION || answer == JOptionPane.CLOSED_OPTION)
				{
					return false;
				}
				if (answer == JOptionPane.YES_OPTION)
				{
					project.saveProjectFile();
				}
			}
		}
		// The current project is cleared, together with the command history and the lock flag.
		Project.setCurrentProject(null);
		CommandManager.getInstance().clear();
		_lockedAtOpen = false;
		updateTitle();
		return true;
	}

	private boolean generalOption(String key)
	{
		// A missing option counts as true.
		return _preferences.getNode(GeneralOptionsPanel.GENERAL_OPTIONS_NODE_NAME).getBoolean(key, true);
	}

	/** True while exitAction ends the program. */
	private volatile boolean _inShutdown;

	/** Closes the project and ends the program, after asking when the options say so. */
	public void exitAction()
	{
		// The question is asked only when the exit option is on, which it is when unset. Any
		// answer other than Yes keeps the program running.
		if (generalOption(GeneralOptionsPanel.ASK_TO_EXIT_APP_PROP) && JOptionPane.showConfirmDialog(this,
			BrowserI18n.getI18n("BrowserFrame.ExitQuestion").format(_defaultTitle), _defaultTitle,
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		// Set before the close so that code run during the close can tell the program is ending;
		// it is reset when the user cancels.
		_inShutdown = true;
		if (closeProjectAction())
		{
			// Window size and location are saved only when the close went through.
			_preferences.saveWindowSizeLocation(this, "BrowserFrame");
			dispose();
			System.exit(0);
		}
		_inShutdown = false;
	}

	/** @return true while the program is being ended (exitAction closes the project) */
	public boolean inShutdownThread()
	{
		return _inShutdown;
	}

	// ---- locking

	/** @return true if the open project may be changed: not read only and its lock can be had */
	public boolean canLockProject()
	{
		Project p = getCurrentProject();
		// Checks only for an open, writable project and does not try the lock.
		return !p.isNoProject() && !p.isReadOnly();
	}

	/**
	 * Takes the open project's lock before a change. When another program holds it, the user is
	 * told who and since when.
	 * @return true if the project may be changed
	 */
	public boolean lockProject()
	{
		Project p = getCurrentProject();
		if (p.isNoProject())
		{
			return false;
		}
		// Returns true without locking when file locking is off or the project already holds its
		// lock, and also when lockFile succeeds now.
		if (!Browser.getBrowser().useFileLocking() || p.isLocked() || p.lockFile())
		{
			return true;
		}
		new LockFailedMsg(this, p, Browser.getBrowser().getProjectLabel());
		return false;
	}

	/**
	 * Called when the project's lock was taken after it opened (another program released it):
	 * the project may be changed now.
	 */
	public void updateProjectLockedState(Project project)
	{
		// Applies only to the current project, and only once it actually holds its lock.
		if (project == getCurrentProject() && project.isLocked())
		{
			project.setReadOnly(false);
			_lockedAtOpen = true;
			updateTitle();
			// the project tree draws it in its normal colours again
			repaint();
		}
	}

	/** Releases the lock lockProject took, unless the project holds it from its opening. */
	public void unlockProject()
	{
		// Pairs with lockProject. A project that didn't hold its lock at opening, such as one
		// opened read only, gives back the lock taken later for a change. A project locked at
		// opening keeps its lock.
		if (!_lockedAtOpen)
		{
			getCurrentProject().unlockFile();
		}
	}

	// ---- managers, undo

	/** Lets the user pick the kind of manager to make and makes it. */
	public void newManagerAction()
	{
		List<?> list = NewObjectFactoryRegistry.getNewObjectFactoryList();
		List<Object> factories = new java.util.ArrayList<Object>();
		for (Object o : list)
		{
			// Project factories and factories that are not available are left out.
			if (o instanceof NewObjectFactory && !((NewObjectFactory) o).isProjectFactory() && ((NewObjectFactory) o).isAvailable())
			{
				factories.add(o);
			}
		}
		if (factories.isEmpty())
		{
			return;
		}
		// A single factory is used without asking. With several, the user picks with the first
		// preselected, and cancelling gives null.
		Object f = factories.size() == 1 ? factories.get(0) : JOptionPane.showInputDialog(this,
			BrowserI18n.getI18n("BrowserFrame.NewManagerQuestion").getText(), _defaultTitle,
			JOptionPane.QUESTION_MESSAGE, null, factories.toArray(), factories.get(0));
		if (f != null)
		{
			createNewManager((NewObjectFactory) f);
		}
	}

	/** Asks for the new object in the factory's panel and makes it. @return the manager made, or null */
	public Manager createNewManager(NewObjectFactory factory)
	{
		// Without the lock, no panel is shown.
		if (!lockProject())
		{
			return null;
		}
		JComponent panel = factory.createNewObjectPanel();
		while (JOptionPane.showConfirmDialog(this, panel, factory.toString(), JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION)
		{
			// validPanel and createObject both run inside the try, so an IllegalStateException
			// from either shows its message and the panel again.
			try
			{
				factory.validPanel(panel);
				Object o = factory.createObject(panel);
				getProjectTree().expandAll();
				// A created object that is not a Manager gives null.
				return o instanceof Manager ? (Manager) o : null;
			}
			catch (IllegalStateException e)
			{
				JOptionPane.showMessageDialog(this, e.getMessage(), factory.toString(), JOptionPane.WARNING_MESSAGE);
			}
		}
		return null;
	}

	/** Renames the manager selected in the project tree. */
	public void renameManagerAction()
	{
		List<Manager> managers = getProjectTree().getActiveManagers();
		if (!managers.isEmpty())
		{
			// Only the first of the selected managers is renamed.
			renameManager(managers.get(0), managers.get(0).getManagerType());
		}
	}

	/**
	 * Asks for the manager's new name, description and file name, and renames it (and its file)
	 * through an undoable command.
	 */
	public void renameManager(Manager m, String label)
	{
		if (!lockProject())
		{
			return;
		}
		RenameDlg dlg = showManagerNameDialog(m, BrowserI18n.getI18n("RenameDlg.Title").format(label));
		// Nothing happens when the dialog is cancelled or when name, file name and description are
		// all unchanged. String.valueOf makes two null descriptions compare equal, both as "null".
		if (dlg.getCanceled() || (dlg.getName().equals(m.getName()) && dlg.getFileName().equals(m.getFile().getName())
			&& String.valueOf(dlg.getDescription()).equals(String.valueOf(m.getDescription()))))
		{
			return;
		}
		// The command's constructor does the rename, and the new file stays in the old file's
		// folder.
		new RenameManagerCmd(m, dlg.getName(), dlg.getDescription(),
			new File(m.getFile().getAbsoluteFile().getParentFile(), dlg.getFileName()).getAbsolutePath());
		getProjectTree().refresh();
	}

	/** Shows the manager's name, description and file name for editing under the title given. */
	private RenameDlg showManagerNameDialog(Manager m, String title)
	{
		RenameDlg dlg = new RenameDlg(this, true);
		dlg.setTitle(title);
		dlg.setEmptyNameAllowed(false);
		dlg.setName(m.getName());
		dlg.setDescription(m.getDescription());
		dlg.setFileNameVisible(true);
		dlg.setFileName(m.getFile().getName());
		dlg.pack();
		dlg.setVisible(true);
		return dlg;
	}

	/** @return true if the manager may be changed: its project may be changed */
	public boolean canLockManager(ManagerProxy proxy)
	{
		return canLockProject();
	}

	/**
	 * Asks whether to delete the manager and its file from the project and deletes it through an
	 * undoable command. @return true if it was deleted
	 */
	public boolean deleteManager(Manager m, String label)
	{
		// lockProject runs first, so no question is asked when the project can't be locked.
		if (!lockProject() || JOptionPane.showConfirmDialog(this,
			BrowserI18n.getI18n("BrowserFrame.DeleteQuestion").format(label, m.getName()), _defaultTitle,
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return false;
		}
		// a command mapped to the manager's class (ManagerDeleter), else the default one
		if (!ManagerDeleter.deleteManager(m))
		{
			new DeleteManagerCmd(m);
		}
		// Success is read from the project itself: the manager counts as deleted once its proxy is
		// gone, whichever command ran.
		boolean deleted = getCurrentProject().getManagerProxy(m) == null;
		getProjectTree().refresh();
		return deleted;
	}

	/** Asks whether to take the manager out of the project (its file stays) and takes it out. */
	public void removeManagerFromProject(Manager m, String label)
	{
		if (!lockProject() || JOptionPane.showConfirmDialog(this,
			BrowserI18n.getI18n("BrowserFrame.RemoveQuestion").format(label, m.getName()), _defaultTitle,
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
		{
			return;
		}
		// The command's constructor takes the manager out of the project; its file stays.
		new RemoveManagerCmd(m);
		getProjectTree().refresh();
	}

	/** Asks for the name, description and file of a copy of the manager and makes it. */
	public void saveManagerAs(Manager m, String label)
	{
		if (!lockProject())
		{
			return;
		}
		RenameDlg dlg = showManagerNameDialog(m, BrowserI18n.getI18n("BrowserFrame.SaveAsTitle").format(label));
		// A copy needs another file, so keeping the same file name does nothing.
		if (dlg.getCanceled() || dlg.getFileName().equals(m.getFile().getName()))
		{
			return;
		}
		CommandManager.getInstance().invokeCommand(new SaveManagerAsCmd(m, dlg.getName(), dlg.getDescription(),
			new RmaFile(new File(m.getFile().getAbsoluteFile().getParentFile(), dlg.getFileName()).getAbsolutePath())));
		getProjectTree().refresh();
	}

	/** @return the map panel of the active map window, or null if none is open */
	public hec.map.MapPanel getMapPanel()
	{
		MapSchematic ms = getActiveMapWindow();
		return ms == null ? null : ms.getMapPanel();
	}

	/** Shows the manager in the active map window, else in the windows the user picks. */
	public void displayManager(Manager m)
	{
		com.ixnebex.factory.DisplayManagerFactory.createDisplayManager().displayManager(m);
	}

	/** Takes the manager off every map window that shows it. */
	public void removeManagerFromAllMaps(Manager m)
	{
		new RemoveFromMapManager().removeManager(m);
	}

	/** Reads the reaches of a chosen stream shapefile (NAME.align.shp) into the selected stream alignment. */
	public void importStreamAlignmentAction()
	{
		com.ixnebex.model.StreamAlignmentContainer alignment = getSelectedStreamAlignment();
		if (alignment == null)
		{
			return;
		}
		// a shapefile of lines (shape type 3)
		hec.map.aishape.AiShapeMap lines = (hec.map.aishape.AiShapeMap) new com.ixnebex.map.shapefile.ShapeFileSourceSelector(3).selectShapeSource();
		if (lines == null)
		{
			return;
		}
		// The alignment points at the shapefile only while reading it. It points back at its own
		// file before saving, so the save goes to its own file, not to the shapefile.
		RmaFile own = alignment.getFile();
		alignment.setFile(new RmaFile(lines.getMapIdentifier().getFile().getAbsolutePath()));
		alignment.readData();
		alignment.setFile(own);
		alignment.saveData();
		// Every map window showing the alignment is redrawn.
		for (MapSchematic ms : getMapSchematicsContainingManager(alignment))
		{
			ms.paintMap();
		}
	}

	/** Writes the selected stream alignment's reaches to a chosen shapefile. */
	public void exportStreamAlignmentAction()
	{
		com.ixnebex.model.StreamAlignmentContainer alignment = getSelectedStreamAlignment();
		// The chooser opens in the project folder, and nothing is written when no alignment is
		// selected.
		JFileChooser fc = getFileChooser(getCurrentProject().getProjectDirectory());
		if (alignment != null && fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			alignment.saveData(new RmaFile(fc.getSelectedFile().getAbsolutePath()));
		}
	}

	/** @return the stream alignment selected in the project tree, else the one in the active map window, or null */
	private com.ixnebex.model.StreamAlignmentContainer getSelectedStreamAlignment()
	{
		// The tree selection comes first. Otherwise the active map window's stream alignment layer
		// is used, when its map is a container.
		javax.swing.tree.MutableTreeNode node = getProjectTree().getSelectedNode();
		if (node instanceof com.ixnebex.ui.StreamAlignmentNode)
		{
			return ((com.ixnebex.ui.StreamAlignmentNode) node).getStreamAlignment();
		}
		hec.map.MapPanel mp = getMapPanel();
		hec.map.MapGlyph glyph = mp == null ? null : mp.findGlyphOfClass(hec.map.streamAlignment.StreamAlignmentGlyph.class.getName());
		return glyph != null && glyph.getMap() instanceof com.ixnebex.model.StreamAlignmentContainer
			? (com.ixnebex.model.StreamAlignmentContainer) glyph.getMap() : null;
	}

	/** @return the map windows that show the manager */
	public List<MapSchematic> getMapSchematicsContainingManager(Manager m)
	{
		List<MapSchematic> list = new java.util.ArrayList<MapSchematic>();
		for (MapSchematic ms : getMapSchematicList())
		{
			// Only managers that are map objects can appear in a map window; any other manager
			// gives an empty list.
			if (m instanceof hec.map.MapObjectInterface && ms.containsMapObject((hec.map.MapObjectInterface) m))
			{
				list.add(ms);
			}
		}
		return list;
	}

	/**
	 * Asks the user for the map windows to take a manager off.
	 * @return the windows, or null when there is none or the user cancelled
	 */
	public MapSchematic[] removeSelectMapDialog()
	{
		List<MapSchematic> maps = getMapSchematicList();
		// No window gives null and a single window is returned without asking; the user chooses
		// only when there are two or more.
		if (maps.size() <= 1)
		{
			return maps.isEmpty() ? null : maps.toArray(new MapSchematic[0]);
		}
		// the dialog is modal: it is shown and closed when the constructor returns
		com.ixnebex.ui.RemoveMapItemDialog dlg = new com.ixnebex.ui.RemoveMapItemDialog(this);
		return dlg.isCanceled() ? null : dlg.getSelectedMapSchematic();
	}

	/**
	 * Computes a manager: the compute selector lists the project's computable managers, the one
	 * given selected, and computes it in a progress window.
	 */
	public void computeRunAction(Computable computable)
	{
		List<Computable> computables = new java.util.ArrayList<Computable>();
		for (Manager m : getCurrentProject().getManagerList())
		{
			if (m instanceof Computable)
			{
				computables.add((Computable) m);
			}
		}
		// A manager outside the project is still listed, so it can be selected.
		if (!computables.contains(computable))
		{
			computables.add(computable);
		}
		ComputeSelectorDialog dlg = new ComputeSelectorDialog(this, computables);
		dlg.setSelected(computable);
		dlg.setVisible(true);
		// Computes whatever is selected once setVisible returns.
		dlg.computeSelected();
	}

	public void undoAction()
	{
		// The command's constructor performs the undo through the command manager, and the tree
		// refresh shows the result.
		new UndoOnlyCommand(CommandManager.getInstance());
		getProjectTree().refresh();
	}

	public void redoAction()
	{
		new RedoCommand(CommandManager.getInstance());
		getProjectTree().refresh();
	}

	// ---- dialogs

	/**
	 * Shows the open project's properties (name, description, file, units, coordinate system, map
	 * settings, who holds its lock). The dialog releases the project's lock when it closes; the
	 * lock taken at the project's opening is taken again.
	 */
	public void projectPropertiesAction()
	{
		Project p = getCurrentProject();
		if (p.isNoProject())
		{
			return;
		}
		new ProjectPropertiesDialog(this, p);
		// Only a project that held its lock at opening gets it back; a lock taken later through
		// lockProject stays released.
		if (_lockedAtOpen && !p.isLocked())
		{
			p.lockFile();
		}
		updateTitle();
		getProjectTree().refresh();
	}

	public void optionsAction()
	{
		new OptionsDialog(this);
	}

	/** @return the action that calls the frame's method of the name, as the menus make it */
	public Action getAction(String methodName)
	{
		// The same lookup the menus use, so an unknown method gets a new action with default
		// texts.
		return BrowserAction.findAction(null, methodName);
	}

	/** Adds a map file the user picks to the current project's maps. */
	public void addMapAction()
	{
		Project p = getCurrentProject();
		JFileChooser fc = getFileChooser(p.getWorkspacePath());
		// The chooser opens in the workspace folder, and nothing is added without a project.
		if (!p.isNoProject() && fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			p.addMap(new hec.map.MapIdentifier(fc.getSelectedFile().getAbsolutePath()));
		}
	}

	/** Brings map files dropped on the project tree into the current project's "maps" folder and adds them to its maps. */
	public void addMaps(com.ixnebex.map.MapFileImport mapImport)
	{
		Project p = getCurrentProject();
		try
		{
			// The files that importTo returns for the workspace's maps folder are the ones added.
			// An IOException is shown in red in the messages view.
			for (File file : mapImport.importTo(new File(p.getWorkspacePath(), "maps")))
			{
				p.addMap(new hec.map.MapIdentifier(file.getAbsolutePath()));
			}
		}
		catch (java.io.IOException e)
		{
			showErrorStatusMessage(e.getMessage());
		}
	}

	/** Removes the maps selected in the project tree from the project (undoable). */
	public void removeMapAction()
	{
		List<hec.map.MapIdentifier> ids = new java.util.ArrayList<hec.map.MapIdentifier>();
		javax.swing.tree.TreePath[] paths = getProjectTree().getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++)
		{
			// Only map nodes count; other selected nodes are ignored.
			if (paths[i].getLastPathComponent() instanceof com.ixnebex.ui.MapNode)
			{
				ids.add(((com.ixnebex.ui.MapNode) paths[i].getLastPathComponent()).getMap().getMapIdentifier());
			}
		}
		removeMaps(ids);
	}

	/** Lets the user pick maps of the current project and removes them from it (undoable). */
	public void removeMapsFromProjectAction()
	{
		javax.swing.JList<hec.map.MapObject> list = new javax.swing.JList<hec.map.MapObject>(
			getCurrentProject().getMaps().toArray(new hec.map.MapObject[0]));
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(list), BrowserI18n.getI18n(
			"BrowserFrame.removeMapsFromProjectAction").getText(), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			List<hec.map.MapIdentifier> ids = new java.util.ArrayList<hec.map.MapIdentifier>();
			for (hec.map.MapObject map : list.getSelectedValuesList())
			{
				ids.add(map.getMapIdentifier());
			}
			removeMaps(ids);
		}
	}

	private void removeMaps(List<hec.map.MapIdentifier> ids)
	{
		// All maps go into a single command, and an empty list does nothing.
		if (!ids.isEmpty())
		{
			RemoveMapsCmd cmd = new RemoveMapsCmd(ids.toArray(new hec.map.MapIdentifier[0]), getCurrentProject());
			CommandManager.getInstance().invokeCommand(cmd);
			addMessage(cmd.getCommandMessage());
		}
	}

	/**
	 * Lets the user pick managers of another project file and imports the ones ticked (each
	 * through the importer ManagerImporterFactory gives for its class).
	 */
	public void importManagersAction()
	{
		Project p = getCurrentProject();
		if (!lockProject())
		{
			return;
		}
		ImportManagerDlg dlg = new ImportManagerDlg(this);
		dlg.setVisible(true);
		if (dlg.isCanceled())
		{
			return;
		}
		for (ManagerDescriptor d : dlg.getImportManagerInfo())
		{
			ManagerImporter importer = ManagerImporterFactory.getImporter(d);
			// A descriptor with no importer is skipped without a message.
			if (importer != null)
			{
				importer.importManager(p);
			}
		}
		getProjectTree().refresh();
	}

	/** Lists the desktop's windows to activate, move or close. */
	public void windowSelectorAction()
	{
		new WindowSelector(this);
	}

	/** Lists the open project's managers: proxy, tree node, class, loaded manager, file, modified. */
	public void managerInfoAction()
	{
		if (!getCurrentProject().isNoProject())
		{
			new ManagerInfoDialog(this, getCurrentProject());
		}
	}

	/** Shows the date slider, which steps the map windows through dates (the animation). */
	public void dateSliderAction()
	{
		if (_dateSliderAction == null)
		{
			// Made once and kept, so later calls reuse it.
			_dateSliderAction = new DateSliderDialogAction();
		}
		// Called with a null event.
		_dateSliderAction.actionPerformed(null);
	}

	/** Tools > Working Sets: the project working sets and each container's working set. */
	public void selectWorkingSetsAction()
	{
		if (getCurrentProject() != null && !getCurrentProject().isNoProject())
		{
			new com.ixnebex.editors.SelectWorkingSetsWindow(this, getCurrentProject()).setVisible(true);
		}
	}

	/** Shows the memory monitor. */
	public void memoryMonitorAction()
	{
		new MemoryMonitorWindow();
	}

	/** Tools > Script Editor: writes, saves and runs the general scripts and the project's. */
	public void scriptEditorAction()
	{
		if (_scriptEditor == null)
		{
			_scriptEditor = new com.ixnebex.script.ScriptEditor(this);
		}
		_scriptEditor.setVisible(true);
	}

	/**
	 * Tools > Console: the program's output from the first call on (also kept in console.log in the
	 * working folder).
	 */
	public void consoleAction()
	{
		try
		{
			// Made on first use. If the log file can't be opened, the error is posted and the next
			// call tries again.
			if (_console == null)
			{
				// console.log is written in the working folder the program started in.
				_console = new Console(new File(System.getProperty("user.dir"), "console.log").getPath());
			}
			_console.show();
		}
		catch (java.io.FileNotFoundException e)
		{
			Browser.getBrowser().postError("Can't write the console's log: " + e.getMessage());
		}
	}

	/** Tools > Scripts: the scripts, each run by Run or a double click. */
	public void scriptsWindowAction()
	{
		if (_scriptsWindow == null)
		{
			_scriptsWindow = new com.ixnebex.script.ScriptsWindow();
		}
		_scriptsWindow.setVisible(true);
	}

	public void tcuAction()
	{
		new TcuDialog(this);
	}

	public void aboutAction()
	{
		new TabbedAboutDialog(this);
	}
}
