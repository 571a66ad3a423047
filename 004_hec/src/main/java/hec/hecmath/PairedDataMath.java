/*
 * Holds a cloned paired-data container of x ordinates and one or more y curves, and builds every
 * result as a new PairedDataMath around a fresh clone through result(). The HecMath value
 * operations map each curve through mapValues. mergePairedDataSets resamples the other set's
 * curves onto this set's x ordinates by linear interpolation, using the curve chosen beforehand
 * with setCurve on that other set. pairedDataOps deletes, swaps, sorts and resamples in that fixed
 * order. Missing values use TimeSeriesMath.MISSING and its valid test.
 */
package hec.hecmath;

import hec.io.DataContainer;
import hec.io.PairedDataContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.function.DoubleUnaryOperator;

/** Math on paired data (curves of y against x). */
public class PairedDataMath extends HecMath
{
	protected PairedDataContainer _pdc;
	/** The curve a merge takes from this data set (from 0), -1 for all. */
	protected int _curve = -1;

	@Override
	public void setData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer)) {
			throw new HecMathException("Not paired data");
		}
		// A clone is held instead of the caller's container.
		_pdc = (PairedDataContainer) ((PairedDataContainer) dc).clone();
	}

	@Override
	public void getData(DataContainer dc) throws HecMathException
	{
		if (!(dc instanceof PairedDataContainer) || _pdc == null) {
			throw new HecMathException("No paired data");
		}
		PairedDataContainer to = (PairedDataContainer) dc;
		PairedDataContainer from = (PairedDataContainer) _pdc.clone();
		to.fullName = from.fullName;
		to.fileName = from.fileName;
		to.setValues(from.xOrdinates, from.yOrdinates);
		to.xunits = from.xunits;
		to.yunits = from.yunits;
		to.xtype = from.xtype;
		to.ytype = from.ytype;
		to.labels = from.labels;
		to.labelsUsed = from.labelsUsed;
	}

	@Override
	public DataContainer getData() throws HecMathException
	{
		PairedDataContainer dc = new PairedDataContainer();
		getData(dc);
		return dc;
	}

	@Override
	public String getPath()
	{
		return _pdc == null ? "" : _pdc.fullName;
	}

	@Override
	public void setPathname(String pathname)
	{
		// Changes this object in place, unlike the math operations; it needs setData first,
		// because _pdc is used directly.
		_pdc.fullName = pathname;
	}

	private PairedDataMath result(double[] x, double[][] y, String[] labels)
	{
		// Starting from a clone carries over the name, units and types; the ordinates and labels
		// are then replaced, and labelsUsed follows whether labels were given.
		PairedDataContainer r = (PairedDataContainer) _pdc.clone();
		r.setValues(x, y);
		r.labels = labels;
		r.labelsUsed = labels != null;
		PairedDataMath m = new PairedDataMath();
		m._pdc = r;
		return m;
	}

	private String label(int curve)
	{
		// A curve without a label, because there is no array or the array is shorter than the
		// curves, gets an empty string, so label lists stay as long as curve lists.
		return _pdc.labels != null && curve < _pdc.labels.length ? _pdc.labels[curve] : "";
	}

	@Override
	protected HecMath mapValues(DoubleUnaryOperator f)
	{
		// Every y ordinate goes through f, missing ones included; the x ordinates are cloned
		// unchanged.
		double[][] y = new double[_pdc.numberCurves][];
		for (int c = 0; c < y.length; c++) {
			y[c] = Arrays.stream(_pdc.yOrdinates[c]).map(f).toArray();
		}
		return result(_pdc.xOrdinates.clone(), y, _pdc.labels);
	}

	@Override
	protected String valueUnits()
	{
		return _pdc.yunits == null ? "" : _pdc.yunits;
	}

	@Override
	public double[] validValues()
	{
		// Flattens the curves in order, curve 0 first, then drops the invalid values.
		return Arrays.stream(_pdc.yOrdinates).flatMapToDouble(Arrays::stream).filter(TimeSeriesMath::valid).toArray();
	}

	@Override
	public void setCurve(int curve) throws HecMathException
	{
		// Only the upper bound is checked, and the message counts curves from 1. Any negative
		// curve acts as all in mergePairedDataSets, which filters only when _curve >= 0.
		if (curve >= _pdc.numberCurves) {
			throw new HecMathException("No curve " + (curve + 1) + " in " + _pdc.fullName);
		}
		_curve = curve;
	}

	/** The y of a curve at x, linear between its ordinates; missing outside them. */
	static double interpolate(double[] xs, double[] ys, double x)
	{
		// Returns at the first exact match, or at the first neighbours that bracket x (their
		// differences have opposite signs), so xs need not ascend. Example: xs 0, 10 with ys 100,
		// 200 at x 4 gives 100 + 100 * 4 / 10 = 140; x 12 brackets nothing and is missing.
		for (int i = 0; i < xs.length; i++) {
			if (xs[i] == x) {
				return ys[i];
			}
			if (i > 0 && (xs[i - 1] - x) * (xs[i] - x) < 0) {
				return ys[i - 1] + (ys[i] - ys[i - 1]) * (x - xs[i - 1]) / (xs[i] - xs[i - 1]);
			}
		}
		return TimeSeriesMath.MISSING;
	}

	/** These curves and the chosen curve(s) of the other data set, taken at these x ordinates. */
	public HecMath mergePairedDataSets(HecMath other) throws HecMathException
	{
		if (!(other instanceof PairedDataMath)) {
			throw new HecMathException("Only paired data can be merged with paired data");
		}
		PairedDataMath o = (PairedDataMath) other;
		// Starts with all of this set's curves and labels, then appends those taken from the other
		// set.
		List<double[]> y = new ArrayList<double[]>(Arrays.asList(_pdc.yOrdinates));
		List<String> labels = new ArrayList<String>();
		for (int c = 0; c < _pdc.numberCurves; c++) {
			labels.add(label(c));
		}
		for (int c = 0; c < o._pdc.numberCurves; c++) {
			// With a curve chosen on the other set, only that curve is taken; with -1 every curve
			// is taken.
			if (o._curve >= 0 && c != o._curve) {
				continue;
			}
			// Each appended curve gets one value per x ordinate of this set; an x outside the
			// other set's range gives missing.
			double[] curve = new double[_pdc.numberOrdinates];
			for (int i = 0; i < curve.length; i++) {
				curve[i] = interpolate(o._pdc.xOrdinates, o._pdc.yOrdinates[c], _pdc.xOrdinates[i]);
			}
			y.add(curve);
			labels.add(o.label(c));
		}
		return result(_pdc.xOrdinates.clone(), y.toArray(new double[0][]), labels.toArray(new String[0]));
	}

	/**
	 * Reshapes the curves: deletes the curves listed (indices from 0), swaps the x ordinates with
	 * the curve switchXY (from 1) when swap is asked, sorts the ordinates by x when reorder is
	 * asked, and resamples each curve at that many evenly spaced x when resample is above 1.
	 */
	public HecMath pairedDataOps(boolean reorder, int resample, boolean swap, int[] deletions, int switchXY) throws HecMathException
	{
		// Deletion indices count from 0 and run first, so switchXY, counted from 1, refers to the
		// curves that are left. Example: curves 0, 1, 2 with deletions {1} leave 0 and 2, and
		// switchXY 2 then means the former curve 2.
		List<double[]> y = new ArrayList<double[]>();
		List<String> labels = new ArrayList<String>();
		for (int c = 0; c < _pdc.numberCurves; c++) {
			final int curve = c;
			if (deletions == null || Arrays.stream(deletions).noneMatch(d -> d == curve)) {
				y.add(_pdc.yOrdinates[c].clone());
				labels.add(label(c));
			}
		}
		if (y.isEmpty()) {
			throw new HecMathException("Every curve would be deleted");
		}
		double[] x = _pdc.xOrdinates.clone();
		if (swap) {
			if (switchXY < 1 || switchXY > y.size()) {
				throw new HecMathException("No curve " + switchXY + " to swap with the x ordinates");
			}
			// The old x ordinates take the curve's place in the list, and the curve becomes the x
			// ordinates.
			double[] t = y.get(switchXY - 1);
			y.set(switchXY - 1, x);
			x = t;
		}
		if (reorder || resample > 1) {
			// Sorting an index permutation by x and applying it to x and to every curve keeps each
			// y with its x; ties keep their order because the object sort is stable. Resampling
			// also needs sorted x, so it triggers this step.
			Integer[] order = new Integer[x.length];
			for (int i = 0; i < order.length; i++) {
				order[i] = i;
			}
			final double[] xs = x;
			Arrays.sort(order, Comparator.comparingDouble(i -> xs[i]));
			x = Arrays.stream(order).mapToDouble(i -> xs[i]).toArray();
			for (int c = 0; c < y.size(); c++) {
				double[] ys = y.get(c);
				y.set(c, Arrays.stream(order).mapToDouble(i -> ys[i]).toArray());
			}
		}
		if (resample > 1 && x.length > 1) {
			double[] nx = new double[resample];
			for (int i = 0; i < resample; i++) {
				// Evenly spaced from the first x to the last: x from 0 to 10 with resample 3 gives
				// 0, 5, 10. A single ordinate skips resampling.
				nx[i] = x[0] + (x[x.length - 1] - x[0]) * i / (resample - 1);
			}
			for (int c = 0; c < y.size(); c++) {
				double[] ny = new double[resample];
				for (int i = 0; i < resample; i++) {
					ny[i] = interpolate(x, y.get(c), nx[i]);
				}
				y.set(c, ny);
			}
			x = nx;
		}
		PairedDataMath r = result(x, y.toArray(new double[0][]), labels.toArray(new String[0]));
		// Units and types are swapped to follow the ordinates; the labels stay with the remaining
		// curves.
		if (swap) {
			r._pdc.xunits = _pdc.yunits;
			r._pdc.yunits = _pdc.xunits;
			r._pdc.xtype = _pdc.ytype;
			r._pdc.ytype = _pdc.xtype;
		}
		return r;
	}
}
