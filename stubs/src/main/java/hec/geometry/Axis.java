// Stand-in for hec.geometry.Axis (HEC plotting geometry, not served by any registry): an axis of a plot.
package hec.geometry;

/** An axis of a plot: its label, and the label of a tick value. */
public class Axis
{
	private String _label = "";
	private boolean _reversed;

	public String getLabel()
	{
		return _label;
	}

	public void setLabel(String label)
	{
		_label = label == null ? "" : label;
	}

	/** Whether the values grow toward the bottom (or left) instead of the top (right). */
	public boolean isReversed()
	{
		return _reversed;
	}

	public void setReversed(boolean reversed)
	{
		_reversed = reversed;
	}

	/** The text shown at a tick. */
	public String tickLabel(double value)
	{
		double a = Math.abs(value);
		return a >= 100 || a == Math.rint(a) ? String.format("%.0f", value) : String.format("%.2f", value);
	}
}
