/*
 * Card of the statistics tab that builds an annual-maximum frequency curve. It groups the valid
 * values of the selected time series by calendar year and keeps each year's largest value. These
 * maximums go through the duration card's exceedance helper, so they are ranked from the largest
 * and placed by the chosen plotting position. Unlike the duration card, this card does not persist
 * its choice of plotting position.
 */
package hec.dssgui;

import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.TreeMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Frequency plot of a time series: the maximum of each year's valid values, each against its
 * probability of being equalled or exceeded in a year (by the plotting position chosen), added to
 * the data sets as paired data.
 */
class StatisticMathTab$FrequencyPlotPanel extends MathCardPanel {
	private JComboBox<String> _positionCombo;
	final StatisticMathTab statisticMathTab;

	StatisticMathTab$FrequencyPlotPanel(StatisticMathTab tab) {
		super(tab);
		statisticMathTab = tab;
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		JLabel label = new JLabel("Plotting Position:");
		// Shares the duration card's list of positions, so the names match what percent
		// recognises.
		_positionCombo = new JComboBox<String>(StatisticMathTab$DurationAnalysisPanel.POSITIONS);
		label.setLabelFor(_positionCombo);
		add(new JLabel("The annual maximums, against their exceedance probability."), new GridBagConstraints(0, 0, 2, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(label, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(_positionCombo, new GridBagConstraints(1, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	/** Adds the annual maximums against their exceedance probability (percent) to the data sets. */
	public boolean compute() {
		DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		if (!(dc instanceof TimeSeriesContainer)) {
			return false;
		}
		TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
		// Keyed by year; merge with max keeps one value per year, however many values that year
		// has.
		TreeMap<Integer, Double> maxima = new TreeMap<Integer, Double>();
		for (int i = 0; i < tsc.numberValues; i++) {
			double v = tsc.values[i];
			// Values equal to UNDEFINED_DOUBLE or NaN are skipped, so a year with only missing
			// values gets no entry.
			if (v != TimeSeriesContainer.UNDEFINED_DOUBLE && !Double.isNaN(v)) {
				// Converts the stored time to minutes: the time value times the granularity in
				// seconds, divided by 60, plus the base date in days times 1440.
				long minutes = (long) tsc.times[i] * tsc.getTimeGranularitySeconds() / 60 + tsc.getJulianBaseDate() * 1440L;
				// a value at 24:00 on 31 December ends that year
				int year = LocalDateTime.ofEpochSecond(new HecTime((int) minutes - 1, HecTime.MINUTE_GRANULARITY).getTimeInMillis() / 1000, 0,
						ZoneOffset.UTC).getYear();
				maxima.merge(year, v, Math::max);
			}
		}
		// A series without any valid value adds nothing and reports false.
		if (maxima.isEmpty()) {
			return false;
		}
		// Years come out ascending, but exceedance re-sorts by value, so year order does not
		// affect the ranks.
		statisticMathTab._parent.addDataSet(StatisticMathTab$DurationAnalysisPanel.exceedance(tsc,
				maxima.values().stream().mapToDouble(Double::doubleValue).toArray(), (String) _positionCombo.getSelectedItem(),
				"ANNUAL MAXIMUM", "PERCENT"));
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
