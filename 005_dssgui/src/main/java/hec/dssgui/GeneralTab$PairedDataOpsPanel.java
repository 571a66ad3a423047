/*
 * Builds a math card of paired-data operations, each turned on by its own check box: sorting the
 * ordinates by x, resampling at a count of ordinates, swapping x with a numbered curve, and
 * deleting curves picked from a list. Every toggle and every list selection recomputes
 * isComputable and enables or disables the math panel's compute button. Typing in the two number
 * fields goes through the shared compute key listener. setSelectedDataContainer enables the card
 * only for paired data and refills the curve list from it. The getters turn the controls into the
 * operation's parameters, with 0, an empty array or null standing for nothing asked.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;

import rma.swing.RmaJIntegerField;

/**
 * Card for reshaping paired data: sort the ordinates by x, resample the curves at a number of
 * evenly spaced x, swap the x ordinates with a curve, delete curves.
 */
class GeneralTab$PairedDataOpsPanel extends MathPanel$MathCardListPanel {
	private JCheckBox _reorderCheck;
	private JCheckBox _resampleCheck;
	private RmaJIntegerField _resampleField;
	private JCheckBox _swapCheck;
	private RmaJIntegerField _swapField;
	private JCheckBox _deleteCheck;
	private JList<String> _curveList;

	GeneralTab$PairedDataOpsPanel(GeneralTab parent) {
		super(parent);
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		_reorderCheck = new JCheckBox("Sort ordinates by X");
		_resampleCheck = new JCheckBox("Resample at number of ordinates:");
		_resampleField = new RmaJIntegerField(20, 5);
		_swapCheck = new JCheckBox("Swap X ordinates with curve:");
		_swapField = new RmaJIntegerField(1, 5);
		_deleteCheck = new JCheckBox("Delete curves:");
		_curveList = new JList<String>();
		MathPanel$MathCardPanel$ComputeKeyListener listener = new MathPanel$MathCardPanel$ComputeKeyListener(this);
		_resampleField.addKeyListener(listener);
		_swapField.addKeyListener(listener);
		// The compute button follows the card's state after each toggle, instead of the card being
		// checked only when Compute is pressed.
		for (JCheckBox box : new JCheckBox[] {_reorderCheck, _resampleCheck, _swapCheck, _deleteCheck}) {
			box.addActionListener(e -> mathPanel.setComputeButtonEnabled(isComputable()));
		}
		_curveList.addListSelectionListener(e -> mathPanel.setComputeButtonEnabled(isComputable()));
		Insets in = new Insets(5, 5, 0, 5);
		add(_reorderCheck, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		add(_resampleCheck, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		add(_resampleField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		add(_swapCheck, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		add(_swapField, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, in, 0, 0));
		add(_deleteCheck, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, in, 0, 0));
		add(new JScrollPane(_curveList), new GridBagConstraints(1, 3, 1, 1, 1, 0.5, GridBagConstraints.WEST, GridBagConstraints.BOTH, in, 0, 0));
		super.buildPanel();
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		// The curve list is rebuilt on every call and left empty for anything but paired data, so
		// the indices from getSelectedDeletions refer to the current container's curves.
		setEnabled(dc instanceof PairedDataContainer);
		Vector<String> curves = new Vector<String>();
		if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) dc;
			for (int c = 0; c < pdc.numberCurves; c++) {
				String label = pdc.labels != null && c < pdc.labels.length ? pdc.labels[c] : "";
				curves.add("Curve " + (c + 1) + (label == null || label.isEmpty() ? "" : ": " + label));
			}
		}
		_curveList.setListData(curves);
	}

	/** The curve (from 1) the x ordinates are swapped with. */
	public int getSwitchXY() {
		// A blank field gives 0. The swap check box is not consulted here, so callers read getSwap
		// as well.
		return _swapField.getText().trim().isEmpty() ? 0 : _swapField.getValue();
	}

	public boolean reorder() {
		return _reorderCheck.isSelected();
	}

	/** The number of ordinates to resample at, 0 for none. */
	public int getResample() {
		// Both the check box and the field count: checked with 50 gives 50, unchecked gives 0
		// whatever the field holds, and checked with a blank field also gives 0.
		return _resampleCheck.isSelected() && !_resampleField.getText().trim().isEmpty() ? _resampleField.getValue() : 0;
	}

	public boolean getSwap() {
		return _swapCheck.isSelected();
	}

	/** The curves to delete (from 0): none when not asked, null when asked with none chosen. */
	public int[] getSelectedDeletions() {
		if (!_deleteCheck.isSelected()) {
			return new int[0];
		}
		int[] picked = _curveList.getSelectedIndices();
		// Delete checked with no curve picked gives null. isComputable does not reject that case,
		// so callers of this method must handle null.
		return picked.length == 0 ? null : picked;
	}

	@Override
	public boolean isComputable() {
		if (!reorder() && !_resampleCheck.isSelected() && !getSwap() && !_deleteCheck.isSelected()) {
			setStatusLineText("No operation chosen");
			return false;
		}
		// getResample is 0 for a blank field, so a checked box with no count fails here, as does a
		// count of 1.
		if (_resampleCheck.isSelected() && getResample() < 2) {
			setStatusLineText("Resample at 2 or more ordinates");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
