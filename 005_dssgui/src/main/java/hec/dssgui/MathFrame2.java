/*
 * Keeps three lists aligned by index over the records read: _dataSets holds the current data sets,
 * _originals a clone of each as first added, and _modifiedSets one flag per set marking an unsaved
 * result. The tabs compute on that list and hand results back through updateSelectedDataSet or
 * addDataSet, which flag the set, redraw the list and pass the list to every tab again. Plot draws
 * a changed set beside its original, Restore copies the originals back, and the save methods hand
 * the flagged sets to ListSelection and then clear the flags.
 */
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;

/**
 * The math window of the DSS browser: the data sets read from the records selected, the tabs of
 * math operations (smoothing, transforms) that compute on them, and the buttons that plot,
 * tabulate, restore and save the results into the browser's DSS file.
 */
public class MathFrame2 extends JFrame {
	protected final ListSelection _listSelection;
	protected final Vector _dataSets = new Vector();
	/**
	 * Clones that computes never touch; restore clones them again, so they survive any number of
	 * restores.
	 */
	protected final Vector _originals = new Vector();
	/**
	 * One flag per data set at the same index, shown as a leading star in the list.
	 */
	protected final List<Boolean> _modifiedSets = new ArrayList<Boolean>();
	protected final JList<String> _dataSetList = new JList<String>();
	protected final JTabbedPane _tabs = new JTabbedPane();
	protected final JLabel _statusLine = new JLabel(" ");
	protected final JButton _computeButton = new JButton("Compute");
	protected final JButton _plotButton = new JButton("Plot");
	protected final JButton _tabulateButton = new JButton("Tabulate");
	protected final JButton _restoreButton = new JButton("Restore");
	protected final JButton _saveButton = new JButton("Save");
	protected final JButton _saveAsButton = new JButton("Save As...");
	protected final JButton _closeButton = new JButton("Close");
	/**
	 * True while any result is unsaved; close asks for confirmation only when it is set.
	 */
	protected boolean _modified = false;
	protected boolean _forceCatalogUpdate = false;

	/** The window over the data sets (time series, paired data) read by the browser. */
	public MathFrame2(ListSelection listSelection, Vector dataSets) {
		super("Math Functions");
		_listSelection = listSelection;
		for (Object o : dataSets) {
			_dataSets.add(o);
			// Cloned so the baseline for Restore and Plot is a separate object from the set the
			// tabs work on.
			_originals.add(((DataContainer) o).clone());
			_modifiedSets.add(Boolean.FALSE);
		}
		_dataSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Only the settled selection is handled, so dragging across rows does not push every
		// passing row to the tabs.
		_dataSetList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				selectionChanged();
			}
		});
		_tabs.addTab("General", new GeneralTab(this));
		_tabs.addTab("Smoothing", new SmoothingTab(this));
		_tabs.addTab("Time Conversion", new TransformTab(this));
		_tabs.addTab("Statistics", new StatisticMathTab(this));
		// The tab brought to the front is told first, and Compute then follows that tab's own
		// check.
		_tabs.addChangeListener(e -> {
			MathTab tab = getSelectedTab();
			if (tab != null) {
				tab.tabChangedTo();
				setComputeButtonEnabled(tab.isComputable());
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		for (JButton b : new JButton[] {_computeButton, _plotButton, _tabulateButton, _restoreButton, _saveButton, _saveAsButton, _closeButton}) {
			buttons.add(b);
		}
		_computeButton.addActionListener(e -> compute());
		_plotButton.addActionListener(e -> plot());
		_tabulateButton.addActionListener(e -> tabulate());
		_restoreButton.addActionListener(e -> restore());
		_saveButton.addActionListener(e -> saveAction(getModifiedDataSets()));
		_saveAsButton.addActionListener(e -> save(getModifiedDataSets(), true));
		_closeButton.addActionListener(e -> close());
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(_dataSetList), _tabs);
		split.setDividerLocation(120);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.CENTER);
		south.add(_statusLine, BorderLayout.SOUTH);
		getContentPane().add(split, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		refreshList();
		// Every tab gets the window's Vector before the first row is selected, so the
		// selectionChanged fired by setSelectedIndex(0) finds the tabs filled; with no data sets
		// nothing gets selected.
		for (int i = 0; i < _tabs.getTabCount(); i++) {
			((MathTab) _tabs.getComponentAt(i)).setDataContainers(_dataSets);
		}
		setSelectedIndex(0);
		setSize(750, 600);
		setLocationRelativeTo(listSelection);
	}

	public ListSelection getListSelection() {
		return _listSelection;
	}

	/**
	 * Modified sets get a leading "* " and the others two spaces, so the names line up;
	 * setListData drops the selection, so the previous index is selected again, which fires
	 * selectionChanged.
	 */
	private void refreshList() {
		Vector<String> names = new Vector<String>();
		for (int i = 0; i < _dataSets.size(); i++) {
			names.add((_modifiedSets.get(i) ? "* " : "  ") + ((DataContainer) _dataSets.get(i)).fullName);
		}
		int selected = _dataSetList.getSelectedIndex();
		_dataSetList.setListData(names);
		if (selected >= 0 && selected < names.size()) {
			_dataSetList.setSelectedIndex(selected);
		}
	}

	/**
	 * Does nothing with no row selected; otherwise every tab, not only the visible one, learns the
	 * new set, so a later tab switch needs no update.
	 */
	private void selectionChanged() {
		DataContainer dc = getSelectedDataSet();
		if (dc == null) {
			return;
		}
		for (int i = 0; i < _tabs.getTabCount(); i++) {
			((MathTab) _tabs.getComponentAt(i)).setSelectedDataContainer(dc);
		}
		MathTab tab = getSelectedTab();
		if (tab != null) {
			setComputeButtonEnabled(tab.isComputable());
		}
	}

	public MathTab getSelectedTab() {
		return (MathTab) _tabs.getSelectedComponent();
	}

	/** Selects the tab whose name is given (its title). */
	public void setSelectedTab(String name) {
		int i = _tabs.indexOfTab(name);
		if (i >= 0) {
			_tabs.setSelectedIndex(i);
		}
	}

	/** After another operation is chosen: its card checks again whether it can compute. */
	public void setDataSetListSelections() {
		MathTab tab = getSelectedTab();
		if (tab != null) {
			setComputeButtonEnabled(tab.isComputable());
		}
	}

	public void setComputeButtonEnabled(boolean enabled) {
		_computeButton.setEnabled(enabled);
	}

	public void setStatusLineText(String text, String toolTip) {
		_statusLine.setText(text);
		_statusLine.setToolTipText(toolTip);
	}

	public int getSelectedIndex() {
		return _dataSetList.getSelectedIndex();
	}

	/**
	 * Out-of-range indices are ignored, e.g. index 0 on an empty list.
	 */
	public void setSelectedIndex(int index) {
		if (index >= 0 && index < _dataSets.size()) {
			_dataSetList.setSelectedIndex(index);
		}
	}

	public DataContainer getSelectedDataSet() {
		int i = getSelectedIndex();
		return i < 0 ? null : (DataContainer) _dataSets.get(i);
	}

	/** The data sets at the indices. */
	public DataContainer[] getDataSets(int[] indices) {
		DataContainer[] dcs = new DataContainer[indices.length];
		for (int i = 0; i < indices.length; i++) {
			// Out-of-range indices give null at their place, so the result keeps the length and
			// order of indices: {0, 5} over three sets gives {first set, null}.
			dcs[i] = indices[i] >= 0 && indices[i] < _dataSets.size() ? (DataContainer) _dataSets.get(indices[i]) : null;
		}
		return dcs;
	}

	public Vector getDataSets() {
		return _dataSets;
	}

	/** Puts a computed data set in place of the one selected. */
	public void updateSelectedDataSet(DataContainer dc) {
		// Replaces at the window's selection, not at an index the tab passes; with nothing
		// selected the result is dropped.
		int i = getSelectedIndex();
		if (i < 0) {
			return;
		}
		_dataSets.set(i, dc);
		_modifiedSets.set(i, Boolean.TRUE);
		_modified = true;
		refreshList();
		// Each tab gets the list first and then the changed index, so its own names are current
		// when it reacts.
		for (int t = 0; t < _tabs.getTabCount(); t++) {
			MathTab tab = (MathTab) _tabs.getComponentAt(t);
			tab.setDataContainers(_dataSets);
			tab.updateSelectedDataSet(i, dc);
		}
	}

	/** Adds a computed data set (a new record) to the list, selected. */
	public void addDataSet(DataContainer dc) {
		_dataSets.add(dc);
		// The original of an added set is a clone of the result itself, so Restore keeps it in the
		// list as computed.
		_originals.add(dc.clone());
		_modifiedSets.add(Boolean.TRUE);
		_modified = true;
		refreshList();
		for (int t = 0; t < _tabs.getTabCount(); t++) {
			((MathTab) _tabs.getComponentAt(t)).setDataContainers(_dataSets);
		}
		// Selecting the new last row fires selectionChanged, which hands the new set to every tab.
		setSelectedIndex(_dataSets.size() - 1);
	}

	/** The data sets changed by a compute and not saved. */
	public Vector getModifiedDataSets() {
		// Holds the same objects as _dataSets, in list order; save relies on this identity to find
		// the sets the user skipped.
		Vector v = new Vector();
		for (int i = 0; i < _dataSets.size(); i++) {
			if (_modifiedSets.get(i)) {
				v.add(_dataSets.get(i));
			}
		}
		return v;
	}

	public void setModified(boolean modified) {
		_modified = modified;
		// True only raises the window flag; false also clears every per-set flag and removes the
		// stars.
		if (!modified) {
			for (int i = 0; i < _modifiedSets.size(); i++) {
				_modifiedSets.set(i, Boolean.FALSE);
			}
			refreshList();
		}
	}

	public boolean isModified() {
		return _modified;
	}

	/** The browser's catalog is to be listed again when the window saves or closes. */
	public void setForceCatalogUpdate(boolean force) {
		_forceCatalogUpdate = force;
	}

	/** Runs the selected tab's operation. */
	public boolean compute() {
		MathTab tab = getSelectedTab();
		// No run without a selected tab and data set; the status line changes only on success,
		// otherwise it is left as it was.
		if (tab == null || getSelectedIndex() < 0) {
			return false;
		}
		boolean done = tab.compute();
		if (done) {
			setStatusLineText("Compute complete.", null);
		}
		return done;
	}

	/** Puts the data sets back as they were read. */
	public void restore() {
		for (int i = 0; i < _dataSets.size(); i++) {
			// Each restore hands out a fresh clone, so the originals stay unchanged for the next
			// restore.
			_dataSets.set(i, ((DataContainer) _originals.get(i)).clone());
		}
		setModified(false);
		for (int t = 0; t < _tabs.getTabCount(); t++) {
			((MathTab) _tabs.getComponentAt(t)).setDataContainers(_dataSets);
		}
		// Re-sends the selected set, now the restored one, to the tabs and re-checks Compute.
		selectionChanged();
	}

	/** Stores the data sets in the browser's file under their own names. */
	public void saveAction(Vector dataSets) {
		// An empty list saves nothing and keeps every flag.
		if (dataSets.isEmpty()) {
			JOptionPane.showMessageDialog(this, "No data sets were changed.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		_listSelection.save(dataSets);
		// Clears the flag of every data set, including any not passed in; save flags the skipped
		// ones again afterwards.
		setModified(false);
		setStatusLineText(dataSets.size() + " data set(s) saved.", null);
	}

	/** Stores the data sets; with saveAs under pathnames the user gives (cancel leaves one out). */
	public void save(Vector dataSets, boolean saveAs) {
		if (!saveAs) {
			saveAction(dataSets);
			return;
		}
		Vector renamed = new Vector();
		Vector skipped = new Vector();
		for (Object o : dataSets) {
			// Works on a clone, so renaming never changes the window's own set or its name in the
			// list.
			DataContainer dc = (DataContainer) ((DataContainer) o).clone();
			String name = JOptionPane.showInputDialog(this, "Save " + dc.fullName + " as:", dc.fullName);
			// Cancel returns null: that set is skipped and stays flagged.
			if (name == null) {
				skipped.add(o);
				continue;
			}
			String reason = ListSelection.checkNewPathname(name);
			if (reason != null) {
				JOptionPane.showMessageDialog(this, reason, getTitle(), JOptionPane.WARNING_MESSAGE);
				skipped.add(o);
				continue;
			}
			// Stored trimmed and upper-cased, e.g. " /a/b/c/ " becomes "/A/B/C/".
			dc.fullName = name.trim().toUpperCase();
			renamed.add(dc);
		}
		// When nothing was renamed, nothing is saved and all flags stay; otherwise saveAction
		// cleared every flag, so the skipped sets are found by identity and flagged again, keeping
		// them for a later save or the close prompt.
		if (!renamed.isEmpty()) {
			saveAction(renamed);
			for (int i = 0; i < _dataSets.size(); i++) {
				for (Object s : skipped) {
					if (_dataSets.get(i) == s) {
						_modifiedSets.set(i, Boolean.TRUE);
						_modified = true;
					}
				}
			}
			refreshList();
		}
	}

	private void plot() {
		List<G2dObject> sets = new ArrayList<G2dObject>();
		DataContainer dc = getSelectedDataSet();
		if (dc != null) {
			sets.add(PlotUtilities.createPlotDataObject(dc));
			int i = getSelectedIndex();
			// A changed set is drawn with its original as a second curve for comparison; with no
			// selection nothing is plotted.
			if (_modifiedSets.get(i)) {
				sets.add(PlotUtilities.createPlotDataObject((DataContainer) _originals.get(i)));
			}
			_listSelection.showPlot(sets, "Math");
		}
	}

	private void tabulate() {
		DataContainer dc = getSelectedDataSet();
		// Only time series are tabulated; other containers are ignored without a message.
		if (dc instanceof TimeSeriesContainer) {
			TableFrame frame = new TableFrame(_listSelection);
			Vector v = new Vector();
			v.add(dc);
			frame.setData(v, false);
			frame.setVisible(true);
		}
	}

	private void close() {
		// Asks only when results are unsaved; any answer but Yes keeps the window open.
		if (_modified && JOptionPane.showConfirmDialog(this, "Close without saving the results?", getTitle(),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
			return;
		}
		// The catalog is listed again only after setForceCatalogUpdate(true).
		if (_forceCatalogUpdate) {
			_listSelection.updateCatalog(true);
		}
		dispose();
	}
}
