/*
 * Holds one item's value at one date and cannot be changed once built. ChartSnapshotsMap.find
 * builds one with NaN values, quality 0 and empty units when there is no data for the item and
 * date.
 */
package hec.gfx2d.swing.charts.data;

/** One item's value at one date: the value, its minimum and maximum, its quality and units. */
public class ChartSnapshot
{
	private final double _value, _minValue, _maxValue;
	private final int _quality;
	private final String _units;

	public ChartSnapshot(double value, double minValue, double maxValue, int quality, String units)
	{
		_value = value;
		_minValue = minValue;
		_maxValue = maxValue;
		_quality = quality;
		_units = units;
	}

	public double getValue()
	{
		return _value;
	}

	public double getMinValue()
	{
		return _minValue;
	}

	public double getMaxValue()
	{
		return _maxValue;
	}

	public int getQuality()
	{
		return _quality;
	}

	public String getUnits()
	{
		return _units;
	}
}
