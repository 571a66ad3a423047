/*
 * Adapts a time-series collection to the 2-D graphics object interface. Curve i is member i,
 * wrapped on every call in a new TimeSeriesDataSet whose single curve supplies the x values, y
 * values and name.
 */
package hec.dssgui;

import hec.gfx2d.G2dObject;
import hec.gfx2d.TimeSeriesDataSet;
import hec.io.TimeSeriesCollectionContainer;

/** A collection of time series (the members of one DSS collection) drawn as one curve a member. */
public class DssVueSimpleDSSTimeSeriesCollection extends G2dObject {
	protected final TimeSeriesCollectionContainer _collection;

	public DssVueSimpleDSSTimeSeriesCollection(TimeSeriesCollectionContainer collection) {
		_collection = collection;
	}

	private TimeSeriesDataSet member(int curve) {
		return new TimeSeriesDataSet(_collection.get(curve));
	}

	@Override
	public String getName() {
		return _collection.fullName;
	}

	@Override
	public int getNumberCurves() {
		return _collection.size();
	}

	@Override
	public double[] getXValues(int curve) {
		return member(curve).getXValues(0);
	}

	@Override
	public double[] getYValues(int curve) {
		return member(curve).getYValues(0);
	}

	@Override
	public String getCurveName(int curve) {
		return member(curve).getName();
	}

	@Override
	public boolean isTimeSeries() {
		return true;
	}

	@Override
	public String getYLabel() {
		// An empty collection gets an empty label; otherwise the first member's label stands for
		// all curves.
		return _collection.size() == 0 ? "" : member(0).getYLabel();
	}
}
