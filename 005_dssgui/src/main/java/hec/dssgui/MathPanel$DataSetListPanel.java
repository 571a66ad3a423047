/*
 * A card holding only the data set list, placed by buildPanel in the constructor; it can compute
 * whenever getSelectedDataSets yields a set, the window's selection counting when nothing is
 * picked.
 */
package hec.dssgui;

/** A math card that holds only the list of data sets the operation runs on. */
class MathPanel$DataSetListPanel extends MathPanel$MathCardListPanel {

	MathPanel$DataSetListPanel(MathPanel parent) {
		super(parent);
		buildPanel();
	}

	@Override
	public boolean isComputable() {
		if (getSelectedDataSets().isEmpty()) {
			setStatusLineText("No data set selected");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
