/*
 * Builds a math card that converts data sets between English and metric units. It lists each data
 * container with its units and the unit system Units assigns to them. The list is redrawn whenever
 * containers are set, and a listener on the parent's operation combo refreshes it again.
 * isComputable passes as soon as one selected set has units of a defined system.
 */
package hec.dssgui;

import hec.data.Units;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JLabel;

/**
 * Card for converting data sets to the other unit system: the list shows each data set with its
 * units and the system they belong to; the data sets picked (or the selected one) are converted.
 */
class GeneralTab$UnitsConversionPanel extends MathPanel$MathCardListPanel {

	GeneralTab$UnitsConversionPanel(GeneralTab parent) {
		super(parent);
		buildPanel();
		// the list is refreshed whenever another operation is chosen
		parent._opCombo.addActionListener(new GeneralTab$UnitsConversionPanel$1(this));
	}

	@Override
	protected void buildPanel() {
		add(new JLabel("English units become metric (SI) and metric units English."), new GridBagConstraints(0, 0, 3, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		super.buildPanel();
	}

	/**
	 * Time series give their units, paired data their y units, and any other container an empty
	 * string; the fields read may still be null.
	 */
	private static String units(DataContainer dc) {
		return dc instanceof TimeSeriesContainer ? ((TimeSeriesContainer) dc).units
				: dc instanceof PairedDataContainer ? ((PairedDataContainer) dc).yunits : "";
	}

	/** Shows the data sets again with their units (after a conversion). */
	public void updateDataList() {
		// setListData drops the selection, so the picked indices are saved first and restored once
		// the entries are redrawn in the same order.
		int[] picked = _dataSetList.getSelectedIndices();
		Vector<Object> names = new Vector<Object>();
		for (Object o : _dataContainers) {
			DataContainer dc = (DataContainer) o;
			String units = units(dc);
			int system = Units.getUnitSystemForUnits(units == null ? "" : units);
			names.add(dc.fullName + "  [" + units + ", "
					+ (system == Units.ENGLISH_ID ? "English" : system == Units.SI_ID ? "Metric" : "no unit system") + "]");
		}
		_dataSetList.setListData(names);
		_dataSetList.setSelectedIndices(picked);
	}

	@Override
	public void setDataContainers(Vector v) {
		super.setDataContainers(v);
		updateDataList();
	}

	@Override
	public boolean isComputable() {
		for (Object o : getSelectedDataSets()) {
			String units = units((DataContainer) o);
			// Sets with null units are skipped; a single selected set with a known system is
			// enough to pass.
			if (units != null && Units.getUnitSystemForUnits(units) != Units.UNDEFINED_ID) {
				clearStatusLineText();
				return true;
			}
		}
		setStatusLineText("No selected data set has English or metric units");
		return false;
	}
}
