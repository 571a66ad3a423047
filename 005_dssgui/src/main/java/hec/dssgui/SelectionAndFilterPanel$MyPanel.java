/*
 * Builds a PathnamePanel from a vertical split pane, with a pathname view on top and the selection
 * scroll pane below, and acts mostly as a wrapper. Nearly every IPathNamePanel method looks up the
 * split pane's current top component and, when that component is itself an IPathNamePanel,
 * forwards the call to it. Otherwise, queries fall back to null, zero, false, an empty string or
 * array, or the PathnamePanel value, and commands do nothing. As an IPanelController it is never
 * modified and has empty save and commit, so leaving its tab never prompts. _splitPane must exist,
 * through build or setSplitPanes, before any forwarding method runs.
 */
package hec.dssgui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import hec.heclib.dss.CondensedReference;

class SelectionAndFilterPanel$MyPanel extends PathnamePanel implements IPanelController, IPathNamePanel
{
	final SelectionAndFilterPanel panel;

	public SelectionAndFilterPanel$MyPanel(SelectionAndFilterPanel rhs, String title, int titled, boolean draggable, JScrollPane scrollPane, Component show)
	{
		super(title, titled, draggable, scrollPane, show);
		panel = rhs;
	}

	@Override
	public boolean showSelectionPanel()
	{
		return true;
	}

	/**
	 * This fixed false, together with the empty save and commit below, means the panel never
	 * reports unsaved changes.
	 */
	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public void save()
	{
	}

	@Override
	public void commit()
	{

	}

	/**
	 * Starts from the inherited linkedTab list, but the top component's list replaces it when the
	 * top is an IPathNamePanel. Either way the elements are copied into a new ArrayList, so a
	 * caller can clear the result without touching the source. A null source yields an empty list.
	 */
	@Override
	public List<Component> getLinkedTabs()
	{
		List<Component> linkedTabs = linkedTab;
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			linkedTabs = ((IPathNamePanel) show).getLinkedTabs();
		}
		List<Component> ret = new ArrayList<Component>();
		if (linkedTabs != null)
		{
			for (Component component : linkedTabs)
			{
				ret.add(component);
			}
		}
		return ret;
	}

	/**
	 * Puts _selectedScrollPane back as the bottom component, undoing any replacement made through
	 * setBottom. It shows the top component again (left and top are the same slot in a
	 * JSplitPane), sets the divider in pixels and revalidates. It does nothing before the split
	 * pane exists.
	 */
	@Override
	public void setDividerLocation(int location)
	{
		if (_splitPane != null)
		{
			if (_selectedScrollPane != null)
			{
				_splitPane.setBottomComponent(_selectedScrollPane);
			}
			if (_splitPane.getLeftComponent() != null)
			{
				_splitPane.getLeftComponent().setVisible(true);
			}
			_splitPane.setDividerLocation(location);
			_splitPane.revalidate();
		}
	}

	/**
	 * Returns null when the top component cannot supply a manager, so callers must handle a
	 * missing manager.
	 */
	@Override
	public CombinedDataManager getDataManager()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getDataManager();
		}
		return null;
	}

	/**
	 * Only the split pane is taken. The scroll pane argument is ignored, so _selectedScrollPane
	 * keeps the value it already had.
	 */
	@Override
	public void setSplitPanes(JSplitPane splitPane, JScrollPane scrollPane)
	{
		_splitPane = splitPane;
	}

	@Override
	public void addObserver(Observer observer)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).addObserver(observer);
		}
	}

	/**
	 * Ignored, unlike most setters here, which forward to the top component.
	 */
	@Override
	public void setPartNamesForFilter(String[] partNames)
	{
	}

	/**
	 * Always false, while setSearchMethod forwards to the top component, so a value set there is
	 * not read back through this panel.
	 */
	@Override
	public boolean getSearchMethod()
	{
		return false;
	}

	/**
	 * Falls back to an empty array rather than null, so callers can iterate the result directly.
	 */
	@Override
	public String[] getPathnameList()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getPathnameList();
		}
		return new String[0];
	}

	/**
	 * Returns a new empty set when the top cannot answer, so this result is never null here,
	 * unlike getSelectedPathnames, which returns null in that case.
	 */
	@Override
	public DataReferenceSet getAllPathnames()
	{
		DataReferenceSet allPaths = new DataReferenceSet();
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getAllPathnames();
		}
		return allPaths;
	}

	@Override
	public void printCatalog(boolean printCondensed)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).printCatalog(printCondensed);
		}
	}

	@Override
	public void getTimeWindow()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).getTimeWindow();
		}
	}

	/**
	 * A top component that is not an IPathNamePanel counts as having nothing selected.
	 */
	@Override
	public int getSelectedPathnamesSize()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getSelectedPathnamesSize();
		}
		return 0;
	}

	/**
	 * The fallback is an empty string, not null, when nothing can be asked.
	 */
	@Override
	public String getFirstSelectedPathname()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getFirstSelectedPathname();
		}
		return "";
	}

	@Override
	public DataReferenceSet getSelectedPathnames()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getSelectedPathnames();
		}
		return null;
	}

	/**
	 * The stored fraction is read before the inner list update and reapplied afterwards. The
	 * divider therefore returns to where it was before the update, for example 0.8 of the height,
	 * whatever the update or the resize listener did in between.
	 */
	@Override
	public void pathnameListUpdated()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			double location = _dividerLocation;
			((IPathNamePanel) show).pathnameListUpdated();
			_splitPane.setDividerLocation(location);
		}
	}

	/**
	 * A null table leaves the current bottom in place, so MyTabbedPane's setBottom(null) on
	 * leaving a tab has no effect on this panel.
	 */
	@Override
	public void setBottom(Component table)
	{
		if (table != null)
		{
			_splitPane.setBottomComponent(table);
		}
	}

	@Override
	public int getPathnamesDisplayedSize()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getPathnamesDisplayedSize();
		}
		return 0;
	}

	/**
	 * Lays the panel out as a single GridBag cell holding a vertical JSplitPane, with _pathPanel
	 * on top, _selectedScrollPane below, a 4-pixel divider and a proportional start position of
	 * 80%.
	 */
	@Override
	protected void build(boolean draggable)
	{
		// Explicitly set general parameters
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		if (_pathPanel != null)
		{
			// JSplitPane respects child minimum sizes when the divider moves, so the top view
			// cannot be dragged smaller than 300 by 80.
			_pathPanel.setMinimumSize(new Dimension(300, 80));
		}
		// Explicitly set the split pane parameters
		_splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _pathPanel, _selectedScrollPane);
		_splitPane.setDividerSize(4);
		// Set the location of the divider
		_splitPane.setDividerLocation(.80);

		// Create ComponentListeners so we can adjust the divider for
		// dynamic resize of the panel
		_pathPanel.addComponentListener(new SelectionAndFilterPanel$MyPanel$ComponentAdapter(this));
		// Both halves get a resize listener, so dragging the divider, which resizes them, and
		// resizing the whole panel both reach the adapter that stores or restores the divider
		// fraction.
		_selectedScrollPane.addComponentListener(new SelectionAndFilterPanel$MyPanel$ComponentAdapter(this));
		// Explicitly set the constraints
		c = new GridBagConstraints();
		// A single cell that takes all extra space in both directions, so the split pane fills the
		// whole panel.
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		add(_splitPane, c);
	}

	@Override
	public void setPathnameList(String[] pathnameList, CombinedDataManager dataManager)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setPathnameList(pathnameList, dataManager);
		}
	}

	/**
	 * Falls back to the PathnamePanel catalog when the top component cannot supply one.
	 */
	@Override
	public CondensedReference[] getCondensedCatalog()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getCondensedCatalog();
		}
		return super.getCondensedCatalog();
	}

	/**
	 * Reports the top component's divider position, not this panel's own split pane, and uses the
	 * PathnamePanel value only when there is no such component.
	 */
	@Override
	public int getDividerLocation()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getDividerLocation();
		}
		return super.getDividerLocation();
	}

	@Override
	public String getFilterSelection(int partNumber)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getFilterSelection(partNumber);
		}
		return super.getFilterSelection(partNumber);
	}

	@Override
	public int getTableType()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getTableType();
		}
		return super.getTableType();
	}

	@Override
	public void clearSelection()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).clearSelection();
		}
	}

	@Override
	public void catalogUpdated()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).catalogUpdated();
		}
	}

	@Override
	public void setSearchMethod(boolean searchMethodUsed)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setSearchMethod(searchMethodUsed);
		}
	}

	@Override
	public void resetSearchString()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).resetSearchString();
		}
	}

	@Override
	public void setColumnNamesForPartsTable(String[] columnNames)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setColumnNamesForPartsTable(columnNames);
		}
	}

	@Override
	public void setColumnNameForListTable(String columnName)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setColumnNameForListTable(columnName);
		}
	}

	@Override
	public void addLinkedTab(Component tab)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).addLinkedTab(tab);
		}
	}

	@Override
	public void newTableView(int tableType, String pathname)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).newTableView(tableType, pathname);
		}
	}

	/**
	 * Without a forwarding target, the PathnamePanel check decides whether the panel is empty.
	 */
	@Override
	public boolean isEmpty()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).isEmpty();
		}
		return super.isEmpty();
	}

	@Override
	public void setCondensedCatalog(CondensedReference[] condensedRefList, CombinedDataManager dataManager)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setCondensedCatalog(condensedRefList, dataManager);
		}
	}

	@Override
	public void setPopup(JPopupMenu menu)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setPopup(menu);
		}
	}

	@Override
	public String getSearchText()
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			return ((IPathNamePanel) show).getSearchText();
		}
		return "";
	}

	@Override
	public void setFilter(String filterText)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setFilter(filterText);
		}
	}

	@Override
	public void setSelectionMode(int selectionMode)
	{
		Component show = _splitPane.getTopComponent();
		if (show instanceof IPathNamePanel)
		{
			((IPathNamePanel) show).setSelectionMode(selectionMode);
		}
	}
}
