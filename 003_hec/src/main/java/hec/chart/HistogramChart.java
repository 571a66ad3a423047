/*
 * A JFreeChart panel that draws a histogram of a filtered numeric sample. init stores the finite,
 * non-missing values and the histogram and bin types. plot() then derives the range and bin count,
 * fills a HistDist kept for the getters, builds a HistogramDataset and colours the series. Every
 * setter calls plot() at once, while init and the constructor do not, so the chart stays empty
 * until plot() or a setter runs. getNumBins and getBinSize report the last plot, not the values
 * last set.
 */
package hec.chart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.statistics.HistogramDataset;
import org.jfree.data.statistics.HistogramType;

import rma.stats.HistDist;

/**
 * A histogram of a sample (JFreeChart): its values counted in bins over the sample's range, or
 * between the bounds set, by a number of bins (bin type 0) or a bin size (1); shown as
 * frequencies (histogram type 0), relative frequencies (1) or densities (2). Each setting draws
 * it again.
 */
public class HistogramChart extends ChartPanel
{
	/**
	 * A marker used both for missing sample values and for "no bound set" in _xmin and _xmax.
	 */
	private static final double UNDEFINED = -Float.MAX_VALUE;
	private double[] _values = new double[0];
	private int _histogramType;
	private int _binType;
	private int _numBins = 20;
	private double _binSize = 1.;
	private double _xmin = UNDEFINED;
	private double _xmax = UNDEFINED;
	/**
	 * Placeholder reported by the getters before the first plot: one bin over 0 to 1.
	 */
	private HistDist _histogram = new HistDist(1, 0., 1.);

	public HistogramChart(List sample, int histogramType, int binType)
	{
		// The chart starts with an empty dataset and the Frequency label. plot() replaces both.
		super(ChartFactory.createHistogram(null, "Value", "Frequency", new HistogramDataset(), PlotOrientation.VERTICAL, false, true, false));
		init(sample, histogramType, binType);
	}

	/** Takes the sample's numbers (missing values left out) and the kinds of histogram and bins. */
	public void init(List sample, int histogramType, int binType)
	{
		List<Double> values = new ArrayList<Double>();
		// Non-number entries are skipped, and so are NaN, infinities and the missing markers. A
		// sample of [3, "x", NaN, 5] keeps [3, 5].
		for (Object o : sample) {
			if (o instanceof Number) {
				double v = ((Number) o).doubleValue();
				if (!Double.isNaN(v) && !Double.isInfinite(v) && v != UNDEFINED && v != -3.4028234663852886E38) {
					values.add(v);
				}
			}
		}
		_values = values.stream().mapToDouble(Double::doubleValue).toArray();
		_histogramType = histogramType;
		_binType = binType;
	}

	/** Counts the values in the bins and draws them. */
	public void plot()
	{
		// Starting lo at +MAX and hi at -MAX means the first value sets both.
		double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
		for (double v : _values) {
			lo = Math.min(lo, v);
			hi = Math.max(hi, v);
		}
		// With no values, the loop above leaves lo above hi, so an arbitrary 0 to 1 range is used
		// instead.
		if (_values.length == 0) {
			lo = 0.;
			hi = 1.;
		}
		if (_xmin != UNDEFINED) {
			lo = _xmin;
		}
		if (_xmax != UNDEFINED) {
			hi = _xmax;
		}
		// Keeps the range non-empty. For example, a sample where every value is 5 gives 5 to 6,
		// and an xmax below xmin gives xmin to xmin+1.
		if (hi <= lo) {
			hi = lo + 1.;
		}
		// In count mode the bin count is the setting, but never below 1.
		int n = Math.max(1, _numBins);
		if (_binType == 1 && _binSize > 0.) {
			// The epsilon stops rounding noise from adding a bin. For example, 0 to 0.9 with size
			// 0.3 divides to 3.0000000000000004, and this gives 3 rather than 4. The count is
			// capped at HistDist.MAX_BINS.
			n = (int) Math.max(1, Math.min(HistDist.MAX_BINS, Math.ceil((hi - lo) / _binSize - 1e-9)));
			// hi is widened to a whole number of bins. For example, 0 to 10 with size 3 gives 4
			// bins and hi 12. With the cap, hi can fall below the largest value, which is then
			// left out.
			hi = lo + n * _binSize;
		}
		List<Double> in = new ArrayList<Double>();
		for (double v : _values) {
			// Both ends are inclusive. Values outside the range are dropped, not clamped into the
			// edge bins.
			if (v >= lo && v <= hi) {
				in.add(v);
			}
		}
		double[] inRange = in.stream().mapToDouble(Double::doubleValue).toArray();
		// The same n, lo, hi and values feed both the HistDist and the dataset, so the getters
		// describe exactly what is drawn.
		_histogram = new HistDist(n, lo, hi);
		_histogram.addObservations(inRange);
		HistogramDataset dataset = new HistogramDataset();
		// Histogram type 0 maps to frequency and 2 to density (area scaled to 1). Any other value
		// falls back to relative frequency.
		dataset.setType(_histogramType == 0 ? HistogramType.FREQUENCY : _histogramType == 2 ? HistogramType.SCALE_AREA_TO_1
				: HistogramType.RELATIVE_FREQUENCY);
		// With no values in range, no series is added and the plot is drawn empty.
		if (inRange.length > 0) {
			dataset.addSeries("Sample", inRange, n, lo, hi);
		}
		XYPlot plot = getChart().getXYPlot();
		plot.setDataset(dataset);
		plot.getRangeAxis().setLabel(_histogramType == 0 ? "Frequency" : _histogramType == 2 ? "Density" : "Relative Frequency");
		setSeriesColor();
	}

	/** Draws the histogram again with the settings. */
	public void update()
	{
		plot();
	}

	/** The bars take the series colour of the histogram window holding the chart. */
	public void setSeriesColor()
	{
		// The colour is applied only when an enclosing HistogramPlotDialog supplies a non-null
		// one. Otherwise the renderer keeps its current paint.
		HistogramPlotDialog dialog = (HistogramPlotDialog) SwingUtilities.getAncestorOfClass(HistogramPlotDialog.class, this);
		Color color = dialog == null ? null : dialog.getSeriesColor();
		if (color != null) {
			getChart().getXYPlot().getRenderer().setSeriesPaint(0, color);
		}
	}

	public void zoomToAll()
	{
		// Resets zoom and pan to the data's extent without recounting bins.
		restoreAutoBounds();
	}

	/** The histogram drawn: its range, bins and counts. */
	public HistDist getHistogram()
	{
		return _histogram;
	}

	/** The number of bins drawn. */
	public int getNumBins()
	{
		// This is the count of the last plot. In bin-size mode it is derived from the size, not
		// from setNumBins.
		return _histogram.getNumBins();
	}

	public void setNumBins(int numBins)
	{
		_numBins = numBins;
		plot();
	}

	/** The size of the bins drawn. */
	public double getBinSize()
	{
		// Read from the HistDist of the last plot, so in count mode it is the width that results,
		// (hi - lo) / n.
		return _histogram.getBinSize();
	}

	public void setBinSize(double binSize)
	{
		_binSize = binSize;
		plot();
	}

	public void setBinType(int binType)
	{
		_binType = binType;
		plot();
	}

	public void setHistogramType(int histogramType)
	{
		_histogramType = histogramType;
		plot();
	}

	/** The lowest value counted; -Float.MAX_VALUE for the sample's. */
	public void setXmin(double xmin)
	{
		_xmin = xmin;
		plot();
	}

	/** The greatest value counted; -Float.MAX_VALUE for the sample's. */
	public void setXmax(double xmax)
	{
		_xmax = xmax;
		plot();
	}
}
