/*
 * Runs the browser's main window: it opens DSS files through CombinedDataManager objects and shows
 * their catalog in a SelectionAndFilterPanel it observes. Menu, toolbar and popup commands become
 * reads, plots, tables, entries, copies, renames, deletes, imports, exports and checks of the
 * records selected there. _dataManager holds the open file, and _secondDataManager holds a file
 * opened for a copy, merge or compare. Most commands first check for an open file and a selection.
 * Long operations set a progress bar and the wait cursor, start a worker, and end in
 * operationFinished, operationCanceled or a done method that restores the cursor.
 */
package hec.dssgui;

import hec.dataTable.HecDataTableFrame;
import hec.dssgui.waterquality.WaterQualityProfilePlotWindow;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.heclib.dss.CondensedReference;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TextContainer;
import hec.io.TimeSeriesContainer;
import hec.script.ScriptFlatButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The main window of the DSS browser: the catalog of the DSS file opened (its pathnames, listed
 * whole, by parts or condensed, and filtered), the records selected from it, and the menus,
 * toolbar and popup that plot, tabulate, edit, enter, copy, rename, delete and otherwise manage
 * the records and the file.
 * <p>
 * Menu items and buttons are dispatched by ListSelection$VueActionListener, check boxes by
 * ListSelection$SymItem; the long record and file operations run in the workers ListSelection$11
 * to $19 behind a progress bar.
 */
public class ListSelection extends JFrame implements Observer {

	static {
		// the grid information window shows a grid record on a map, after its information tabs
		GridInfoFrame.addTabClass(hec.dssgui.grid.GridDataMapPanel.class, -1);
		// Maps SingleGrid to SingleGridGlyph in the map glyph factory; the static block runs once,
		// when the class loads, before any window exists.
		hec.map.MapGlyphFactory.addMapping(SingleGrid.class.getName(), SingleGridGlyph.class.getName());
	}

	// ----- program identity
	public static String _programName = "HEC-DSSVue";
	public static String _versionNumber = "3.0.0";
	public static String _versionUpdate = "";
	public static String _beta = "";
	public static boolean debug = false;
	/** False while a worker runs a step that must not ask the user anything. */
	public static boolean _isInteractive = true;
	public static boolean _isInteractiveSet = false;

	// ----- operation codes told to operationFinished and operationCanceled
	static final int COPY_FILE = 2;
	/**
	 * Operation codes handed to the progress bar and to the workers. operationFinished names
	 * COPY_FILE, SQUEEZE and CONVERT in its messages and calls any other code Operation.
	 */
	static final int SQUEEZE = 3;
	static final int CONVERT = 9;
	/**
	 * Not an operation code: the number of recent files kept, both in the File menu and in the
	 * preference keys PastFile0 to PastFile5.
	 */
	static final int NUMBER_RECENT_FILES = 6;

	// ----- state
	public CombinedDataManager _dataManager;
	/**
	 * The file opened by openDSSFile with primary false: the target of Copy Records, the source of
	 * a merge or of Copy Into, and the other file of a compare. Opening it enables
	 * miCopyRecordsTo.
	 */
	public CombinedDataManager _secondDataManager;
	public String _secondDataManagerName = "";
	/**
	 * The bar of the operation under way. hideProgress hides it and sets it to null, so a later
	 * setCursorWait has no finished operation's bar to show.
	 */
	public DssVueProgressBar _dssVueProgressBar;
	public CompareFiles _compareFiles;
	/**
	 * Reset to 0 by compareFiles and added to the worker's count in compareFilesDone.
	 */
	public int _differencesSoFar = 0;
	public boolean _operationCanceled = false;
	public boolean _remote = false;
	/**
	 * Windows registered by trackWindow; exitProgram disposes every one still listed.
	 */
	public Vector _objectList = new Vector();
	/**
	 * Oldest first, newest last. openDSSFile moves a reopened file to the end, and updateFileMenu
	 * trims the front down to NUMBER_RECENT_FILES.
	 */
	public Vector<String> _pastFilesAccessed = new Vector<String>();
	public Preferences _preferences;
	public SelectionAndFilterPanel _selectionAndFilterPanel;
	/**
	 * Null when no zone id is saved, in which case createDataManager sets no zone on new managers.
	 */
	public TimeZone _timeZone;
	public String _timeZoneId = "";
	public JPanel _scriptButtonToolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
	protected int _catalogType;
	/**
	 * 1 English, 2 SI, 3 as stored, per getUnitSystem. It is loaded from the UnitSystem preference
	 * and applied to every manager that openDSSFile opens.
	 */
	protected int _unitSystem = 3;
	protected String _directory;
	protected String _remoteDirectory = "";
	protected final boolean _exitOnClose;
	/**
	 * Every line passed to console, warn or info, in order, shown by displayConsole.
	 */
	protected final StringBuilder _console = new StringBuilder();
	/** The file the DSS library writes its messages of the run to (its unit 19), and the last SHEF import's log. */
	static File _dssLog;
	/**
	 * Null until importShef runs; while it is null, displayShefLog warns that no SHEF file has
	 * been imported.
	 */
	protected File _shefLog;
	protected final JLabel _messageField = new JLabel(" ");
	protected final JPanel _statusLine = new JPanel(new BorderLayout());

	/**
	 * Field initializers run in declaration order, so these listeners must stay above the menu and
	 * button fields that item(), check(), radio() and button() attach them to.
	 */
	protected final ListSelection$VueActionListener _actionListener = new ListSelection$VueActionListener(this);
	protected final ListSelection$SymItem _symItem = new ListSelection$SymItem(this);
	protected final ListSelection$WindowClosingListener _windowClosingListener = new ListSelection$WindowClosingListener(this);

	// ----- File menu
	JMenuItem miOpenLocal = item("Open...");
	JMenuItem miOpenRemote = item("Open Remote...");
	JMenuItem miNew = item("New...");
	JMenuItem miNew7 = item("New DSS 7...");
	JMenuItem miNewRemote = item("New Remote...");
	JMenuItem miNewRemote7 = item("New Remote DSS 7...");
	JMenuItem miClose = item("Close");
	JMenuItem miPrintPreview = item("Print Preview...");
	JMenuItem miPrint = item("Print...");
	/**
	 * Replaced by updateFileMenu each time the recent-file list changes.
	 */
	JMenuItem[] miPastFile = new JMenuItem[0];
	JMenuItem miExit = item("Exit");
	// ----- Edit menu
	JMenuItem miEditData = item("Tabular Edit");
	JMenuItem miGraphicalEdit = item("Graphical Edit");
	JMenuItem miCopyRecords = item("Copy Records...");
	JMenuItem miCopyLocalRecords = item("Copy Records to Local File...");
	JMenuItem miCopyRemoteRecords = item("Copy Records to Remote File...");
	JMenuItem miCopyRecordsTo = item("Copy Records Into Open File...");
	JMenuItem miRenameRecords = item("Rename Records...");
	JMenuItem miDuplicateRecords = item("Duplicate Records...");
	JMenuItem miDelete = item("Delete Records");
	JMenuItem miUndeleteAll = item("Undelete All");
	JMenuItem miUndeleteSelected = item("Undelete Selected...");
	JMenuItem miUndo = item("Undo Delete");
	JMenuItem miSelectAll = item("Select All");
	JMenuItem miGroupAdd = item("Add Selection to Group...");
	JMenuItem miGroupManage = item("Manage Groups...");
	// ----- View menu
	JCheckBoxMenuItem pathnameListCheckBox = check("Pathname List");
	JCheckBoxMenuItem pathnamePartsCheckBox = check("Pathname Parts");
	JCheckBoxMenuItem condensedCatalogCheckBox = check("Condensed Catalog");
	JCheckBoxMenuItem condensedCatalogCollectionsCheckBox = check("Condensed Collections");
	JCheckBoxMenuItem noPathnamesCheckBox = check("No Pathnames");
	JCheckBoxMenuItem unsortedListCheckBox = check("Unsorted List");
	JRadioButtonMenuItem pathnameStringSearch = radio("Search by String");
	JRadioButtonMenuItem pathnamePartsSearch = radio("Search by Parts");
	JMenuItem miRefreshCatalog = item("Refresh Catalog");
	JMenuItem miTimeWindow = item("Set Time Window...");
	JMenuItem miSearch = item("Search...");
	JCheckBoxMenuItem miNormalize = check("Normalize Plots");
	JCheckBoxMenuItem miSyncTimes = check("Synchronize Times");
	// ----- Display menu
	JMenuItem miPlot = item("Plot");
	JMenuItem miPlotIndividualSets = item("Plot Individual Sets");
	JMenuItem miWaterQualityPlot = item("Water Quality Profile Plot");
	JMenuItem miTabulate = item("Tabulate");
	JMenuItem miSupplementalInfo = item("Supplemental Information...");
	JMenuItem miShow = item("Slide Show");
	// ----- Data Entry menu
	JMenuItem miTSDataEntry = item("Time Series...");
	JMenuItem miPDDataEntry = item("Paired Data...");
	JMenuItem miTextEntry = item("Text...");
	JMenuItem miImportText = item("Import Text File...");
	JMenuItem miImportShef = item("Import SHEF...");
	JMenuItem miImportImages = item("Import Images...");
	JMenuItem miImportFiles = item("Import Files...");
	JMenuItem miExportShef = item("Export SHEF...");
	JMenuItem miExportToFile = item("Export to File...");
	// ----- Tools menu
	JMenuItem miMath = item("Math Functions...");
	JMenuItem miCompareFiles = item("Compare Files...");
	JMenuItem miCompareFilesOptions = item("Compare Files with Options...");
	JMenuItem miCompareDataSets = item("Compare Data Sets");
	JMenuItem miCompareDataSetsOptions = item("Compare Data Sets with Options...");
	JMenuItem miMergeFiles = item("Merge Files...");
	JMenuItem miMergeLocalFiles = item("Merge Local Files...");
	JMenuItem miMergeRemoteFiles = item("Merge Remote Files...");
	JMenuItem miCheckIntegrity = item("Check File Integrity");
	JMenuItem miSqueezeFile = item("Squeeze");
	JMenuItem miConvertFile = item("Convert to Version 7...");
	JMenuItem miScripts = item("Script Editor...");
	JMenuItem miScriptButtons = item("Script Buttons...");
	JMenuItem miRun = item("Run Script File...");
	JMenuItem miProgramOptions = item("Program Options...");
	JMenuItem unsortSelectiveCatFileMenu = item("Unsorted Disk Catalog");
	JMenuItem selectiveCatFileMenu = item("Disk Catalog");
	JMenuItem sortedCatalogMenu = item("Sorted Disk Catalog");
	JMenuItem menuDssStatus = item("File Status");
	JMenuItem menuZset = item("zset...");
	JMenuItem menuZinqir = item("zinqir...");
	JMenuItem menuMemoryMonitor = item("Memory");
	JMenuItem menuMessageLevel = item("Message Level...");
	JMenuItem menuExamineFile = item("Examine File");
	JMenuItem menuDebugFileInfo = item("File Information");
	JMenuItem menuFileAccessInfo = item("File Access Information");
	JMenuItem miRecordAddresses = item("Record Addresses");
	JMenuItem miDebugRecordBins = item("Pathname Bins");
	JMenuItem miConsole = item("Console");
	JMenuItem miViewDssLog = item("DSS Log");
	JMenuItem miViewShefLog = item("SHEF Log");
	JMenuItem miAbout = item("About...");
	// ----- popup of the catalog and the selection list
	JMenuItem mDefaultDisplay = item("Default Display");
	JMenuItem mPopPlot = item("Plot");
	JMenuItem mPopTabulate = item("Tabulate");
	JMenuItem mPopEditData = item("Edit");
	JMenuItem mPopCopyPathnames = item("Copy Pathnames");
	JMenuItem mPopRenameRecords = item("Rename...");
	JMenuItem mPopDuplicateRecords = item("Duplicate...");
	JMenuItem mPopCopyRecords = item("Copy Records...");
	JMenuItem mPopCopyRecordsLocal = item("Copy Records to Local File...");
	JMenuItem mPopCopyRecordsRemote = item("Copy Records to Remote File...");
	JMenuItem mPopDelete = item("Delete");
	JMenuItem mPopMoveTop = item("Move to Top");
	JMenuItem mPopMoveUp = item("Move Up");
	JMenuItem mPopMoveDown = item("Move Down");
	JMenuItem mPopMoveBottom = item("Move to Bottom");
	// ----- toolbar
	JButton OpenOldTool = button("Open");
	JButton PlotTool = button("Plot");
	JButton TabulateTool = button("Tabulate");
	JButton GraphicalEditTool = button("Edit");
	JButton MathFunctionTool = button("Math");
	/**
	 * Editable, so a path can be typed as well as picked; openDSSFile adds each primary file it
	 * opens to this box and selects it.
	 */
	JComboBox<String> fileName = new JComboBox<String>();

	/**
	 * Left empty here and filled by updateFileMenu, which rebuilds it whenever the recent files
	 * change.
	 */
	protected final JMenu _fileMenu = new JMenu("File");
	protected final JMenu _viewMenu = new JMenu("View");
	protected final JPopupMenu _popup = new JPopupMenu();

	/**
	 * The window, not yet shown.
	 *
	 * @param title the window title
	 * @param catalogType the catalog shown (SelectionAndFilterPanel.PATHNAME_LIST, ...)
	 * @param searchByParts filters by parts (else by string)
	 * @param useTabbedPanes shows each file opened in a tab of its own
	 * @param exitOnClose ends the program when the window closes (the program's own window)
	 */
	public ListSelection(String title, int catalogType, boolean searchByParts, boolean useTabbedPanes, boolean exitOnClose) {
		super(title);
		_exitOnClose = exitOnClose;
		_catalogType = catalogType;
		// Preferences are read before the selection panel is built, because the panel is given the
		// same node; the time zone, directory, unit system and recent files all come from it.
		_preferences = Preferences.userNodeForPackage(ListSelection.class);
		_timeZoneId = _preferences.get("TimeZone", "");
		// An empty saved id means no time zone; any other id is passed to TimeZone.getTimeZone.
		_timeZone = _timeZoneId.isEmpty() ? null : TimeZone.getTimeZone(_timeZoneId);
		_directory = _preferences.get("Directory", System.getProperty("user.dir"));
		_unitSystem = _preferences.getInt("UnitSystem", 3);
		// Only non-empty PastFile keys are loaded, keeping their order, so keys 0 to 5 give the
		// list from oldest to newest.
		for (int i = 0; i < NUMBER_RECENT_FILES; i++) {
			String f = _preferences.get("PastFile" + i, "");
			if (!f.isEmpty()) {
				_pastFilesAccessed.addElement(f);
			}
		}
		// The DSS log is started before any file is opened, so the library's messages from the
		// first open already reach it.
		startDssLog();
		_selectionAndFilterPanel = new SelectionAndFilterPanel(catalogType, searchByParts, useTabbedPanes, "", _preferences);
		_selectionAndFilterPanel.addObserver(this);
		buildMenus();
		// buildPopup hands the popup to the selection panel, so it has to run after the panel is
		// created.
		buildPopup();
		// _catalogType already equals this type, so if the box's item event reaches
		// setCatalogType, that method returns without loading a catalog.
		setCatalogCheckBox(catalogType);
		(searchByParts ? pathnamePartsSearch : pathnameStringSearch).setSelected(true);
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		for (JButton b : new JButton[] {OpenOldTool, PlotTool, TabulateTool, GraphicalEditTool, MathFunctionTool}) {
			toolBar.add(b);
		}
		toolBar.addSeparator();
		toolBar.add(new JLabel("File: "));
		fileName.setEditable(true);
		fileName.addActionListener(_actionListener);
		toolBar.add(fileName);
		// Script buttons live in _scriptButtonToolbarPanel, which reloadScriptToolBar fills now
		// and again whenever the scripts change.
		toolBar.add(new ListSelection$ScriptButtonPanel(this, _scriptButtonToolbarPanel));
		reloadScriptToolBar();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(_selectionAndFilterPanel, BorderLayout.CENTER);
		_statusLine.add(_messageField, BorderLayout.CENTER);
		getContentPane().add(_statusLine, BorderLayout.SOUTH);
		// Swing itself does nothing on close; the VueWindowAdapter added next decides what closing
		// the window does.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new ListSelection$VueWindowAdapter(this));
		// The File menu stays empty until this first call fills it.
		updateFileMenu();
		updateMessageField();
		setSize(900, 700);
	}

	/** Starts the browser; a DSS file named as the argument is opened. */
	public static void main(String[] args) {
		// Creating the splash and the window, and opening the first file, all run on the event
		// thread; a file named as the first argument is opened after the window is shown.
		SwingUtilities.invokeLater(() -> {
			new SplashWindowVue(_programName, null, 2500, null, ListSelection.class, 420, 200).setVisible(true);
			ListSelection window = new ListSelection(_programName, SelectionAndFilterPanel.PATHNAME_PARTS, true, false, true);
			window.setVisible(true);
			if (args.length > 0) {
				window.openDSSFile(args[0]);
			}
		});
	}

	public static String getProgramName() {
		return _programName;
	}

	// ================= building

	private JMenuItem item(String text) {
		JMenuItem mi = new JMenuItem(text);
		mi.addActionListener(_actionListener);
		return mi;
	}

	private JCheckBoxMenuItem check(String text) {
		JCheckBoxMenuItem mi = new JCheckBoxMenuItem(text);
		mi.addItemListener(_symItem);
		return mi;
	}

	private JRadioButtonMenuItem radio(String text) {
		JRadioButtonMenuItem mi = new JRadioButtonMenuItem(text);
		mi.addItemListener(_symItem);
		return mi;
	}

	private JButton button(String text) {
		JButton b = new JButton(text);
		b.addActionListener(_actionListener);
		return b;
	}

	/**
	 * A null entry becomes a separator, so menus are listed with nulls marking the breaks between
	 * groups of items.
	 */
	private static JMenu menu(String name, Object... items) {
		JMenu m = new JMenu(name);
		for (Object o : items) {
			if (o == null) {
				m.addSeparator();
			} else {
				m.add((JMenuItem) o);
			}
		}
		return m;
	}

	protected void buildMenus() {
		JMenuBar bar = new ListSelection$MenuBarTimeZone(this, null);
		bar.add(_fileMenu);
		bar.add(menu("Edit", miEditData, miGraphicalEdit, null, miCopyRecords, miCopyLocalRecords, miCopyRemoteRecords,
				miCopyRecordsTo, miRenameRecords, miDuplicateRecords, miDelete, miUndeleteAll, miUndeleteSelected, miUndo,
				null, miSelectAll, miGroupAdd, miGroupManage));
		// The catalog check boxes share one ButtonGroup, so selecting one deselects the previous
		// box and only one catalog view is ever checked.
		ButtonGroup catalogs = new ButtonGroup();
		for (JCheckBoxMenuItem cb : new JCheckBoxMenuItem[] {pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox,
				condensedCatalogCollectionsCheckBox, noPathnamesCheckBox, unsortedListCheckBox}) {
			catalogs.add(cb);
			_viewMenu.add(cb);
		}
		_viewMenu.addSeparator();
		ButtonGroup searches = new ButtonGroup();
		searches.add(pathnameStringSearch);
		searches.add(pathnamePartsSearch);
		_viewMenu.add(pathnameStringSearch);
		_viewMenu.add(pathnamePartsSearch);
		_viewMenu.addSeparator();
		_viewMenu.add(miRefreshCatalog);
		_viewMenu.add(miTimeWindow);
		_viewMenu.add(miSearch);
		bar.add(_viewMenu);
		bar.add(menu("Display", miPlot, miPlotIndividualSets, miWaterQualityPlot, miTabulate, miSupplementalInfo, miShow, null,
				miNormalize, miSyncTimes));
		bar.add(menu("Data Entry", miTSDataEntry, miPDDataEntry, miTextEntry, null, miImportText, miImportShef, miImportImages,
				miImportFiles, null, miExportShef, miExportToFile));
		JMenu debugMenu = menu("Debug", menuDssStatus, menuZset, menuZinqir, menuMemoryMonitor, menuMessageLevel, menuExamineFile,
				menuDebugFileInfo, menuFileAccessInfo, miRecordAddresses, miDebugRecordBins, null, unsortSelectiveCatFileMenu,
				selectiveCatFileMenu, sortedCatalogMenu, null, miConsole, miViewDssLog, miViewShefLog);
		JMenu tools = menu("Tools", miMath, null, miCompareFiles, miCompareFilesOptions, miCompareDataSets, miCompareDataSetsOptions,
				null, miMergeFiles, miMergeLocalFiles, miMergeRemoteFiles, null, miCheckIntegrity, miSqueezeFile, miConvertFile, null,
				miScripts, miScriptButtons, miRun, null, miProgramOptions);
		tools.add(debugMenu);
		bar.add(tools);
		bar.add(menu("Help", miAbout));
		setJMenuBar(bar);
		// Copy Into needs a second file, so it stays off until openDSSFile opens one as
		// non-primary.
		miCopyRecordsTo.setEnabled(false);
	}

	protected void buildPopup() {
		for (JMenuItem mi : new JMenuItem[] {mDefaultDisplay, mPopPlot, mPopTabulate, mPopEditData, null, mPopCopyPathnames,
				mPopRenameRecords, mPopDuplicateRecords, mPopCopyRecords, mPopCopyRecordsLocal, mPopCopyRecordsRemote, mPopDelete, null,
				mPopMoveTop, mPopMoveUp, mPopMoveDown, mPopMoveBottom}) {
			if (mi == null) {
				_popup.addSeparator();
			} else {
				_popup.add(mi);
			}
		}
		mPopDelete.setName("Delete");
		_selectionAndFilterPanel.setPopup(_popup);
	}

	/** The recent files at the end of the File menu. */
	public void updateFileMenu() {
		// The menu is rebuilt from scratch, so the fixed items are added again on every call,
		// before the recent files.
		_fileMenu.removeAll();
		for (JMenuItem mi : new JMenuItem[] {miOpenLocal, miOpenRemote, miNew, miNew7, miNewRemote, miNewRemote7, miClose}) {
			_fileMenu.add(mi);
		}
		_fileMenu.add(new SaveAsAction("Save As...", this, false));
		_fileMenu.addSeparator();
		_fileMenu.add(miPrintPreview);
		_fileMenu.add(miPrint);
		// Drops the oldest entries until at most NUMBER_RECENT_FILES remain.
		while (_pastFilesAccessed.size() > NUMBER_RECENT_FILES) {
			_pastFilesAccessed.removeElementAt(0);
		}
		miPastFile = new JMenuItem[_pastFilesAccessed.size()];
		if (miPastFile.length > 0) {
			_fileMenu.addSeparator();
		}
		for (int i = 0; i < miPastFile.length; i++) {
			// Listed newest first: with [a, b, c] the menu shows "1 c", "2 b", "3 a".
			String f = _pastFilesAccessed.elementAt(_pastFilesAccessed.size() - 1 - i);
			miPastFile[i] = item((i + 1) + " " + f);
			// The action command carries the bare path, without the number prefix that the label
			// has.
			miPastFile[i].setActionCommand(f);
			_fileMenu.add(miPastFile[i]);
		}
		// Preferences keep the oldest file at PastFile0. With three files, PastFile3 to PastFile5
		// are removed, so no stale entry comes back at the next start.
		for (int i = 0; i < NUMBER_RECENT_FILES; i++) {
			if (i < _pastFilesAccessed.size()) {
				_preferences.put("PastFile" + i, _pastFilesAccessed.elementAt(i));
			} else {
				_preferences.remove("PastFile" + i);
			}
		}
		_fileMenu.addSeparator();
		_fileMenu.add(miExit);
	}

	public JMenu getViewMenu() {
		return _viewMenu;
	}

	public SelectionAndFilterPanel getSelectionAndFilterPanel() {
		return _selectionAndFilterPanel;
	}

	public Preferences getPreferences() {
		return _preferences;
	}

	public void setStatusLineVisible(boolean visible) {
		_statusLine.setVisible(visible);
	}

	public void setPathSelectionMode(int mode) {
		_selectionAndFilterPanel.setPathSelectionMode(mode);
	}

	/** Shows the file, the number of records, the time window and the time zone. */
	public void updateMessageField() {
		StringBuilder s = new StringBuilder();
		// File, record count and selection count appear only while a file is open. The time window
		// message always appears, and the zone appears when one is set.
		if (_dataManager != null && _dataManager.fileOpened()) {
			s.append(_dataManager.DSSFileName()).append("   ").append(_dataManager.numberRecords()).append(" records   ");
			s.append(_selectionAndFilterPanel.getSelectionListSize()).append(" selected   ");
		}
		s.append(_selectionAndFilterPanel.getTimeWindowMessage());
		if (_timeZone != null) {
			s.append("   ").append(_timeZone.getID());
		}
		_messageField.setText(s.toString());
	}

	/** Events of the catalog: a default display (double-click) plots, a file change follows the tab. */
	@Override
	public void update(Observable o, Object arg) {
		// Only ActionEvent arguments are handled; anything else returns before the message line is
		// updated.
		if (!(arg instanceof ActionEvent)) {
			return;
		}
		String command = ((ActionEvent) arg).getActionCommand();
		if ("defaultDisplay".equals(command)) {
			defaultDisplay(false);
		} else if ("dssFileChanged".equals(command)) {
			CombinedDataManager dm = _selectionAndFilterPanel.getDataManager();
			// A null manager from the panel leaves the current file in place.
			if (dm != null) {
				_dataManager = dm;
			}
		}
		updateMessageField();
	}

	// ================= files

	/** The directory the file chooser starts in. */
	public String getDirectory() {
		return _directory;
	}

	public void setDirectory(String directory) {
		_directory = directory;
		// Saved at once, so the next start opens its file choosers in the same directory.
		_preferences.put("Directory", directory);
	}

	public String getRemoteDirectory() {
		return _remoteDirectory;
	}

	public void setRemoteDirectory(String directory) {
		_remoteDirectory = directory;
	}

	/** The working directory of a server URL: with no server, this machine's directory. */
	public String lookupWorkingDir(String url) {
		return _remoteDirectory.isEmpty() ? _directory : _remoteDirectory;
	}

	/** The opener of files of the kind last chosen (local or remote). */
	public hec.appInterface.FileOpener getFileOpener() {
		return _remote ? hec.serversuite.RemoteFileOpeners.getRemoteFileOpener() : new hec.map.vrt.SimpleFileOpeners();
	}

	public CombinedDataManager createDataManager(boolean remote) {
		CombinedDataManager dm = new CombinedDataManager(remote);
		// Without a chosen zone, this method sets no zone on the manager.
		if (_timeZone != null) {
			dm.setTimeZone(_timeZone);
		}
		return dm;
	}

	public CombinedDataManager getFirstDataManager() {
		return _dataManager;
	}

	/**
	 * Asks for a DSS file and opens it: an existing one (existing), or a new one of the DSS version
	 * given (newFile).
	 */
	public void openMenu(boolean remote, boolean existing, boolean newFile, int version) {
		JFileChooser chooser = new JFileChooser(remote ? lookupWorkingDir("") : _directory);
		chooser.setFileFilter(new FileNameExtensionFilter("DSS Files (*.dss)", "dss"));
		chooser.setDialogTitle(newFile ? "New DSS File" : "Open DSS File");
		// A new file uses the save dialog, so that a name which does not exist yet can be typed.
		int answer = newFile ? chooser.showSaveDialog(this) : chooser.showOpenDialog(this);
		if (answer != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		// A new name without a dot gets .dss: "flows" becomes "flows.dss", while "flows.v7" is
		// kept as it is.
		if (newFile && !file.getName().contains(".")) {
			file = new File(file.getPath() + ".dss");
		}
		// The directory is saved even when the file is refused just below.
		setDirectory(file.getParent());
		if (newFile && file.exists()) {
			JOptionPane.showMessageDialog(this, "File " + file.getPath() + " already exists.", _programName, JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The DSS version is passed only for a new file; an existing file is opened with 0.
		openDSSFile(file.getPath(), true, remote, existing, newFile ? version : 0);
	}

	/** Opens an existing local DSS file as the window's file (the recent-file items, the start). */
	public boolean openDSSFile(String dssFileName) {
		// Uses _remote, the kind of the file opened last, so a recent-file item opens the same way
		// as the previous file.
		return openDSSFile(dssFileName, true, _remote, true, 0);
	}

	/** Opens the file (as DssFileSelector does). */
	public boolean open(String dssFileName) {
		return openDSSFile(dssFileName);
	}

	/**
	 * Opens a DSS file: as the window's file, listed in the catalog (primary), or as the second
	 * file that records are copied to or from. A file that must exist and does not, or a file
	 * that is not a DSS file, is refused with a message (when interactive). A new file gets the
	 * DSS version given.
	 */
	public boolean openDSSFile(String dssFileName, boolean primary, boolean remote, boolean mustExist, int version) {
		if (dssFileName == null || dssFileName.trim().isEmpty()) {
			return false;
		}
		dssFileName = dssFileName.trim();
		CombinedDataManager dm = createDataManager(remote);
		// Existence is checked only for local files that must exist; remote names go straight to
		// setDSSFileName.
		if (mustExist && !remote && !dm.doesDSSFileExist(dssFileName)) {
			warn("DSS file " + dssFileName + " does not exist.");
			return false;
		}
		// A non-zero status and a manager that reports no open file both count as a failure, with
		// the manager's last error appended to the message when there is one.
		int status = dm.setDSSFileName(dssFileName, false, version);
		if (status != 0 || !dm.fileOpened()) {
			String message = "Unable to open DSS file " + dssFileName;
			if (dm.lastErrorMessage() != null) {
				message += "\n" + dm.lastErrorMessage().errorMessage;
			}
			// told here, so that the next operation does not report it again
			dm.clearSevereError();
			warn(message);
			return false;
		}
		// The unit system is applied before the branch, so a second file shows its data in the
		// same units as the first.
		dm.setUnit(_unitSystem);
		if (!primary) {
			_secondDataManager = dm;
			_secondDataManagerName = dssFileName;
			miCopyRecordsTo.setEnabled(true);
			return true;
		}
		// The old manager is closed only when it holds a different file, so reopening the same
		// name does not close the file that is then used.
		if (_dataManager != null && !_dataManager.isSameFile(dssFileName)) {
			_dataManager.close();
		}
		_dataManager = dm;
		_remote = remote;
		// Removing and then adding moves a reopened file to the newest end of the recent list,
		// with no duplicate entry.
		_pastFilesAccessed.removeElement(dssFileName);
		_pastFilesAccessed.addElement(dssFileName);
		updateFileMenu();
		// Added only once. Selecting it can fire the combo's action event, but _dataManager
		// already holds this file by then, so fileName_actionPerformed does not open it again.
		if (((javax.swing.DefaultComboBoxModel<String>) fileName.getModel()).getIndexOf(dssFileName) < 0) {
			fileName.addItem(dssFileName);
		}
		fileName.setSelectedItem(dssFileName);
		setTitle(_programName + " - " + dssFileName);
		// The old selection is cleared before the new table view is built, and the catalog is
		// loaded forced, so a new catalog is read for this file.
		_selectionAndFilterPanel.clearSelection();
		_selectionAndFilterPanel.newTableView(_catalogType, false, dssFileName);
		updateCatalog(true);
		return true;
	}

	private void warn(String message) {
		console(message);
		// Messages always reach the console. The dialog appears only when interactive and a
		// display exists, so scripts and headless runs are not stopped by a modal dialog.
		if (_isInteractive && !java.awt.GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.WARNING_MESSAGE);
		}
	}

	/** The file typed or picked in the toolbar's file box. */
	public void fileName_actionPerformed(ActionEvent event) {
		Object name = fileName.getSelectedItem();
		// Nothing happens when the box is empty or names the file already open.
		if (name != null && (_dataManager == null || !_dataManager.isSameFile(name.toString()))) {
			openDSSFile(name.toString());
		}
	}

	public void closeDssFile() {
		if (_dataManager != null) {
			// The manager is closed and then released with done before the catalog is emptied and
			// left with no manager.
			_dataManager.close();
			_dataManager.done();
		}
		_dataManager = null;
		setTitle(_programName);
		_selectionAndFilterPanel.clearSelection();
		_selectionAndFilterPanel.setPathnameList(new String[0], null);
		updateMessageField();
	}

	/** A name for a temporary DSS file beside the file given. */
	public String getTempDssFileName(CombinedDataManager dm, String dssFileName) {
		File f = new File(dssFileName);
		// A name with no directory part puts the temporary file in java.io.tmpdir.
		String parent = f.getParent() == null ? System.getProperty("java.io.tmpdir") : f.getParent();
		for (int i = 0;; i++) {
			// Tries ~0_, ~1_ and so on: for /data/a.dss the first of /data/~0_a.dss,
			// /data/~1_a.dss, ... that does not exist is returned.
			File t = new File(parent, "~" + i + "_" + f.getName());
			if (!t.exists()) {
				return t.getPath();
			}
		}
	}

	public void JFrame1_WindowClosing(WindowEvent event) {
		exitProgram();
	}

	public void exitProgram() {
		if (_dataManager != null) {
			_dataManager.close();
		}
		// Iterates a copy, so the loop is unaffected if disposing a window changes _objectList.
		for (Object o : new ArrayList<Object>(_objectList)) {
			if (o instanceof java.awt.Window) {
				((java.awt.Window) o).dispose();
			}
		}
		dispose();
		// Only the program's own window ends the JVM; a window created with exitOnClose false just
		// disposes itself.
		if (_exitOnClose) {
			System.exit(0);
		}
	}

	// ================= catalog

	public void updateCatalog() {
		updateCatalog(false);
	}

	/** Lists the file's pathnames in the catalog of the type shown (a new catalog when forced). */
	public void updateCatalog(boolean force) {
		// With no open file there is no catalog, and the call is ignored.
		if (_dataManager == null) {
			return;
		}
		if (force) {
			// A forced update asks the manager for a new catalog instead of one it may already
			// hold.
			_dataManager.setForceNewCatalog(true);
		}
		// Both condensed views read the condensed catalog. No Pathnames gives an empty list but
		// still passes the manager. The list views read pathnames, sorted for every view except
		// Unsorted List. A null result becomes an empty array.
		if (_catalogType == SelectionAndFilterPanel.CONDENSED_CATALOG || _catalogType == SelectionAndFilterPanel.CONDENSED_GROUP_COLLECTIONS) {
			CondensedReference[] refs = _dataManager.getCondensedCatalog("");
			_selectionAndFilterPanel.setCondensedCatalog(refs == null ? new CondensedReference[0] : refs, _dataManager);
		} else if (_catalogType == SelectionAndFilterPanel.NO_PATHNAMES) {
			_selectionAndFilterPanel.setPathnameList(new String[0], _dataManager);
		} else {
			String[] list = _dataManager.getPathnameList(_catalogType != SelectionAndFilterPanel.UNSORTED_LIST);
			_selectionAndFilterPanel.setPathnameList(list == null ? new String[0] : list, _dataManager);
		}
		// The manager is marked up to date and the panel told only after the new list is in place.
		_dataManager.setCatalogNeedsUpdate(false);
		_selectionAndFilterPanel.catalogUpdated();
		updateMessageField();
	}

	public void refreshCatalog() {
		updateCatalog(true);
	}

	private void setCatalogCheckBox(int type) {
		JCheckBoxMenuItem[] boxes = {pathnameListCheckBox, pathnamePartsCheckBox, condensedCatalogCheckBox,
				condensedCatalogCollectionsCheckBox, noPathnamesCheckBox, unsortedListCheckBox};
		// The type is used as an index into the boxes in View-menu order; a type outside 0 to 5
		// selects no box.
		if (type >= 0 && type < boxes.length) {
			boxes[type].setSelected(true);
		}
	}

	/** Shows the catalog as the type (a SelectionAndFilterPanel table type). */
	protected void setCatalogType(int type) {
		// When the type is unchanged nothing is rebuilt, which also absorbs the item event fired
		// when a box is selected from code.
		if (type == _catalogType) {
			return;
		}
		_catalogType = type;
		_selectionAndFilterPanel.newTableView(type, false, _dataManager == null ? "" : _dataManager.DSSFileName());
		updateCatalog(false);
	}

	private void catalogTypeChanged(ItemEvent e, int type) {
		// A ButtonGroup fires DESELECTED on the old box and SELECTED on the new one. Only SELECTED
		// acts, so one change loads one catalog.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			setCatalogType(type);
		}
	}

	public void pathnameListCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.PATHNAME_LIST);
	}

	public void pathnamePartsCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.PATHNAME_PARTS);
	}

	public void condensedCatalogCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.CONDENSED_CATALOG);
	}

	public void condensedCatalogCollectionsCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.CONDENSED_GROUP_COLLECTIONS);
	}

	public void noPathnamesCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.NO_PATHNAMES);
	}

	public void unsortedListCheckBox_ItemStateChanged(ItemEvent e) {
		catalogTypeChanged(e, SelectionAndFilterPanel.UNSORTED_LIST);
	}

	public void pathnameStringSearch_ItemStateChanged(ItemEvent e) {
		// Only the radio that becomes selected acts, as with the catalog boxes.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			_selectionAndFilterPanel.setSearchByPartsMethod(false);
		}
	}

	public void pathnamePartsSearch_ItemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			_selectionAndFilterPanel.setSearchByPartsMethod(true);
		}
	}

	/** Plots of several data sets scale each to its own range when set. */
	public void normalizePlotChange(ItemEvent e) {
		// Only the preference is stored here; nothing already shown is redrawn.
		_preferences.putBoolean("normalizePlots", miNormalize.isSelected());
	}

	/** Tables and plots of several data sets share their time axis when set. */
	public void syncTimesChange(ItemEvent e) {
		_preferences.putBoolean("syncTimes", miSyncTimes.isSelected());
	}

	/** Shows the pathnames that match the filter (a pathname whose blank parts match any). */
	public void setFilter(String filter) {
		_selectionAndFilterPanel.setFilter(filter);
	}

	/** Searches the pathnames for a string typed by the user. */
	public void search() {
		// Selecting the string radio here keeps the View menu in step with the search mode set on
		// the next line.
		pathnameStringSearch.setSelected(true);
		_selectionAndFilterPanel.setSearchByPartsMethod(false);
	}

	public void selectAll() {
		_selectionAndFilterPanel.selectAll();
		updateMessageField();
	}

	/** Puts the pathnames (strings or DataReferences) in the selection list. */
	public void setSelectedPathnames(Vector pathnames) {
		_selectionAndFilterPanel.clearSelection();
		for (Object o : pathnames) {
			// DataReferences give their pathname, and any other object its toString.
			_selectionAndFilterPanel.addToSelection(o instanceof DataReference ? ((DataReference) o).getPathname() : o.toString());
		}
	}

	/** The records selected (the selection list, or the rows highlighted in the catalog). */
	public DataReferenceSet getSelectionList() {
		return _selectionAndFilterPanel.getSelectedPathnames();
	}

	public void setPrimaryDb(boolean isCwmsDb) {
		// Convert and Squeeze are switched off while the flag is set and back on when it is not.
		miConvertFile.setEnabled(!isCwmsDb);
		miSqueezeFile.setEnabled(!isCwmsDb);
	}

	public void printCatalog(boolean preview) {
		_selectionAndFilterPanel.printCatalog(preview);
	}

	public void copyPathnamesToClipboard(boolean popup) {
		StringBuilder s = new StringBuilder();
		for (Object o : getSelectionList()) {
			s.append(((DataReference) o).getNominalPathname()).append('\n');
		}
		// One nominal pathname per line, each followed by a newline, placed on the system
		// clipboard.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(s.toString()), null);
	}

	/** Writes a disk catalog of the file (0 unsorted selective, 1 selective, 2 sorted) in the background. */
	public void diskCatalog(int type) {
		if (!checkFileOpen()) {
			return;
		}
		// Runs in ListSelection$19 for the open file. Type 2 asks for sorting, and type 0 passes
		// an empty string where the other types pass null.
		new ListSelection$19(this, _dataManager.DSSFileName(), type == 2, type == 0 ? "" : null, this, type).execute();
	}

	/** The disk catalog was written; its status is told. */
	public void diskCatalogDone(int doneCode, int catalogResult) {
		String name = _dataManager == null ? "" : _dataManager.getCatalogName(doneCode);
		console("Disk catalog " + name + " written, status " + catalogResult);
		updateMessageField();
	}

	// ================= reading, plotting, tabulating

	/** The data sets selected, read: [0] time series, [1] paired data, [2] text, [3] other records. */
	public Vector[] readData(boolean popup, boolean readQuality, boolean allowInterpolation) {
		// Always four lists, even with no file open, so callers can index them without checks.
		Vector[] data = {new Vector(), new Vector(), new Vector(), new Vector()};
		if (_dataManager == null) {
			return data;
		}
		Vector refs = getSelectionList();
		for (Object o : refs) {
			DataReference ref = (DataReference) o;
			// Each reference is read through the manager of its own file, so a selection that
			// spans tabs reads from the right files.
			CombinedDataManager dm = dataManagerFor(ref);
			int type = dm.recordType(ref.getPath());
			// The record type picks the container: 200 to 299 paired data, 300 to 399 text, 100 to
			// 199 time series. Anything else, grids included, goes to [3] as the reference itself.
			// A read that returns non-zero is dropped without a message.
			if (type >= 200 && type < 300) {
				PairedDataContainer pdc = new PairedDataContainer();
				if (dm.readData(ref, pdc) == 0) {
					data[1].add(pdc);
				}
			} else if (type >= 300 && type < 400) {
				TextContainer tc = new TextContainer();
				if (dm.readData(ref, tc) == 0) {
					data[2].add(tc);
				}
			} else if (type >= 100 && type < 200) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				if (dm.readData(ref, tsc, allowInterpolation) == 0) {
					// Quality is dropped when not asked for, so plots and comparisons work on
					// values only.
					if (!readQuality) {
						tsc.quality = null;
					}
					data[0].add(tsc);
				}
			} else {
				data[3].add(ref);
			}
		}
		return data;
	}

	/** The time series selected, read (element 0; DssFileSelector plots them). */
	public List[] readTimeSeriesData() {
		return readData(false, true, true);
	}

	private CombinedDataManager dataManagerFor(DataReference ref) {
		// A reference naming a file other than the open one is read through that file's manager,
		// taken from the panel. A blank file name, the same file, or no manager found falls back
		// to the open file.
		if (_dataManager != null && ref.getFilename() != null && !ref.getFilename().isEmpty() && !_dataManager.isSameFile(ref.getFilename())) {
			CombinedDataManager dm = _selectionAndFilterPanel.getDataManager(ref.getFilename());
			if (dm != null) {
				return dm;
			}
		}
		return _dataManager;
	}

	private boolean checkFileOpen() {
		if (_dataManager == null || !_dataManager.fileOpened()) {
			warn("No DSS file is open.");
			return false;
		}
		return true;
	}

	private boolean checkSelection() {
		if (!checkFileOpen()) {
			return false;
		}
		// Order matters: checkFileOpen warns first, so an empty selection is only reported while a
		// file is open.
		if (getSelectionList().isEmpty()) {
			warn("No data sets selected.");
			return false;
		}
		return true;
	}

	public void plot() {
		plot(false);
	}

	/** Plots the data sets selected (time series and paired data) in one window. */
	public void plot(boolean popup) {
		if (!checkSelection()) {
			return;
		}
		// Quality is not read for plotting, and interpolation is allowed.
		Vector[] data = readData(popup, false, true);
		// Grids and other records are handed to showGrids, which opens windows only for grid
		// records.
		showGrids(data[3]);
		List<G2dObject> sets = new ArrayList<G2dObject>();
		// k 0 and 1 are time series and paired data; text records are not plotted.
		for (int k = 0; k < 2; k++) {
			for (Object o : data[k]) {
				G2dObject g = PlotUtilities.createPlotDataObject((DataContainer) o);
				if (g != null) {
					sets.add(g);
				}
			}
		}
		// The warning comes only when there is nothing at all, since a grid on its own may already
		// have opened a window.
		if (sets.isEmpty() && data[3].isEmpty()) {
			warn("No time series or paired data to plot.");
		}
		showPlot(sets, "Plot");
	}

	/** Shows each grid record of the references in a grid information window. */
	protected void showGrids(List refs) {
		for (Object o : refs) {
			DataReference ref = (DataReference) o;
			CombinedDataManager dm = dataManagerFor(ref);
			int type = dm.recordType(ref.getPath());
			hec.io.GridContainer gc = new hec.io.GridContainer();
			// Only records of type 400 to 499 that read with status 0 open a window; other records
			// are skipped without a message.
			if (type >= 400 && type < 500 && dm.readData(ref, gc) == 0) {
				GridInfoFrame frame = new GridInfoFrame(gc);
				trackWindow(frame);
				frame.setVisible(true);
			}
		}
	}

	/** A plot window of the data sets, tracked as one of the window's children. */
	protected JFrame showPlot(List<G2dObject> sets, String title) {
		// Returns null with no window for an empty list; the window title uses the first set's
		// name.
		if (sets.isEmpty()) {
			return null;
		}
		JFrame frame = new JFrame(title + ": " + sets.get(0).getName());
		frame.getContentPane().add(plotPanel(sets));
		frame.setSize(800, 550);
		frame.setLocationRelativeTo(this);
		trackWindow(frame);
		frame.setVisible(true);
		return frame;
	}

	private static G2dPanel plotPanel(List<G2dObject> sets) {
		G2dPanel panel = new G2dPanel(true);
		panel.buildComponents(sets, null, false, false);
		return panel;
	}

	/** A plot of each data set in a window of its own. */
	public void plotIndividualSets() {
		if (!checkSelection()) {
			return;
		}
		Vector[] data = readData(false, false, true);
		for (int k = 0; k < 2; k++) {
			for (Object o : data[k]) {
				List<G2dObject> one = new ArrayList<G2dObject>();
				// One set per window, each tracked so that exit closes it.
				one.add(PlotUtilities.createPlotDataObject((DataContainer) o));
				showPlot(one, "Plot");
			}
		}
	}

	/**
	 * The selected profile series (one series a depth, its B part such as "RES-D10M"; an ELEV
	 * series the water surface) in a water-quality profile plot.
	 */
	public void plotWaterQuality() {
		if (!checkSelection()) {
			return;
		}
		Vector[] data = readData(false, false, true);
		// The profile plot takes time series only; paired data and text among the selection are
		// ignored.
		if (data[0].isEmpty()) {
			warn("No time series to plot.");
			return;
		}
		WaterQualityProfilePlotWindow window = new WaterQualityProfilePlotWindow();
		window.setTitle("Water Quality Profile Plot");
		window.setData(data[0]);
		window.setSize(900, 700);
		window.setLocationRelativeTo(this);
		trackWindow(window);
		window.setVisible(true);
	}

	public void tabulate() {
		tabulate(false, false);
	}

	/** Shows the time series selected in a table; editable for an edit, saved from its File menu. */
	public void tabulate(boolean edit, boolean popup) {
		if (!checkSelection()) {
			return;
		}
		// Quality is read here, unlike for plots, so the table can show it.
		Vector[] data = readData(popup, true, true);
		if (data[0].isEmpty()) {
			warn("No time series to tabulate.");
			return;
		}
		TableFrame frame = new TableFrame(this);
		// The edit flag decides whether the table allows changes; tabularEdit and graphicalEdit
		// both pass true.
		frame.setData(data[0], edit);
		trackWindow(frame);
		frame.setVisible(true);
	}

	public void tabularEdit() {
		tabulate(true, false);
	}

	/** Edits the values of the selected time series (in a table). */
	public void graphicalEdit() {
		tabulate(true, false);
	}

	/** The default action of a double-click: a plot. */
	public void defaultDisplay(boolean popup) {
		plot(popup);
	}

	/** Shows the selected data sets one after another in one plot window, the next every 3 seconds, until it is closed. */
	public void slideShow() {
		if (!checkSelection()) {
			return;
		}
		Vector[] data = readData(false, false, true);
		// Time series first, then paired data; text and other records are left out of the show.
		List<Object> sets = new ArrayList<Object>(data[0]);
		sets.addAll(data[1]);
		if (sets.isEmpty()) {
			warn("No time series or paired data to show.");
			return;
		}
		// A one-element array, so the timer's lambda can advance the index.
		int[] shown = {0};
		JFrame frame = showPlot(new ArrayList<G2dObject>(List.of(PlotUtilities.createPlotDataObject((DataContainer) sets.get(0)))), "Slide Show");
		javax.swing.Timer timer = new javax.swing.Timer(3000, e -> {
			// Once the window has been closed, the next tick stops the timer, up to 3 seconds
			// later.
			if (!frame.isVisible()) {
				((javax.swing.Timer) e.getSource()).stop();
				return;
			}
			// The index wraps around: with three sets, the ticks after the first plot show sets 1,
			// 2, 0, 1 and so on.
			G2dObject next = PlotUtilities.createPlotDataObject((DataContainer) sets.get(++shown[0] % sets.size()));
			frame.getContentPane().removeAll();
			frame.getContentPane().add(plotPanel(new ArrayList<G2dObject>(List.of(next))));
			frame.setTitle("Slide Show: " + next.getName());
			frame.validate();
		});
		timer.start();
	}

	/** Shows and edits the supplemental information (location, datum, notes) of the selected data sets. */
	public void supplementalInfo() {
		if (!checkSelection()) {
			return;
		}
		Vector[] data = readData(false, true, true);
		List<Object> sets = new ArrayList<Object>();
		sets.addAll(data[0]);
		sets.addAll(data[1]);
		sets.addAll(data[2]);
		if (sets.isEmpty()) {
			warn("No data sets to show.");
			return;
		}
		// Version 6 files use DssMetaDataDialog; every other version uses SupplementalInfo7.
		if (_dataManager.getDssFileVersion() == 6) {
			DssMetaDataDialog dialog = new DssMetaDataDialog(this);
			dialog.fillForm(sets);
			trackWindow(dialog);
			dialog.setVisible(true);
			return;
		}
		SupplementalInfo7 dialog = new SupplementalInfo7(this);
		dialog.fillForm(sets);
		trackWindow(dialog);
		dialog.setVisible(true);
	}

	protected void trackWindow(java.awt.Window w) {
		// Tracked windows are disposed by exitProgram, and each one also gets the shared closing
		// listener.
		_objectList.addElement(w);
		w.addWindowListener(_windowClosingListener);
	}

	/** Stores the data containers in the file; the catalog is updated. */
	public void save(Vector dataSets) {
		if (!checkFileOpen()) {
			return;
		}
		int stat = 0;
		for (Object o : dataSets) {
			// The most negative status is kept: writes returning 0, -3 and 0 leave -3 and a
			// warning. The catalog is refreshed whatever the result.
			stat = Math.min(stat, _dataManager.writeData((DataContainer) o));
		}
		if (stat < 0) {
			warn("Error saving data.");
		}
		updateCatalog();
	}

	/**
	 * Asks before records are written over: 0 when none of toWrite exists or the user agrees to
	 * replace them, 1 when the user says No, 2 on Cancel.
	 */
	public int checkOverwriteRecords(CombinedDataManager dm, Vector<String> toDelete, Vector<String> toWrite) {
		List<String> existing = new ArrayList<String>();
		// Only toWrite is checked against the file; when none of those records exists, the user is
		// not asked.
		for (String p : toWrite) {
			if (dm.recordExists(p)) {
				existing.add(p);
			}
		}
		if (existing.isEmpty()) {
			return 0;
		}
		int answer = JOptionPane.showConfirmDialog(this, "Record(s) already exist:\n" + String.join("\n", existing) + "\nOverwrite?",
				_programName, JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			return 0;
		}
		// Yes gives 0, No gives 1, and Cancel or closing the dialog gives 2.
		return answer == JOptionPane.NO_OPTION ? 1 : 2;
	}

	// ================= record operations

	private Vector<String> selectedPathnames() {
		Vector<String> names = new Vector<String>();
		for (Object o : getSelectionList()) {
			DataReference ref = (DataReference) o;
			// A condensed reference stands for several records, so all of its pathnames are added;
			// a plain reference adds its own.
			CondensedReference c = ref.getCondensedReference();
			if (c != null) {
				names.addAll(c.getPathnameList());
			} else {
				names.add(ref.getPathname());
			}
		}
		return names;
	}

	/** Deletes the selected records (restorable with Undo or Undelete until the file is squeezed). */
	public void delete(boolean popup) {
		if (!checkSelection()) {
			return;
		}
		Vector<String> names = selectedPathnames();
		// The confirmation is skipped when not interactive, so scripts delete without being asked.
		if (_isInteractive && JOptionPane.showConfirmDialog(this, "Delete " + names.size() + " record(s)?", _programName,
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		int stat = _dataManager.delete(names);
		if (stat < 0 || checkForSevereError(_dataManager)) {
			warn("Delete failed.");
		}
		// The selection is cleared and the catalog forced even after a failure.
		_selectionAndFilterPanel.clearSelection();
		updateCatalog(true);
	}

	/** Restores the records deleted last. */
	public void undo() {
		if (checkFileOpen()) {
			_dataManager.undoLastDelete();
			updateCatalog(true);
		}
	}

	/** Restores every record deleted since the last squeeze. */
	public void undeleteAll() {
		if (!checkFileOpen()) {
			return;
		}
		// Both undelete paths use the pathnames of the last delete, as the manager reports them.
		Vector deleted = _dataManager.getLastDeletePathnames();
		if (deleted == null || deleted.isEmpty()) {
			warn("No deleted records to restore.");
			return;
		}
		_dataManager.undelete(deleted);
		updateCatalog(true);
	}

	/** Restores the deleted records the user picks. */
	public void undeleteSelected() {
		if (!checkFileOpen()) {
			return;
		}
		Vector deleted = _dataManager.getLastDeletePathnames();
		if (deleted == null || deleted.isEmpty()) {
			warn("No deleted records to restore.");
			return;
		}
		javax.swing.JList<Object> list = new javax.swing.JList<Object>(deleted.toArray());
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(list), "Undelete Records", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION
				&& !list.getSelectedValuesList().isEmpty()) {
			// Only the records picked are restored; OK with none picked does nothing.
			_dataManager.undelete(new Vector<Object>(list.getSelectedValuesList()));
			updateCatalog(true);
		}
	}

	public void renameRecords(boolean popup) {
		// 7 marks a rename and 8 a duplicate for the worker.
		renameOrDuplicate(7, "Rename");
	}

	public void duplicateRecords(boolean popup) {
		renameOrDuplicate(8, "Duplicate");
	}

	/**
	 * Asks for the new pathname of each selected record and renames (7) or duplicates it in the
	 * background. An empty new pathname, or one that is not a pathname, is refused.
	 */
	protected void renameOrDuplicate(int operation, String operationName) {
		if (!checkSelection()) {
			return;
		}
		Vector<String> from = selectedPathnames();
		Vector<String> to = new Vector<String>();
		for (String path : from) {
			// Each record is asked about in turn; Cancel on any dialog aborts the whole operation
			// before anything is changed.
			String name = _isInteractive ? JOptionPane.showInputDialog(this, operationName + " " + path + " to:", path) : path;
			if (name == null) {
				return;
			}
			// A refused name also aborts the whole operation, after its warning.
			String reason = checkNewPathname(name);
			if (reason != null) {
				warn(reason);
				return;
			}
			// Names are stored trimmed and upper-cased, so " /a/b/c//1day/f/ " becomes
			// "/A/B/C//1DAY/F/".
			to.add(name.trim().toUpperCase());
		}
		startRecordOperation(operation, from, to, operationName);
	}

	/** Null when the name can be given to a record, else why not (an empty name, not a pathname). */
	public static String checkNewPathname(String name) {
		if (name == null || name.trim().isEmpty()) {
			return "A new pathname must be given.";
		}
		// A name that DSSPathname.parseDssPath cannot parse gives null there and is refused.
		if (DSSPathname.parseDssPath(name.trim()) == null) {
			return "Not a valid pathname: " + name.trim();
		}
		return null;
	}

	/** Runs a rename (7) or duplicate behind a progress bar (worker $13). */
	protected void startRecordOperation(int operation, Vector<String> from, Vector<String> to, String operationName) {
		// The bar counts the records in from, and its worker is set before execute starts it.
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, operation, from.size(), operationName, operationName + " records", false);
		setCursorWait(operationName);
		ListSelection$13 worker = new ListSelection$13(this, operation, _dataManager, from, to, operationName);
		((ListSelection$MyDssVueProgressBar) _dssVueProgressBar).setWorker(worker);
		worker.execute();
	}

	public void copyRecords(boolean menu) {
		copyRecords(menu, false, false);
	}

	public void copyRecords(boolean menu, boolean popup) {
		copyRecords(menu, popup, _remote);
	}

	/**
	 * Copies the selected records into another DSS file (chosen, or created when new) in the
	 * background (worker $11), or from the Copy To item (neither menu nor popup) the records picked
	 * of the other file (the one last copied to, merged or compared) into the open one (worker $12).
	 */
	public void copyRecords(boolean menu, boolean popup, boolean remote) {
		// With neither flag set, the call comes from Copy Into and copies from the second file
		// instead.
		if (!menu && !popup) {
			copyRecordsInto();
			return;
		}
		if (!checkSelection()) {
			return;
		}
		String target = chooseFile("Copy Records To", remote);
		if (target == null) {
			return;
		}
		copyRecordsTo(target, remote);
	}

	/** Copies the selected records into the file (opened as the second file). */
	public void copyRecordsTo(String target, boolean remote) {
		// Copying a file into itself is refused before anything is opened.
		if (_dataManager.isSameFile(target)) {
			warn("Cannot copy records into the same file.");
			return;
		}
		// The target is opened as the second file and need not exist; a new one is made as version
		// 6.
		if (!openDSSFile(target, false, remote, false, 6)) {
			return;
		}
		Vector refs = getSelectionList();
		DataReferenceSet references = new DataReferenceSet();
		Vector sourceManagers = new Vector();
		// Each reference goes with the manager of its own file, so records from other tabs are
		// copied from the right source.
		for (Object o : refs) {
			references.add(o);
			sourceManagers.add(dataManagerFor((DataReference) o));
		}
		Vector managers = new Vector();
		managers.add(_dataManager);
		Vector recordLists = new Vector();
		recordLists.add(selectedPathnames());
		// The bar's total counts pathnames, with condensed references expanded, not references.
		int total = ((Vector) recordLists.get(0)).size();
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, COPY_FILE, total, "Copy Records", "Copying records to " + target, false);
		setCursorWait("Copy Records");
		ListSelection$11 worker = new ListSelection$11(this, managers, recordLists, references, sourceManagers, new DataReferenceSet(), total);
		((ListSelection$MyDssVueProgressBar) _dssVueProgressBar).setWorker(worker);
		worker.execute();
	}

	/** Copies the records picked (all at first) of the other file into the open file. */
	public void copyRecordsInto() {
		// Needs both an open file and a second file; without either it returns with no message.
		if (!checkFileOpen() || _secondDataManager == null) {
			return;
		}
		javax.swing.JList<String> list = new javax.swing.JList<String>(_secondDataManager.getPathnameList(false));
		// Every record of the second file is picked at first.
		list.setSelectionInterval(0, list.getModel().getSize() - 1);
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(list), "Copy Records From " + _secondDataManagerName,
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION && !list.isSelectionEmpty()) {
			copyInto(new Vector(list.getSelectedValuesList()), "Copy Records", "Copying records from " + _secondDataManagerName);
		}
	}

	private String chooseFile(String title, boolean remote) {
		JFileChooser chooser = new JFileChooser(remote ? lookupWorkingDir("") : _directory);
		chooser.setDialogTitle(title);
		chooser.setFileFilter(new FileNameExtensionFilter("DSS Files (*.dss)", "dss"));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		String name = chooser.getSelectedFile().getPath();
		// A name without a dot gets .dss appended.
		return name.contains(".") ? name : name + ".dss";
	}

	/** Copies every record of another DSS file into the open file (worker $12). */
	public void mergeFiles(boolean remote) {
		if (!checkFileOpen()) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setDialogTitle("Merge From");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String source = chooser.getSelectedFile().getPath();
		// The source must exist. It becomes the second file, and its whole pathname list is
		// copied.
		if (!openDSSFile(source, false, remote, true, 0)) {
			return;
		}
		copyInto(new Vector(java.util.Arrays.asList(_secondDataManager.getPathnameList(false))), "Merge Files", "Merging " + source);
	}

	/** Copies the records named of the second file into the open file behind a progress bar (worker $12). */
	private void copyInto(Vector names, String operation, String message) {
		// Uses the COPY_FILE code, so operationFinished reports both a copy and a merge as Copy.
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, COPY_FILE, names.size(), operation, message, false);
		setCursorWait(operation);
		ListSelection$12 worker = new ListSelection$12(this, _dataManager, names);
		((ListSelection$MyDssVueProgressBar) _dssVueProgressBar).setWorker(worker);
		worker.execute();
	}

	/** Removes deleted records and their space from the file (worker $16). */
	public void squeeze() {
		if (!checkFileOpen()) {
			return;
		}
		// A single step; setCursorWait also shows this bar on the event thread.
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, SQUEEZE, 1, "Squeeze", "Squeezing " + _dataManager.DSSFileName(), false);
		setCursorWait("Squeeze");
		new ListSelection$16(this).execute();
	}

	/** Copies the file into a DSS version 7 file (worker $17). */
	public void convertVersion() {
		if (!checkFileOpen()) {
			return;
		}
		// chooseFile appends .dss to a target name without a dot.
		String target = chooseFile("Convert To", false);
		if (target == null) {
			return;
		}
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, CONVERT, 1, "Convert", "Converting to " + target, false);
		new ListSelection$17(this, target).execute();
	}

	/** Checks the file's records, addresses and indices (worker $18). */
	public void fileCheck() {
		if (!checkFileOpen()) {
			return;
		}
		// Four steps, with the bar shown at once rather than through setCursorWait.
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, 0, 4, "Check File", "Checking " + _dataManager.DSSFileName(), true);
		_dssVueProgressBar.setVisible(true);
		new ListSelection$18(this).execute();
	}

	/** The check ended (3 canceled): the number of problems is told. */
	public void fileCheckDone(int status, int checkCount) {
		hideProgress();
		// Status 3 means canceled; the count is reported either way, as "1 problem" or "n
		// problems".
		String s = status == 3 ? "File check canceled; " : "File check complete; ";
		info(s + checkCount + (checkCount == 1 ? " problem found." : " problems found."));
	}

	/** Compares the open file with another, record by record (worker $10). */
	public void compareFiles(boolean options) {
		if (!checkFileOpen()) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setDialogTitle("Compare With");
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		if (!openDSSFile(chooser.getSelectedFile().getPath(), false, false, true, 0)) {
			return;
		}
		// The comparison holds both managers and collects the report; the difference counter
		// starts again at 0.
		_compareFiles = new CompareFiles(this, _dataManager, _secondDataManager);
		_differencesSoFar = 0;
		_dssVueProgressBar = new ListSelection$MyDssVueProgressBar(this, this, 0, 2, "Compare Files", "Step 1 of 2, Comparing Pathnames", true);
		_dssVueProgressBar.setVisible(true);
		// Two steps, the first comparing pathnames, run in ListSelection$10.
		new ListSelection$10(this, this).execute();
	}

	/** The numbers of records only in the first file, only in the second, and differing. */
	public void getCompareStatus(int[] onlyFirst, int[] onlySecond, int[] different) {
		if (_compareFiles != null) {
			// Each output is a one-element array read by the caller after the call; with no
			// comparison made, they are left unchanged.
			onlyFirst[0] = _compareFiles.getOnlyInFirst().size();
			onlySecond[0] = _compareFiles.getOnlyInSecond().size();
			different[0] = _compareFiles.getOnlyInFirst().size() + _compareFiles.getOnlyInSecond().size();
		}
	}

	/** The comparison ended (3 canceled): its report is shown. */
	public void compareFilesDone(int status, int numberDifferent) {
		setCursorDefault();
		String report = _compareFiles == null ? "" : _compareFiles.getReport();
		// The total adds the worker's count to _differencesSoFar, and status 3 marks the title as
		// canceled.
		showText(status == 3 ? "Compare Files (canceled)" : "Compare Files",
				(numberDifferent + _differencesSoFar) + " difference(s)\n\n" + report);
		// The second manager is released once the report is shown.
		if (_secondDataManager != null) {
			_secondDataManager.done();
		}
	}

	/** Compares the first selected data set with the others, value by value. */
	public void compareDataSets(boolean options) {
		if (!checkSelection()) {
			return;
		}
		// Values are read without interpolation, and only time series take part; fewer than two
		// are refused.
		Vector[] data = readData(false, false, false);
		if (data[0].size() < 2) {
			warn("Select two or more time series to compare.");
			return;
		}
		TimeSeriesContainer first = (TimeSeriesContainer) data[0].get(0);
		StringBuilder s = new StringBuilder();
		// Each other series is counted against the first, one line per series.
		for (int i = 1; i < data[0].size(); i++) {
			TimeSeriesContainer other = (TimeSeriesContainer) data[0].get(i);
			s.append(other.fullName).append(": ").append(CompareFiles.countDifferences(first, other)).append(" difference(s)\n");
		}
		showText("Compare Data Sets with " + first.fullName, s.toString());
	}

	/** A worker ended the operation (2 copy, 3 squeeze, 9 convert) with its status. */
	public void operationFinished(int operation, int status, boolean showMessage) {
		// Workers call this from their own thread, so all of the work is posted to the event
		// thread.
		SwingUtilities.invokeLater(() -> {
			setCursorDefault();
			if (_dssVueProgressBar != null) {
				// The bar is told 1 for a negative status, else 0.
				_dssVueProgressBar.done(status < 0 ? 1 : 0);
			}
			hideProgress();
			String name = operation == SQUEEZE ? "Squeeze" : operation == COPY_FILE ? "Copy" : operation == CONVERT ? "Convert" : "Operation";
			if (status < 0) {
				warn(name + " failed; status " + status);
			} else if (showMessage) {
				info(name + " complete.");
			}
			// The catalog is forced after every outcome, failures included.
			updateCatalog(true);
		});
	}

	public void operationCanceled(int operation, boolean showMessage, int status) {
		SwingUtilities.invokeLater(() -> {
			setCursorDefault();
			hideProgress();
			// A cancel goes only to the console, with no dialog, and the catalog is forced just as
			// after a finish.
			console("Operation " + operation + " canceled; status " + status);
			updateCatalog(true);
		});
	}

	private void hideProgress() {
		if (_dssVueProgressBar != null) {
			// Setting the field to null keeps setCursorWait and operationFinished from touching a
			// bar that belongs to a finished operation.
			_dssVueProgressBar.setVisible(false);
			_dssVueProgressBar = null;
		}
	}

	private void info(String message) {
		console(message);
		if (_isInteractive && !java.awt.GraphicsEnvironment.isHeadless()) {
			JOptionPane.showMessageDialog(this, message, _programName, JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/** True (and the error told) when the data manager met a severe error. */
	public boolean checkForSevereError(CombinedDataManager dm) {
		// With no manager or no severe error the result is false and nothing is shown.
		if (dm == null || !dm.checkForSevereError()) {
			return false;
		}
		String message = dm.lastSevereErrorMessage() == null ? "Severe error" : dm.lastSevereErrorMessage().errorMessage;
		// Cleared once read, so the same error is reported only once.
		dm.clearSevereError();
		warn(message);
		return true;
	}

	public void setCursorWait(String message) {
		// Posted to the event thread so workers can call it; it shows whichever bar is current
		// when the task runs.
		SwingUtilities.invokeLater(() -> {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			_messageField.setText(message);
			if (_dssVueProgressBar != null) {
				_dssVueProgressBar.setVisible(true);
			}
		});
	}

	public void setCursorDefault() {
		SwingUtilities.invokeLater(() -> {
			setCursor(Cursor.getDefaultCursor());
			updateMessageField();
		});
	}

	// ================= data entry, math, import, export

	/** Enters a paired-data curve into the open file. */
	public void pairedDataEntry() {
		if (!checkFileOpen()) {
			return;
		}
		PairedDataEntry entry = new PairedDataEntry(this, _dataManager);
		trackWindow(entry);
		entry.setVisible(true);
	}

	/** Enters a regular time series: its pathname, start date and time, and its values. */
	public void timeSeriesDataEntry() {
		if (!checkFileOpen()) {
			return;
		}
		// The fields start with sample values for the user to overwrite.
		javax.swing.JTextField path = new javax.swing.JTextField("/BASIN/LOCATION/FLOW/01JAN2000/1DAY/OBS/", 40);
		javax.swing.JTextField start = new javax.swing.JTextField("01JAN2000 2400", 20);
		javax.swing.JTextField units = new javax.swing.JTextField("CFS", 10);
		javax.swing.JTextField type = new javax.swing.JTextField("INST-VAL", 10);
		JTextArea values = new JTextArea(8, 40);
		JPanel panel = new JPanel(new java.awt.GridLayout(0, 1));
		for (Object o : new Object[] {"Pathname:", path, "Start date and time:", start, "Units:", units, "Type:", type, "Values (one a line or blank-separated):"}) {
			panel.add(o instanceof String ? new JLabel((String) o) : (Component) o);
		}
		JPanel all = new JPanel(new BorderLayout());
		all.add(panel, BorderLayout.NORTH);
		all.add(new JScrollPane(values), BorderLayout.CENTER);
		if (JOptionPane.showConfirmDialog(this, all, "Time Series Data Entry", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		TimeSeriesContainer tsc = new TimeSeriesContainer();
		// Units and type are set only after the series is filled, and nothing is written when
		// fillTimeSeries returns a reason.
		String reason = fillTimeSeries(tsc, path.getText(), start.getText(), values.getText());
		if (reason != null) {
			warn(reason);
			return;
		}
		tsc.units = units.getText().trim();
		tsc.type = type.getText().trim();
		Vector v = new Vector();
		v.add(tsc);
		save(v);
	}

	/**
	 * Fills a regular series from its pathname (the E part gives the interval), start and values;
	 * null, or why it cannot be made.
	 */
	public static String fillTimeSeries(TimeSeriesContainer tsc, String pathname, String start, String valueText) {
		String reason = checkNewPathname(pathname);
		if (reason != null) {
			return reason;
		}
		DSSPathname path = new DSSPathname(pathname.trim().toUpperCase());
		// The E part gives the interval; a zero or negative result, meaning no regular interval,
		// is refused.
		int interval = hec.heclib.dss.HecTimeSeriesBase.getIntervalFromEPart(path.ePart());
		if (interval <= 0) {
			return "The E part must be a regular interval, such as 1HOUR or 1DAY: " + path.ePart();
		}
		hec.heclib.util.HecTime t = new hec.heclib.util.HecTime();
		// HecTime.set returns non-zero for text it cannot read as a date and time.
		if (t.set(start.trim()) != 0) {
			return "Not a date and time: " + start;
		}
		// Values are split on blanks and commas: "1.5, M 3" gives three values, the second one
		// missing.
		String[] tokens = valueText.trim().isEmpty() ? new String[0] : valueText.trim().split("[\\s,]+");
		if (tokens.length == 0) {
			return "No values entered.";
		}
		// Fields are filled as the values are parsed, so after a "Not a number" reason the
		// container is left partly filled and must be discarded.
		tsc.fullName = path.getPathname();
		tsc.numberValues = tokens.length;
		tsc.values = new double[tokens.length];
		tsc.times = new int[tokens.length];
		tsc.interval = interval;
		for (int i = 0; i < tokens.length; i++) {
			try {
				tsc.values[i] = tokens[i].equalsIgnoreCase("M") ? hec.heclib.util.HecDouble.UNDEFINED_DOUBLE : Double.parseDouble(tokens[i]);
			} catch (NumberFormatException e) {
				return "Not a number: " + tokens[i];
			}
			// Each value gets the current time, then the time steps one interval, so three values
			// get start, start plus one interval and start plus two intervals.
			tsc.times[i] = t.value();
			t.increment(1, interval);
		}
		// Start and end are the first and last times; the check above guarantees at least one
		// value.
		tsc.startTime = tsc.times[0];
		tsc.endTime = tsc.times[tokens.length - 1];
		return null;
	}

	/** Enters a text record. */
	public void textEntry() {
		if (!checkFileOpen()) {
			return;
		}
		// Cancel gives null and ends the entry without a message.
		String path = JOptionPane.showInputDialog(this, "Pathname of the text record:");
		if (path == null) {
			return;
		}
		String reason = checkNewPathname(path);
		if (reason != null) {
			warn(reason);
			return;
		}
		JTextArea area = new JTextArea(15, 50);
		if (JOptionPane.showConfirmDialog(this, new JScrollPane(area), "Text for " + path, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		TextContainer tc = new TextContainer();
		// The pathname is stored trimmed and upper-cased, and the text exactly as typed.
		tc.fullName = path.trim().toUpperCase();
		tc.text = area.getText();
		Vector v = new Vector();
		v.add(tc);
		save(v);
	}

	/** Stores a text file as a text record. */
	public void textFileEntry() {
		if (!checkFileOpen()) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_directory);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File f = chooser.getSelectedFile();
		// The suggested name puts the upper-cased file name in the B part.
		String path = JOptionPane.showInputDialog(this, "Pathname of the text record:", "//" + f.getName().toUpperCase() + "/TEXT///FILE/");
		if (path == null || checkNewPathname(path) != null) {
			warn(checkNewPathname(path));
			return;
		}
		try {
			TextContainer tc = new TextContainer();
			tc.fullName = path.trim().toUpperCase();
			// The bytes are decoded with the platform's default charset.
			tc.text = new String(java.nio.file.Files.readAllBytes(f.toPath()));
			Vector v = new Vector();
			v.add(tc);
			save(v);
		} catch (java.io.IOException e) {
			warn(e.getMessage());
		}
	}

	/** Stores image files as image records. */
	public void importImages() {
		importFiles("Import Images", "IMAGE");
	}

	/** Stores files of any kind as file records. */
	public void importGenericFiles() {
		importFiles("Import Files", "FILE");
	}

	private void importFiles(String title, String cPart) {
		if (!checkFileOpen()) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_directory);
		chooser.setDialogTitle(title);
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		for (File f : chooser.getSelectedFiles()) {
			try {
				// Each file becomes a record named from the file and the kind, so photo.png
				// imported as an image gives //PHOTO.PNG/IMAGE///IMAGE/. A failure is reported and
				// the next file is still imported.
				_dataManager.writeFile(f, new DSSPathname("//" + f.getName().toUpperCase() + "/" + cPart + "///" + cPart + "/"), false);
			} catch (Exception e) {
				warn("Could not import " + f + ": " + e.getMessage());
			}
		}
		// The catalog is forced once, after all the files.
		updateCatalog(true);
	}

	/** Writes the selected file or image records out as files. */
	public void exportToFile() {
		if (!checkSelection()) {
			return;
		}
		JFileChooser chooser = new JFileChooser(_directory);
		// Only a directory can be chosen; each record's file name comes from its pathname.
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		for (String path : selectedPathnames()) {
			try {
				DSSPathname p = new DSSPathname(path);
				// Each record is written to a file named after its B part in the chosen directory,
				// or "record" when the B part is empty.
				_dataManager.exportFile(path, new File(chooser.getSelectedFile(), p.bPart().isEmpty() ? "record" : p.bPart()), null);
			} catch (Exception e) {
				warn("Could not export " + path + ": " + e.getMessage());
			}
		}
	}

	/**
	 * Imports a SHEF file into the open DSS file (the sensor file of the program options names the
	 * records), lists the catalog again and tells how many records came in (the log beside the file).
	 */
	public void importShef() {
		if (!checkFileOpen()) {
			return;
		}
		JFileChooser fc = new JFileChooser(getDirectory());
		fc.setDialogTitle("Import SHEF");
		if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		String shef = fc.getSelectedFile().getPath();
		int[] errors = new int[1], records = new int[1];
		// The sensor file defaults to shfdsss in the working directory unless the ShefSensorFile
		// preference names another.
		String sensors = _preferences.get("ShefSensorFile", System.getProperty("user.dir") + File.separator + "shfdsss");
		// The log sits beside the SHEF file with .log added, and the field keeps it for
		// displayShefLog.
		_shefLog = new File(shef + ".log");
		int status = _dataManager.importShef(shef, 0, _dataManager.DSSFileName(), _shefLog.getPath(), sensors, errors, records);
		updateCatalog();
		// Any non-zero status or any error makes the summary a warning rather than information.
		JOptionPane.showMessageDialog(this, records[0] + " records imported, " + errors[0] + " errors (log: " + shef + ".log)",
				"Import SHEF", status == 0 && errors[0] == 0 ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.WARNING_MESSAGE);
	}

	/** Writes the selected time series to a SHEF file (stations and codes from the sensor file, as import reads them). */
	public void exportShef() {
		if (!checkSelection()) {
			return;
		}
		// Element 0 holds the selected time series, read with quality and with interpolation
		// allowed.
		List tsList = readTimeSeriesData()[0];
		if (tsList.isEmpty()) {
			warn("No time series selected.");
			return;
		}
		JFileChooser fc = new JFileChooser(getDirectory());
		fc.setDialogTitle("Export SHEF");
		if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		// Maps a pathname to its "station code" pair taken from the sensor file.
		java.util.Map<String, String> sensors = new java.util.HashMap<String, String>();
		try {
			File sensorFile = new File(_preferences.get("ShefSensorFile", System.getProperty("user.dir") + File.separator + "shfdsss"));
			if (sensorFile.isFile()) {
				for (String line : java.nio.file.Files.readAllLines(sensorFile.toPath())) {
					String[] t = line.trim().split("\\s+");
					// Only lines of exactly three blank-separated fields that do not start with #
					// are used. The third field is the pathname, keyed with its E part blanked.
					if (t.length == 3 && !line.trim().startsWith("#")) {
						DSSPathname p = new DSSPathname(t[2]);
						p.setEPart("");
						sensors.put(p.getPathname(), t[0] + " " + t[1]);
					}
				}
			}
			// Any IOException, from reading the sensor file or from writing the output, is
			// reported in the same message.
			java.nio.file.Files.write(fc.getSelectedFile().toPath(), toShef(tsList, sensors).getBytes());
			JOptionPane.showMessageDialog(this, "Exported " + tsList.size() + " time series to " + fc.getSelectedFile(), "Export SHEF", JOptionPane.INFORMATION_MESSAGE);
		}
		catch (java.io.IOException e) {
			warn("Cannot write " + fc.getSelectedFile() + ": " + e.getMessage());
		}
	}

	/**
	 * SHEF text of the time series: a regular one as ".E" lines (its interval as DI, values ten a
	 * line, ".E1", ".E2"... continuing), an irregular one as an ".A" line a value; times in UTC,
	 * missing values "M". A series is the station and code the sensors name for its pathname (its
	 * D and E parts left out), else its B part and the first two letters of its C part.
	 */
	public static String toShef(List tsList, java.util.Map<String, String> sensors) {
		StringBuilder sb = new StringBuilder();
		java.time.format.DateTimeFormatter day = java.time.format.DateTimeFormatter.BASIC_ISO_DATE;
		for (Object o : tsList) {
			TimeSeriesContainer tsc = (TimeSeriesContainer) o;
			DSSPathname p = new DSSPathname(tsc.fullName);
			p.setEPart("");
			// The lookup key blanks both the D and E parts, so /A/B/C/01JAN2000/1DAY/F/ becomes
			// /A/B/C///F/.
			String key = "/" + p.aPart() + "/" + p.bPart() + "/" + p.cPart() + "//" + "/" + p.fPart() + "/";
			// With no sensor entry, the station is the B part and the code the first two letters
			// of C padded with X: FLOW gives FL and Q gives QX.
			String[] id = sensors.getOrDefault(key, p.bPart() + " " + (p.cPart() + "XX").substring(0, 2)).split(" ");
			for (int i = 0; i < tsc.numberValues; i++) {
				// Minutes from 31 Dec 1899 00:00: the time value times its granularity in seconds,
				// divided by 60, plus the base date in days times 1440. The cast to long comes
				// first so the product cannot overflow an int. With granularity 60, value 1500 and
				// base 0 that is 1500 minutes, 1 Jan 1900 01:00.
				long minutes = (long) tsc.times[i] * tsc.getTimeGranularitySeconds() / 60 + tsc.getJulianBaseDate() * 1440L;
				java.time.LocalDateTime t = java.time.LocalDateTime.of(1899, 12, 31, 0, 0).plusMinutes(minutes);
				double v = tsc.values[i];
				// Undefined and NaN values print as M, and a trailing .0 is dropped, so 5.0 prints
				// as 5 while 2.5 stays 2.5.
				String value = v == hec.heclib.util.HecDouble.UNDEFINED_DOUBLE || Double.isNaN(v) ? "M" : Double.toString(v).replaceAll("\\.0$", "");
				String head = " " + id[0] + " " + t.format(day) + " Z DH" + String.format("%02d%02d", t.getHour(), t.getMinute());
				// A non-positive interval means an irregular series: one .A line for each value.
				if (tsc.interval <= 0) {
					sb.append(".A").append(head).append('/').append(id[1]).append(' ').append(value).append('\n');
				}
				else if (i == 0) {
					int m = tsc.interval;
					// DI takes the largest whole unit: 1440 gives D01, 120 gives H02, 15 gives
					// N15, and 90 stays N90.
					String di = m % 1440 == 0 ? "D" + String.format("%02d", m / 1440) : m % 60 == 0 ? "H" + String.format("%02d", m / 60)
							: "N" + String.format("%02d", m);
					sb.append(".E").append(head).append('/').append(id[1]).append("/DI").append(di).append('/').append(value);
				}
				else {
					// Ten values per line: value 10 starts ".E1 " and value 20 starts ".E2 ",
					// while the others join with /.
					sb.append(i % 10 == 0 ? "\n.E" + (i / 10) + " " : "/").append(value);
				}
			}
			// A regular series with values ends its last line here; the irregular .A lines end
			// themselves.
			if (tsc.interval > 0 && tsc.numberValues > 0) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/** The math window over the selected data sets (time series and paired data). */
	public void math() {
		if (!checkSelection()) {
			return;
		}
		// Quality is read for the math window, which gets the time series followed by the paired
		// data.
		Vector[] data = readData(false, true, true);
		Vector sets = new Vector();
		sets.addAll(data[0]);
		sets.addAll(data[1]);
		if (sets.isEmpty()) {
			warn("No time series or paired data selected.");
			return;
		}
		MathFrame2 frame = new MathFrame2(this, sets);
		trackWindow(frame);
		frame.setVisible(true);
	}

	// ================= scripts, groups, options, units

	/** Runs a Jython script file chosen by the user. */
	public void runFile() {
		// The chooser starts in the script manager's directory and shows .py files.
		JFileChooser fc = new JFileChooser(ScriptManagerImpl.getInstance().getScriptDirectory());
		fc.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Jython Scripts (*.py)", "py"));
		if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			runScriptFile(fc.getSelectedFile());
		}
	}

	/** Runs the script (Jython; the program's classes are at hand to it), its output on the console. */
	public boolean runScript(hec.script.ScriptIdentifier scriptId) {
		return scriptId != null && runScriptFile(new File(scriptId.getFileName()));
	}

	private boolean runScriptFile(File file) {
		setCursorWait("Running " + file.getName());
		// try-with-resources closes the interpreter after the run. A runtime error is printed and
		// shown in a dialog, and the cursor call in finally runs either way.
		try (org.python.util.PythonInterpreter interpreter = new org.python.util.PythonInterpreter()) {
			interpreter.execfile(file.getPath());
			return true;
		}
		catch (RuntimeException e) {
			System.out.println("Script " + file + " failed: " + e);
			JOptionPane.showMessageDialog(this, e.toString(), "Script Error: " + file.getName(), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		finally {
			setCursorDefault();
		}
	}

	public void displayScriptEditor() {
		ScriptEditor editor = new ScriptEditor(this, false);
		// Any script event from the editor reloads the toolbar buttons.
		editor.addScriptEventListener(() -> reloadScriptToolBar());
		editor.setVisible(true);
	}

	public void displayScriptButtons() {
		ScriptButtonFrame frame = new ListSelection$1(this, this, "");
		frame.setPreferences(_preferences);
		trackWindow(frame);
		frame.setVisible(true);
	}

	/** Shows the scripts marked for the toolbar on it, in the order kept in the preferences. */
	public void reloadScriptToolBar() {
		// The saved order is one name per line. Scripts not in it go after the named ones, in the
		// script manager's order, since the sort is stable: with order b, a and scripts a, b, c
		// the buttons run b, a, c.
		List<String> order = Arrays.asList(_preferences.get("ScriptToolbarOrder", "").split("\n"));
		List<ScriptFlatButton> buttons = new ArrayList<ScriptFlatButton>();
		for (hec.script.ScriptIdentifier id : ScriptManagerImpl.getInstance().getScripts()) {
			if (id.isDisplayOnToolbar()) {
				buttons.add(new ScriptFlatButton(id));
			}
		}
		buttons.sort(Comparator.comparingInt(b -> order.indexOf(b.getScriptIdentifier().getName()) < 0 ? Integer.MAX_VALUE
				: order.indexOf(b.getScriptIdentifier().getName())));
		reloadScriptToolBar(buttons);
	}

	/** Shows the script buttons on the toolbar in the order given. */
	public void reloadScriptToolBar(List<ScriptFlatButton> buttons) {
		_scriptButtonToolbarPanel.removeAll();
		for (ScriptFlatButton b : buttons) {
			// Old listeners are removed first, so a button reloaded twice still runs its script
			// once per click.
			for (java.awt.event.ActionListener l : b.getActionListeners()) {
				b.removeActionListener(l);
			}
			// Each click runs the button's own script through runScript.
			b.addActionListener(e -> runScript(b.getScriptIdentifier()));
			_scriptButtonToolbarPanel.add(b);
		}
		_scriptButtonToolbarPanel.revalidate();
		_scriptButtonToolbarPanel.repaint();
	}

	/** Keeps the order of the toolbar's script buttons. */
	public void saveItemsToPrefs(List<ScriptFlatButton> buttons) {
		StringBuilder sb = new StringBuilder();
		for (ScriptFlatButton b : buttons) {
			// One name per line, in button order, read back by reloadScriptToolBar.
			sb.append(b.getScriptIdentifier().getName()).append('\n');
		}
		_preferences.put("ScriptToolbarOrder", sb.toString());
	}

	public String getScriptEditorForegroundColor() {
		return _preferences.get("ScriptEditorForeground", null);
	}

	public void setScriptEditorForegroundColor(String color) {
		_preferences.put("ScriptEditorForeground", color);
	}

	public String getScriptEditorBackgroundColor() {
		return _preferences.get("ScriptEditorBackground", null);
	}

	public void setScriptEditorBackgroundColor(String color) {
		_preferences.put("ScriptEditorBackground", color);
	}

	public String getScriptEditorFont() {
		return _preferences.get("ScriptEditorFont", null);
	}

	public void setScriptEditorFont(String font) {
		_preferences.put("ScriptEditorFont", font);
	}

	public int getScriptEditorTabSize() {
		return _preferences.getInt("ScriptEditorTabSize", 4);
	}

	public void setScriptEditorTabSize(int size) {
		_preferences.putInt("ScriptEditorTabSize", size);
	}

	public java.awt.Point getscriptBrowserLocation() {
		int x = _preferences.getInt("ScriptEditorX", Integer.MIN_VALUE);
		// Integer.MIN_VALUE marks that no location was saved, which gives null.
		return x == Integer.MIN_VALUE ? null : new java.awt.Point(x, _preferences.getInt("ScriptEditorY", 0));
	}

	public java.awt.Dimension getscriptBrowserSize() {
		int w = _preferences.getInt("ScriptEditorWidth", 0);
		// A width of 0 or less, as before any save, gives null.
		return w <= 0 ? null : new java.awt.Dimension(w, _preferences.getInt("ScriptEditorHeight", 0));
	}

	public void setScriptBrowserSizeAndLocation(java.awt.Dimension size, java.awt.Point location) {
		_preferences.putInt("ScriptEditorX", location.x);
		_preferences.putInt("ScriptEditorY", location.y);
		_preferences.putInt("ScriptEditorWidth", size.width);
		_preferences.putInt("ScriptEditorHeight", size.height);
	}

	/** Adds the selected records to a named group (a new one, or one kept), kept in the preferences. */
	public void groupAdd() {
		if (!checkSelection()) {
			return;
		}
		Vector<Group> groups = getGroups();
		Vector<String> names = new Vector<String>();
		for (Group g : groups) {
			names.add(g.getName());
		}
		JComboBox<String> combo = new JComboBox<String>(names);
		combo.setEditable(true);
		if (JOptionPane.showConfirmDialog(this, combo, "Add Selection to Group", JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
			return;
		}
		Object name = combo.getSelectedItem();
		if (name == null || name.toString().trim().isEmpty()) {
			warn("A group name must be given.");
			return;
		}
		Group group = null;
		for (Group g : groups) {
			// Names match exactly after trimming; without a match a new group is created and
			// appended.
			if (g.getName().equals(name.toString().trim())) {
				group = g;
			}
		}
		if (group == null) {
			group = new Group(name.toString().trim());
			groups.add(group);
		}
		for (Object o : getSelectionList()) {
			// Records already in the group, compared by nominal pathname, are not added twice.
			if (!group.containsString(((DataReference) o).getNominalPathname())) {
				group.add(o);
			}
		}
		// All the groups are written back, not just this one.
		setGroups(groups);
	}

	/** Opens the group editor; its Save keeps the groups edited. */
	public void groupManage() {
		GroupEditor editor = new GroupEditor(getGroups());
		// Every notification from the editor replaces the saved groups with the editor's groups.
		editor.addObserver((o, arg) -> setGroups(editor.getGroups()));
		trackWindow(editor);
		editor.setVisible(true);
	}

	/** The groups kept in the preferences: one line a record, "group|time window|file|pathname". */
	public Vector<Group> getGroups() {
		Vector<Group> groups = new Vector<Group>();
		Group group = null;
		// Consecutive lines with the same name form one group, which takes the time window of its
		// first line. Splitting with -1 keeps empty fields, so a blank file still gives four
		// fields, and an empty preference gives one empty line that is skipped.
		// "G|t1;t2|a.dss|/A/B/C//1DAY/F/" adds that pathname of a.dss to G.
		for (String line : _preferences.get("Groups", "").split("\n")) {
			String[] f = line.split("\\|", -1);
			if (f.length < 4) {
				continue;
			}
			if (group == null || !group.getName().equals(f[0])) {
				group = new Group(f[0]);
				group.setTimeWindow(f[1]);
				groups.add(group);
			}
			group.add(new DataReference(f[3], f[2]));
		}
		return groups;
	}

	public void setGroups(Vector groups) {
		StringBuilder s = new StringBuilder();
		for (Object o : groups) {
			Group g = (Group) o;
			// One line per record, so a group with no records writes nothing and is gone at the
			// next read.
			for (int i = 0; i < g.size(); i++) {
				s.append(g.getName()).append('|').append(g.getTimeWindow()).append('|').append(g.get(i).getFilename()).append('|')
						.append(g.get(i).getNominalPathname()).append('\n');
			}
		}
		_preferences.put("Groups", s.toString());
	}

	/** The program options (units for display, SHEF files); saving them applies the unit system. */
	public void displayOptions() {
		hec.dssgui.options.OptionsDialog dialog = new hec.dssgui.options.OptionsDialog(this, _preferences,
				System.getProperty("user.dir") + File.separator, true);
		// When the dialog notifies, the unit system is read back from the preference it saved and
		// applied.
		dialog.addObserver((o, arg) -> setUnitSystem(_preferences.getInt("UnitSystem", 3)));
		dialog.setVisible(true);
	}

	/** The units data are shown in: 1 English, 2 SI, 3 as stored. */
	public int getUnitSystem() {
		return _unitSystem;
	}

	public void setUnitSystem(int unitSystem) {
		_unitSystem = unitSystem;
		// Applies to the open manager now; managers opened later get it from openDSSFile. It is
		// not saved to the preferences here.
		if (_dataManager != null) {
			_dataManager.setUnit(unitSystem);
		}
	}

	// ================= debug and status

	protected void console(String message) {
		_console.append(message).append('\n');
		// Also printed on standard output.
		System.out.println(message);
	}

	protected void showText(String title, String text) {
		// Without a display the text goes to standard output instead of a window.
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			System.out.println(title + "\n" + text);
			return;
		}
		JTextArea area = new JTextArea(text, 20, 70);
		area.setEditable(false);
		JFrame frame = new JFrame(title);
		frame.getContentPane().add(new JScrollPane(area));
		frame.pack();
		frame.setLocationRelativeTo(this);
		trackWindow(frame);
		frame.setVisible(true);
	}

	public void displayConsole() {
		showText("Console", _console.toString());
	}

	/** Has the DSS library write its messages (unit 19, as the file check does) to a log file of the run, once; a host program's log stays. */
	static synchronized void startDssLog() {
		int[] unit = new int[1];
		// Asks the library which message unit it writes to.
		Heclib.zquery("MUNIT", new stringContainer(), unit);
		try {
			// A log is made only once per run, and only when the unit reported is 6; any other
			// unit is left as it is.
			if (_dssLog == null && unit[0] == 6) {
				_dssLog = File.createTempFile("dssvue", ".log");
				// The temporary log is deleted when the JVM exits.
				_dssLog.deleteOnExit();
				Heclib.fortranOpen(_dssLog.getPath(), 19);
				// The file is opened on unit 19, and the library's messages are switched to that
				// unit.
				Heclib.zset("MUNIT", "", 19);
			}
		} catch (java.io.IOException e) {
			System.out.println("No DSS log: " + e.getMessage());
		}
	}

	/** The DSS library's messages of the run so far. */
	static String dssLog() throws java.io.IOException {
		// Buffered messages are flushed first so the read sees all of them. With no log, _dssLog
		// is null and the read throws, which displayDssLog catches.
		Heclib.fortranFlush(19);
		return java.nio.file.Files.readString(_dssLog.toPath());
	}

	public void displayDssLog() {
		try {
			showText("DSS Log", dssLog());
		} catch (Exception e) {
			warn(_dssLog == null ? "The DSS library writes to the host program's log." : "Cannot read " + _dssLog);
		}
	}

	/** The log the last SHEF import wrote (NAME.shef.log beside the SHEF file). */
	public void displayShefLog() {
		try {
			showText("SHEF Log - " + _shefLog, java.nio.file.Files.readString(_shefLog.toPath()));
		} catch (Exception e) {
			warn(_shefLog == null ? "No SHEF file has been imported." : "Cannot read " + _shefLog);
		}
	}

	public void statusDebug() {
		if (checkFileOpen()) {
			// A null status vector gives empty text through stringsOf.
			showText("File Status", String.join("\n", stringsOf(_dataManager.DssFileManagerStatus())));
		}
	}

	private static List<String> stringsOf(Vector v) {
		List<String> s = new ArrayList<String>();
		if (v != null) {
			for (Object o : v) {
				s.add(String.valueOf(o));
			}
		}
		return s;
	}

	public void zsetRequest() {
		if (!checkFileOpen()) {
			return;
		}
		String s = JOptionPane.showInputDialog(this, "zset parameter, value, number (e.g. MLEVEL,,4):");
		if (s != null) {
			// Two commas are appended before splitting so short input still gives three fields.
			// "MLEVEL,,4" gives MLEVEL, blank and 4; "MLEVEL" gives MLEVEL, blank and blank, so
			// the number is 0.
			String[] p = (s + ",,").split(",", -1);
			try {
				_dataManager.zset(p[0].trim(), p[1].trim(), p[2].trim().isEmpty() ? 0 : Integer.parseInt(p[2].trim()));
			} catch (NumberFormatException e) {
				warn("Not a number: " + p[2]);
			}
		}
	}

	public void zinqirRequest() {
		if (!checkFileOpen()) {
			return;
		}
		String s = JOptionPane.showInputDialog(this, "zinqir parameter (e.g. NREC):");
		if (s != null) {
			stringContainer value = new stringContainer();
			int[] number = new int[1];
			// zinqir fills value and number, and both are shown together.
			_dataManager.zinqir(s.trim(), value, number);
			info(s.trim() + ": " + value.string + "  " + number[0]);
		}
	}

	public void memoryMonitor_Action() {
		Runtime r = Runtime.getRuntime();
		// Used memory is total minus free, and both figures are shown in KB.
		info("Memory used " + (r.totalMemory() - r.freeMemory()) / 1024 + " KB of " + r.maxMemory() / 1024 + " KB");
	}

	public void setMessageLevel() {
		if (!checkFileOpen()) {
			return;
		}
		// Cancel gives null and changes nothing; text that is not a number is warned about.
		String s = JOptionPane.showInputDialog(this, "Message level (0 to 15):", _dataManager.getMessageLevel());
		try {
			if (s != null) {
				_dataManager.setMessageLevel(Integer.parseInt(s.trim()));
			}
		} catch (NumberFormatException e) {
			warn("Not a number: " + s);
		}
	}

	public void examineDssFile() {
		if (checkFileOpen()) {
			_dataManager.fileStats();
			info(_dataManager.DSSFileName() + ": " + _dataManager.numberRecords() + " records, DSS version " + _dataManager.getDssFileVersion());
		}
	}

	public void debugFileInfo() {
		examineDssFile();
	}

	public void fileAccessInfo() {
		if (!checkFileOpen()) {
			return;
		}
		int[] total = new int[1], outside = new int[1], inside = new int[1], ngroups = new int[1], blocks = new int[1], blksz = new int[1];
		// Only three of the six counts filled in are shown.
		_dataManager.fileAccessInfo(total, outside, inside, ngroups, blocks, blksz);
		info("Accesses " + total[0] + " (outside " + outside[0] + ", inside " + inside[0] + ")");
	}

	public void recordAddresses() {
		if (!checkSelection()) {
			return;
		}
		StringBuilder s = new StringBuilder();
		for (String path : selectedPathnames()) {
			// Lists each selected pathname, condensed ones expanded, with its record type.
			s.append(path).append("  type ").append(_dataManager.recordType(path)).append('\n');
		}
		showText("Record Addresses", s.toString());
	}

	public void debugPathnameBins() {
		if (checkFileOpen()) {
			info(_dataManager.checkPathnameBins() + " pathname bin problem(s).");
		}
	}

	public void helpAbout() {
		// The beta tag is appended only when it is set.
		info(_programName + " " + _versionNumber + (_beta.isEmpty() ? "" : " " + _beta));
	}
}
