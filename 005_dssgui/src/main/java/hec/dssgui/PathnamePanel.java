/*
 * Lays a pathname view over the shared selected-records scroll pane in a vertical split and routes
 * the catalog interface calls to its table model, table and filter. The first constructor builds
 * filter, table and model; the others take a ready component and leave table and filter null, so
 * every accessor then returns an empty or default value. newTableView picks the model type and
 * gives the same model to the table and the filter, and setPathnameList or setCondensedCatalog
 * then fill it. Table events and filter events reach the same observers, through an
 * ObservableClass that always delivers.
 */
package hec.dssgui;

import hec.heclib.dss.CondensedReference;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

/**
 * One tab of the catalog: the filter (search by parts or by string) over the table of a file's
 * pathnames, and below them the shared list of selected records. The panel tells its observers
 * "pathnameSelected" and "runDefaultSelection"; its filter tells them "pathnamesShownUpdated" and
 * "pathnameSetInSearch".
 */
public class PathnamePanel extends JPanel implements IPanelController, IPathNamePanel {

	protected String _dssFileName;
	protected int _tableType;
	/**
	 * Set with each catalog; when present, its file name wins over _dssFileName and the panel
	 * never counts as empty.
	 */
	protected CombinedDataManager _dataManager;
	protected PathnameFilterPanel _filterPanel;
	protected PathnameTable _pathnameTable;
	protected BasePathnameTableModel _tableModel;
	protected JScrollPane _tableScrollPane;
	/** The upper component: the filter and table, or a view handed in. */
	protected Component _pathPanel;
	protected JScrollPane _selectedScrollPane;
	protected JSplitPane _splitPane;
	protected int _previousSplitPaneHeight = 0;
	/**
	 * Share of extra height given to the upper component, and the proportional divider place
	 * setBottom goes back to.
	 */
	protected double _dividerLocation = 0.8;
	/**
	 * Tabs linked to this one, each kept once.
	 */
	protected List<Component> linkedTab = new ArrayList<Component>();
	protected ObservableClass _observer = new ObservableClass();
	protected JPopupMenu _popup;
	/**
	 * Kept so a parts model created later by newTableView gets the names.
	 */
	protected String[] _columnNamesForPartsTable;

	/** A pathname tab of the file, showing the table type, searching by parts or by string. */
	public PathnamePanel(String dssFileName, int tableType, boolean searchMethod, JScrollPane selectedScrollPane) {
		_dssFileName = dssFileName;
		_tableType = tableType;
		_selectedScrollPane = selectedScrollPane;
		// Filter and table exist before newTableView, which returns early without a table and
		// hands the model to the filter.
		_filterPanel = new PathnameFilterPanel(ListSelection._programName);
		_pathnameTable = new PathnameTable();
		_pathnameTable.setAutoCreateRowSorter(true);
		_pathnameTable.getSelectionModel().addListSelectionListener(new PathnamePanel$2(this));
		_pathnameTable.addMouseListener(new PathnamePanel$MouseListener(this));
		_tableScrollPane = new JScrollPane(_pathnameTable);
		JPanel top = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		top.add(_filterPanel, c);
		// The filter keeps its preferred height; the table below it takes all extra vertical
		// space.
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		top.add(_tableScrollPane, c);
		_pathPanel = top;
		newTableView(tableType, dssFileName);
		_filterPanel.setSearchMethod(searchMethod);
		build(true);
	}

	/** A tab showing the given component above the selection list. */
	public PathnamePanel(String title, int tableType, boolean draggable, JScrollPane selectedScrollPane, Component show) {
		// No filter or table here: table-related calls return empty results and newTableView only
		// records type and file name.
		_dssFileName = title;
		_tableType = tableType;
		_selectedScrollPane = selectedScrollPane;
		_pathPanel = show;
		build(draggable);
	}

	/** A tab hosting a view (the last two arguments) that lists pathnames itself. */
	public PathnamePanel(String title, int tableType, boolean draggable, JScrollPane selectedScrollPane, Component show, Component view) {
		// No split is built here; until build or setSplitPanes sets _splitPane, the split methods
		// do nothing and getDividerLocation returns 0.
		_dssFileName = title;
		_tableType = tableType;
		_selectedScrollPane = selectedScrollPane;
		_pathPanel = show;
	}

	/** Lays the upper component over the selection list. */
	protected void build(boolean draggable) {
		setLayout(new GridBagLayout());
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathPanel, _selectedScrollPane);
		_splitPane.setDividerSize(4);
		// Resize weight 0.8 gives the upper component 80% of added height: 100 extra pixels give
		// 80 above and 20 to the list.
		_splitPane.setResizeWeight(_dividerLocation);
		_splitPane.addComponentListener(new PathnamePanel$ComponentAdapter(this));
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		add(_splitPane, c);
	}

	// ----- the file and its pathnames

	/** Chooses the table for the type (a list, parts, condensed, none) and names the file. */
	@Override
	public void newTableView(int tableType, String dssFileName) {
		_tableType = tableType;
		_dssFileName = dssFileName;
		// Without a table only the type and file name are recorded.
		if (_pathnameTable == null) {
			return;
		}
		if (tableType == SelectionAndFilterPanel.NO_PATHNAMES) {
			_tableModel = new NoPathnamesTableModel();
		} else if (tableType == SelectionAndFilterPanel.PATHNAME_LIST) {
			_tableModel = new BasePathnameTableModel();
		} else {
			// Every other type uses the parts model with the column names given last.
			PathnamePartsTableModel model = new PathnamePartsTableModel();
			model.setColumnNames(_columnNamesForPartsTable);
			_tableModel = model;
		}
		// A new model starts empty; the catalog arrives later through setPathnameList or
		// setCondensedCatalog.
		_tableModel.setPathnameList(new String[0], dssFileName);
		_pathnameTable.setModel(_tableModel);
		// The filter gets the same model, so its searches change what the table shows.
		_filterPanel.setTableModel(_tableModel);
	}

	@Override
	public int getTableType() {
		return _tableType;
	}

	@Override
	public boolean isEmpty() {
		// A data manager makes the panel non-empty even with no pathnames.
		return _dataManager == null && (_tableModel == null || _tableModel.getPathnameListLength() == 0);
	}

	@Override
	public CombinedDataManager getDataManager() {
		return _dataManager;
	}

	@Override
	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager) {
		// The manager is kept even when there is no model.
		_dataManager = dataManager;
		if (_tableModel == null) {
			return;
		}
		_tableModel.setPathnameList(pathnameList, fileName());
		// The filter is told after the model is filled, so it works on the new list.
		_filterPanel.catalogUpdated();
	}

	@Override
	public void setCondensedCatalog(CondensedReference[] condensedRefList, CombinedDataManager dataManager) {
		_dataManager = dataManager;
		if (_tableModel == null) {
			return;
		}
		_tableModel.setCondensedCatalog(condensedRefList, fileName());
		_filterPanel.catalogUpdated();
	}

	private String fileName() {
		return _dataManager != null ? _dataManager.DSSFileName() : _dssFileName;
	}

	@Override
	public String[] getPathnameList() {
		return _tableModel == null ? new String[0] : _tableModel.getPathnameList();
	}

	@Override
	public CondensedReference[] getCondensedCatalog() {
		return _tableModel == null ? null : _tableModel.getCondensedCatalog();
	}

	/** Every pathname displayed (after the filter). */
	@Override
	public DataReferenceSet getAllPathnames() {
		DataReferenceSet set = new DataReferenceSet();
		if (_tableModel == null) {
			return set;
		}
		// Walks display positions and maps each to its model row, so the set follows the filter's
		// result and order; e.g. displayed rows {4, 9} give references for model rows 4 and 9.
		for (int j = 0; j < _tableModel.getPathnamesDisplayedSize(); j++) {
			int i = _tableModel.getPathnamesDisplayed(j);
			set.addElement(new DataReference(_tableModel.getNominalPathname(i), _tableModel.getDssFileName(), _tableModel.getCondensedReference(i)));
		}
		return set;
	}

	@Override
	public DataReferenceSet getSelectedPathnames() {
		return _pathnameTable == null ? new DataReferenceSet() : _pathnameTable.getSelectedPathnames();
	}

	@Override
	public int getSelectedPathnamesSize() {
		return _pathnameTable == null ? 0 : _pathnameTable.getSelectedPathnamesSize();
	}

	@Override
	public String getFirstSelectedPathname() {
		return _pathnameTable == null ? "" : _pathnameTable.getFirstSelectedPathname();
	}

	@Override
	public int getPathnamesDisplayedSize() {
		return _tableModel == null ? 0 : _tableModel.getPathnamesDisplayedSize();
	}

	@Override
	public void pathnameListUpdated() {
		if (_tableModel != null) {
			_tableModel.fireTableDataChanged();
		}
	}

	@Override
	public void catalogUpdated() {
		if (_filterPanel != null) {
			_filterPanel.catalogUpdated();
		}
	}

	@Override
	public void clearSelection() {
		if (_pathnameTable != null) {
			_pathnameTable.clearSelection();
		}
	}

	// ----- filter

	@Override
	public void setSearchMethod(boolean searchMethodUsed) {
		if (_filterPanel != null) {
			_filterPanel.setSearchMethod(searchMethodUsed);
			_filterPanel.revalidate();
		}
	}

	@Override
	public boolean getSearchMethod() {
		return _filterPanel != null && _filterPanel.getSearchMethod();
	}

	@Override
	public void resetSearchString() {
		if (_filterPanel != null) {
			_filterPanel.reset();
		}
	}

	@Override
	public String getSearchText() {
		return _filterPanel == null ? "" : _filterPanel.getSearchText();
	}

	@Override
	public void setFilter(String filterText) {
		if (_filterPanel != null) {
			_filterPanel.setFilter(filterText);
		}
	}

	@Override
	public String getFilterSelection(int partNumber) {
		return _filterPanel == null ? null : _filterPanel.getFilterSelection(partNumber);
	}

	@Override
	public void setPartNamesForFilter(String[] partNames) {
		if (_filterPanel != null) {
			_filterPanel.setLabelNames(partNames);
		}
	}

	@Override
	public void setColumnNamesForPartsTable(String[] columnNames) {
		// Stored first so a later newTableView applies them; the structure change makes the table
		// rebuild its columns.
		_columnNamesForPartsTable = columnNames;
		if (_tableModel instanceof PathnamePartsTableModel) {
			((PathnamePartsTableModel) _tableModel).setColumnNames(columnNames);
			_tableModel.fireTableStructureChanged();
		}
	}

	@Override
	public void setColumnNameForListTable(String columnName) {
		// Only the single-column list models take one column name.
		if (_tableModel != null && !(_tableModel instanceof PathnamePartsTableModel)) {
			_tableModel.setColumnName(columnName);
			_tableModel.fireTableStructureChanged();
		}
	}

	// ----- events

	@Override
	public void addObserver(Observer observer) {
		_observer.addObserver(observer);
		if (_filterPanel != null) {
			// Registered on the filter too, so one observer receives the panel's and the filter's
			// commands alike.
			_filterPanel.addObserver(observer);
		}
	}

	public void removeObserver(Observer observer) {
		_observer.deleteObserver(observer);
		if (_filterPanel != null) {
			_filterPanel.removeObserver(observer);
		}
	}

	/** A row was selected in the table. */
	protected void pathnameSelected() {
		// The source is this panel; observers tell the events apart by the command string.
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "pathnameSelected"));
	}

	/** A row was double-clicked: the default action (add it to the selection and display it). */
	protected void runDefaultSelection() {
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "runDefaultSelection"));
	}

	/** Asks the observers for the time window of the selected record. */
	@Override
	public void getTimeWindow() {
		_observer.notifyObservers(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "getTimeWindow"));
	}

	@Override
	public void setPopup(JPopupMenu menu) {
		_popup = menu;
	}

	protected void displayPopup(MouseEvent e, Component parent) {
		if (_popup != null) {
			_popup.show(parent, e.getX(), e.getY());
		}
	}

	@Override
	public void setSelectionMode(int selectionMode) {
		if (_pathnameTable != null) {
			_pathnameTable.setSelectionMode(selectionMode);
		}
	}

	@Override
	public void setTransferHandler(TransferHandler handler) {
		if (_pathnameTable != null) {
			// A null handler also turns dragging off.
			_pathnameTable.setDragEnabled(handler != null);
			_pathnameTable.setTransferHandler(handler);
		}
	}

	/** Prints the table of pathnames, or shows its preview. */
	@Override
	public void printCatalog(boolean preview) {
		if (_pathnameTable != null) {
			// Runs later on the event thread, after the current event finishes.
			SwingUtilities.invokeLater(new PathnamePanel$1(this, _pathnameTable, _dssFileName, preview));
		}
	}

	// ----- tabs and layout

	@Override
	public List<Component> getLinkedTabs() {
		return linkedTab;
	}

	@Override
	public void addLinkedTab(Component tab) {
		if (!linkedTab.contains(tab)) {
			linkedTab.add(tab);
		}
	}

	@Override
	public void setSplitPanes(JSplitPane splitPane, JScrollPane scrollPane) {
		_splitPane = splitPane;
		if (scrollPane != null) {
			_selectedScrollPane = scrollPane;
		}
	}

	@Override
	public void setBottom(Component table) {
		if (_splitPane != null) {
			// Null puts back the selected-records list; the divider then returns to the 0.8
			// proportion.
			_splitPane.setBottomComponent(table == null ? _selectedScrollPane : table);
			_splitPane.setDividerLocation(_dividerLocation);
		}
	}

	@Override
	public void setDividerLocation(int location) {
		// Zero or negative locations are ignored.
		if (_splitPane != null && location > 0) {
			_splitPane.setDividerLocation(location);
		}
	}

	/** The divider's place in the split, or -1 before the split is laid out. */
	public int getSplitLocation() {
		return _splitPane == null || _splitPane.getHeight() == 0 ? -1 : _splitPane.getDividerLocation();
	}

	/** The height of the filter above the table. */
	public int getFilterOffset() {
		return _filterPanel == null ? 0 : _filterPanel.getHeight();
	}

	/** Shows or hides the popup's Delete item (named "Delete"). */
	public void setPopupDeleteActionVisible(boolean visible) {
		if (_popup != null) {
			for (Component c : _popup.getComponents()) {
				// Matched by component name, not label text, so the item must have been given the
				// name "Delete".
				if ("Delete".equals(c.getName())) {
					c.setVisible(visible);
				}
			}
		}
	}

	@Override
	public int getDividerLocation() {
		return _splitPane == null ? 0 : _splitPane.getDividerLocation();
	}

	// ----- IPanelController: the catalog holds no edits

	@Override
	public boolean showSelectionPanel() {
		return true;
	}

	@Override
	public boolean isModified() {
		return false;
	}

	@Override
	public void save() {
	}

	@Override
	public void commit() {
	}
}
