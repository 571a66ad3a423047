/*
 * Gives a math card a multi-select list of the window's data sets, named by fullName in the
 * window's order, so a list index is also a window index. Cards read the choice through
 * getSelectedIndices and getSelectedDataSets, both of which fall back to the window's selected set
 * when nothing is picked. Every settled change of the picks re-runs isComputable to enable or
 * disable Compute.
 */
package hec.dssgui;

import hec.io.DataContainer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import rma.swing.RmaJList;

/**
 * A math card that runs on several of the window's data sets: the list of them (_dataSetListPanel,
 * placed by each card) from which the user picks; with none picked, the data set selected in the
 * window is used.
 */
abstract class MathPanel$MathCardListPanel extends MathCardPanel {
	protected final RmaJList<Object> _dataSetList = new RmaJList<Object>();
	protected final JPanel _dataSetListPanel = new JPanel(new BorderLayout());
	/**
	 * Holds the Vector it is given, not a copy, so it is the window's own list; null becomes an
	 * empty list.
	 */
	protected Vector _dataContainers = new Vector();

	MathPanel$MathCardListPanel(MathPanel parent) {
		super(parent);
		_dataSetList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		_dataSetList.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				mathPanel.setComputeButtonEnabled(isComputable());
			}
		});
		_dataSetListPanel.add(new JLabel("Data Sets:"), BorderLayout.NORTH);
		_dataSetListPanel.add(new JScrollPane(_dataSetList), BorderLayout.CENTER);
	}

	/** Places the list of data sets (the cards that build their own panels place it themselves). */
	@Override
	protected void buildPanel() {
		// Row 10, three columns wide and taking all extra space, below the rows the card fills in
		// itself.
		GridBagConstraints gbc = new GridBagConstraints(0, 10, 3, 1, 1, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0);
		add(_dataSetListPanel, gbc);
	}

	public RmaJList<Object> getDataSetList() {
		return _dataSetList;
	}

	@Override
	public void setDataContainers(Vector v) {
		_dataContainers = v == null ? new Vector() : v;
		Vector<Object> names = new Vector<Object>();
		for (Object o : _dataContainers) {
			names.add(((DataContainer) o).fullName);
		}
		_dataSetList.setListData(names);
	}

	/** The data sets picked, or the one selected in the window. */
	public Vector getSelectedDataSets() {
		int[] idx = getSelectedIndices();
		Vector v = new Vector();
		// Out-of-range indices are skipped, which also drops the -1 given when nothing is picked
		// and nothing is selected in the window; e.g. no picks with window row 2 selected gives
		// that one set.
		for (int i : idx) {
			if (i >= 0 && i < _dataContainers.size()) {
				v.add(_dataContainers.get(i));
			}
		}
		if (v.isEmpty() && mathPanel._parent.getSelectedDataSet() != null) {
			v.add(mathPanel._parent.getSelectedDataSet());
		}
		return v;
	}

	/** The indices of the data sets picked, or that of the one selected in the window. */
	public int[] getSelectedIndices() {
		int[] idx = _dataSetList.getSelectedIndices();
		// With no picks the result is the window's index alone, -1 when none is selected.
		return idx.length > 0 ? idx : new int[] {mathPanel._parent.getSelectedIndex()};
	}
}
