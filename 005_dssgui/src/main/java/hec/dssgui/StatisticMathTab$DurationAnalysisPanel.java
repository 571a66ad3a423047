/*
 * Card of the statistics tab that builds a duration curve from the selected time series. It sorts
 * the valid values from largest to smallest and pairs each with its percent of time equalled or
 * exceeded, using the chosen plotting position. The result is added to the data sets as paired
 * data. The static percent and exceedance helpers are also used by the frequency plot card. The
 * chosen position persists through the preferences node when one is given.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Duration analysis of a time series: its valid values sorted from the largest, each against the
 * percent of time it is equalled or exceeded (by the plotting position chosen, kept in the
 * preferences), added to the data sets as paired data.
 */
class StatisticMathTab$DurationAnalysisPanel extends MathCardPanel {
	/**
	 * Preferences key under which the chosen plotting position is stored.
	 */
	private static final String PLOTTING_POSITION = "DurationPlottingPosition";
	/** The plotting positions (rank i of n): Weibull i/(n+1), median (i-0.3)/(n+0.4), Hazen (i-0.5)/n. */
	static final String[] POSITIONS = {"Weibull", "Median", "Hazen"};
	private final Preferences _prefs;
	private JComboBox<String> _positionCombo;
	final StatisticMathTab statisticMathTab;

	StatisticMathTab$DurationAnalysisPanel(StatisticMathTab tab, Preferences prefs) {
		super(tab);
		statisticMathTab = tab;
		_prefs = prefs;
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		JLabel label = new JLabel("Plotting Position:");
		label.setDisplayedMnemonic('P');
		_positionCombo = new JComboBox<String>(POSITIONS);
		// Without preferences the combo starts on Weibull; a stored name not in the list leaves
		// the selection unchanged.
		_positionCombo.setSelectedItem(_prefs == null ? POSITIONS[0] : _prefs.get(PLOTTING_POSITION, POSITIONS[0]));
		// Every change of selection is written straight to the preferences.
		_positionCombo.addActionListener(e -> {
			if (_prefs != null) {
				_prefs.put(PLOTTING_POSITION, (String) _positionCombo.getSelectedItem());
			}
		});
		label.setLabelFor(_positionCombo);
		add(label, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_positionCombo, new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	/** The percent equalled or exceeded of the rank (from 1) of n by the plotting position. */
	static double percent(String position, int rank, int n) {
		// Any name other than Median or Hazen falls back to Weibull. For rank 1 of 4: Weibull 1/5
		// = 20%, Median 0.7/4.4 ≈ 15.91%, Hazen 0.5/4 = 12.5%.
		double p = "Median".equals(position) ? (rank - 0.3) / (n + 0.4) : "Hazen".equals(position) ? (rank - 0.5) / n : rank / (n + 1.0);
		return 100 * p;
	}

	/** The paired data of the values (largest first) against their percent equalled or exceeded. */
	static PairedDataContainer exceedance(TimeSeriesContainer tsc, double[] values, String position, String cPartSuffix, String units) {
		// Sorts a copy so the caller's array keeps its order.
		double[] y = values.clone();
		Arrays.sort(y);
		// Reverses the ascending sort in place: {3,1,2} sorts to {1,2,3} and becomes {3,2,1}, so
		// rank 1 is the largest value.
		for (int i = 0; i < y.length / 2; i++) {
			double t = y[i];
			y[i] = y[y.length - 1 - i];
			y[y.length - 1 - i] = t;
		}
		double[] x = new double[y.length];
		for (int i = 0; i < x.length; i++) {
			x[i] = percent(position, i + 1, x.length);
		}
		DSSPathname p = new DSSPathname(tsc.fullName);
		PairedDataContainer pdc = new PairedDataContainer();
		// Pathname /A/B/units-C/suffix//F/: with C part FLOW and units PERCENT the C part becomes
		// PERCENT-FLOW, the D part the suffix, and the E part stays empty.
		pdc.fullName = "/" + p.aPart() + "/" + p.bPart() + "/" + units + "-" + p.cPart() + "/" + cPartSuffix + "//" + p.fPart() + "/";
		pdc.fileName = tsc.fileName;
		// A single curve: x holds the percents and y the sorted values.
		pdc.setValues(x, new double[][] {y});
		pdc.xunits = units;
		pdc.yunits = tsc.units;
		pdc.xtype = "PROB";
		pdc.ytype = "LINEAR";
		pdc.modified = true;
		return pdc;
	}

	/** Adds the duration curve of the selected series to the data sets. */
	public boolean compute() {
		DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		HecMath hm = statisticMathTab.getHecMath(dc);
		// Also refuses when no value is valid, so exceedance is never called with an empty array.
		if (!(dc instanceof TimeSeriesContainer) || hm == null || hm.validValues().length == 0) {
			return false;
		}
		statisticMathTab._parent.addDataSet(exceedance((TimeSeriesContainer) dc, hm.validValues(),
				(String) _positionCombo.getSelectedItem(), "DURATION", "PERCENT"));
		return true;
	}

	@Override
	public boolean isComputable() {
		if (!(statisticMathTab._parent.getSelectedDataSet() instanceof TimeSeriesContainer)) {
			setStatusLineText("Selected Data Set not a Time Series");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
