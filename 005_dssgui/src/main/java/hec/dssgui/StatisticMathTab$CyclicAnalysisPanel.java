/*
 * Card of the statistics tab for cyclic analysis, open only when the selection is a regular time
 * series (positive interval). Its panel is just an explanation. The result series computed
 * elsewhere are handed to setResults, which adds each one to the window's data sets marked as
 * modified.
 */
package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;

/**
 * Cyclic analysis of a regular time series: the average, minimum, maximum, standard deviation and
 * number of the values at each time of the cycle, added to the data sets as new series.
 */
class StatisticMathTab$CyclicAnalysisPanel extends MathCardPanel {
	final StatisticMathTab statisticMathTab;

	StatisticMathTab$CyclicAnalysisPanel(StatisticMathTab tab) {
		super(tab);
		statisticMathTab = tab;
		buildPanel();
	}

	@Override
	protected void buildPanel() {
		add(new JLabel("<html>The statistics of the values at each time of the cycle (the hour of the day for data<br>"
				+ "below a daily interval, else the day of the year, or the month for monthly data)<br>"
				+ "are added to the data sets: average, minimum, maximum, standard deviation, number.</html>"),
				new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
	}

	/** Adds the result series to the window's data sets. */
	public void setResults(HecMath[] results) throws HecMathException {
		for (HecMath r : results) {
			DataContainer dc = r.getData();
			// Marked modified before it is added, so the new set is recorded as unsaved.
			dc.modified = true;
			statisticMathTab._parent.addDataSet(dc);
		}
	}

	@Override
	public boolean isComputable() {
		DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		if (!(dc instanceof TimeSeriesContainer) || ((TimeSeriesContainer) dc).interval <= 0) {
			setStatusLineText("Selected Data Set not a regular Time Series");
			return false;
		}
		clearStatusLineText();
		return true;
	}
}
