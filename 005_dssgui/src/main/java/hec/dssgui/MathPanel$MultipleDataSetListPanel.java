/*
 * Requires explicit picks instead of the fallback to the window's selection, and rejects picks
 * that include the window's selected row; each failure puts its reason on the status line.
 */
package hec.dssgui;

/**
 * A math card whose list picks the data sets to combine with the one selected in the window (one
 * or more must be picked, the selected one not among them).
 */
class MathPanel$MultipleDataSetListPanel extends MathPanel$DataSetListPanel {

	MathPanel$MultipleDataSetListPanel(MathPanel parent) {
		super(parent);
	}

	@Override
	public boolean isComputable() {
		int[] picked = _dataSetList.getSelectedIndices();
		if (picked.length == 0) {
			setStatusLineText("No data sets picked to merge with the selected one");
			return false;
		}
		for (int i : picked) {
			// E.g. window row 1 selected with picks {0, 1}: not computable.
			if (i == mathPanel._parent.getSelectedIndex()) {
				setStatusLineText("The selected data set cannot be merged with itself");
				return false;
			}
		}
		clearStatusLineText();
		return true;
	}
}
