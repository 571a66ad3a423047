/*
 * Card of the statistics tab that fills read-only fields with the basic statistics of the selected
 * data set's valid values. It recomputes on every selection change. It gets the values through the
 * tab's HecMath wrapper, so the math library decides which values count as valid. The stored field
 * texts can then be read back by label through getStatistic.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Arrays;

import javax.swing.JLabel;

/** Shows the basic statistics of the selected data set's values (of all curves for paired data). */
class StatisticMathTab$BasicStatisticsPanel extends MathCardPanel {
	/**
	 * The field order matches the stats array in compute; the first three are counts and are shown
	 * as integers.
	 */
	private static final String[] NAMES = {"Number of Values:", "Number of Valid Values:", "Number of Missing Values:",
			"Minimum:", "Maximum:", "Mean:", "Total:", "Standard Deviation:", "Skew Coefficient:"};
	private final StatisticMathTab$StatTextField[] _fields = new StatisticMathTab$StatTextField[NAMES.length];
	final StatisticMathTab statisticMathTab;

	StatisticMathTab$BasicStatisticsPanel(StatisticMathTab tab) {
		super(tab);
		statisticMathTab = tab;
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		for (int i = 0; i < NAMES.length; i++) {
			JLabel label = new JLabel(NAMES[i]);
			_fields[i] = new StatisticMathTab$StatTextField(statisticMathTab, 14);
			_fields[i].setEditable(false);
			_fields[i].setHorizontalAlignment(JLabel.RIGHT);
			_fields[i].setBackground(StatisticMathTab._backgroundColor);
			label.setLabelFor(_fields[i]);
			add(label, new GridBagConstraints(0, i, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
			// Only the last row takes vertical weight, which keeps the rows packed at the top of
			// the card.
			add(_fields[i], new GridBagConstraints(1, i, 1, 1, 1, i == NAMES.length - 1 ? 1 : 0, GridBagConstraints.NORTHWEST,
					GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		}
	}

	private static String format(double v) {
		// Four decimals with trailing zeros and a bare point dropped: 2.5 shows as "2.5", 3 as
		// "3", 1/3 as "0.3333"; NaN shows as empty.
		return Double.isNaN(v) ? "" : String.format("%.4f", v).replaceAll("\\.?0+$", "");
	}

	/** Computes and shows the statistics of the selected data set; false when it holds none. */
	public boolean compute() {
		DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		HecMath hm = statisticMathTab.getHecMath(dc);
		// With no HecMath for the selection, all fields are blanked and the method reports false.
		if (hm == null) {
			for (StatisticMathTab$StatTextField f : _fields) {
				f.setText("");
			}
			return false;
		}
		// The total count covers every value, missing or not: numberValues for a time series,
		// ordinates times curves for paired data (assumed here whenever the set is not a time
		// series).
		int count = dc instanceof TimeSeriesContainer ? ((TimeSeriesContainer) dc).numberValues
				: ((PairedDataContainer) dc).numberOrdinates * ((PairedDataContainer) dc).numberCurves;
		double[] x = hm.validValues();
		int n = x.length;
		double mean = n == 0 ? Double.NaN : Arrays.stream(x).average().getAsDouble();
		// Sample standard deviation, dividing by n-1; for {1,2,3} the mean is 2 and the deviation
		// is sqrt(2/2) = 1.
		double sd = n < 2 ? Double.NaN : Math.sqrt(Arrays.stream(x).map(v -> (v - mean) * (v - mean)).sum() / (n - 1));
		// Sample skew n·Σz³/((n-1)(n-2)), where z uses the sample deviation; it is NaN below 3
		// values or when all values are equal. For {1,2,3} the z are -1, 0, 1, giving 0.
		double skew = n < 3 || sd == 0 ? Double.NaN
				: n * Arrays.stream(x).map(v -> Math.pow((v - mean) / sd, 3)).sum() / ((n - 1.0) * (n - 2.0));
		// The missing count is the total minus the valid count; minimum and maximum are NaN, so
		// they show empty, when nothing is valid, while the total is then 0.
		double[] stats = {count, n, count - n, n == 0 ? Double.NaN : Arrays.stream(x).min().getAsDouble(),
				n == 0 ? Double.NaN : Arrays.stream(x).max().getAsDouble(), mean, Arrays.stream(x).sum(), sd, skew};
		for (int i = 0; i < stats.length; i++) {
			_fields[i].setText(i < 3 ? Integer.toString((int) stats[i]) : format(stats[i]));
		}
		return true;
	}

	/** The value of a statistic as shown (by its label without the colon). */
	String getStatistic(String name) {
		// Looks the label up with a colon added, so "Mean" finds "Mean:"; an unknown name gives
		// null.
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equals(name + ":")) {
				return _fields[i].getText();
			}
		}
		return null;
	}

	@Override
	public void setSelectedDataContainer(DataContainer dc) {
		compute();
	}

	@Override
	public boolean isComputable() {
		DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		if (!(dc instanceof TimeSeriesContainer || dc instanceof PairedDataContainer)) {
			setStatusLineText("Selected Data Set not a Time Series or Paired Data");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
