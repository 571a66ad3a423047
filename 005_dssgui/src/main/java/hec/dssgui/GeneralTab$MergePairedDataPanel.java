/*
 * Extends the data-set card with a curve chooser for merging paired data. Each time the list
 * selection changes, the combo is refilled with All Curves followed by one entry for each curve of
 * the chosen container. getPairedDataCurve turns the combo index into a curve number.
 */
package hec.dssgui;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Card for merging paired data: the paired data set whose curves (all, or the one chosen) are
 * added to the selected one.
 */
class GeneralTab$MergePairedDataPanel extends DataSetPanel {
	private static final String ALL_CURVES = "All Curves";
	private JComboBox<String> _curveCombo;

	GeneralTab$MergePairedDataPanel(GeneralTab parent) {
		super(parent);
	}

	@Override
	protected void buildPanel() {
		super.buildPanel();
		JLabel label = new JLabel("Curve:");
		label.setDisplayedMnemonic('u');
		_curveCombo = new JComboBox<String>(new String[] {ALL_CURVES});
		label.setLabelFor(_curveCombo);
		add(label, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_curveCombo, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	@Override
	public void dataSetListSelectionChanged(DataContainer dc) {
		// Refilled from scratch on every change, so entries of the previously chosen data set
		// never linger; the first item added, All Curves, becomes the selection again.
		_curveCombo.removeAllItems();
		_curveCombo.addItem(ALL_CURVES);
		if (dc instanceof PairedDataContainer) {
			PairedDataContainer pdc = (PairedDataContainer) dc;
			for (int c = 0; c < pdc.numberCurves; c++) {
				// Guards against a null or short labels array. Curve index 1 labelled Q shows
				// "Curve 2: Q"; an unlabelled one shows just "Curve 2".
				String label = pdc.labels != null && c < pdc.labels.length ? pdc.labels[c] : "";
				_curveCombo.addItem("Curve " + (c + 1) + (label == null || label.isEmpty() ? "" : ": " + label));
			}
		}
	}

	/** The curve chosen (from 0), -1 for all. */
	public int getPairedDataCurve() {
		// All Curves sits at index 0, so it maps to -1; the entry "Curve 2" at index 2 maps to 1.
		return _curveCombo.getSelectedIndex() - 1;
	}
}
