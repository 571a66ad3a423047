/*
 * Adapts a PairedDataContainer to a plot object: all curves share the single x ordinate array,
 * curve i takes row i of yOrdinates, and names and axis units are read from the container on each
 * call.
 */
package hec.gfx2d;

import hec.io.PairedDataContainer;

/** Paired data on a plot: each curve's y ordinates against the x ordinates. */
public class PairedDataSet extends G2dObject
{
	protected final PairedDataContainer _pdc;

	public PairedDataSet(PairedDataContainer pdc)
	{
		_pdc = pdc;
	}

	@Override
	public String getName()
	{
		return _name != null ? _name : _pdc.fullName;
	}

	@Override
	public int getNumberCurves()
	{
		return _pdc.numberCurves;
	}

	@Override
	public double[] getXValues(int curve)
	{
		// Returns the container's own array for every curve, so changes to it change the data.
		return _pdc.xOrdinates;
	}

	@Override
	public double[] getYValues(int curve)
	{
		return _pdc.yOrdinates[curve];
	}

	@Override
	public String getCurveName(int curve)
	{
		if (_pdc.labelsUsed && _pdc.labels != null && curve < _pdc.labels.length) {
			return _pdc.labels[curve];
		}
		// Labels apply only when they are flagged and present for the curve; otherwise a lone
		// curve takes the name and several curves get a 1-based suffix, so curve 1 becomes name
		// #2.
		return _pdc.numberCurves > 1 ? getName() + " #" + (curve + 1) : getName();
	}

	@Override
	public String getXLabel()
	{
		return "(" + _pdc.xunits + ")";
	}

	@Override
	public String getYLabel()
	{
		return "(" + _pdc.yunits + ")";
	}
}
