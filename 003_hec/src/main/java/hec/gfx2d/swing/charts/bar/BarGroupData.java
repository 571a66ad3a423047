/*
 * Presents a list of bars as one plot object whose single curve traces each bar as four points, so
 * G2dObject.getBounds spans the stream orders and runs from zero to the largest and smallest
 * values. The group count, index, label flag and formatter are stored for whatever draws the group
 * and are not used here. Line-property changes are not stored; they are reported to listeners
 * through PropertyChangeSupport.
 */
package hec.gfx2d.swing.charts.bar;

import hec.geometry.Axis;
import hec.geometry.CategoryAxis;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dObject;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A group of bars (one a location, placed by its stream order) drawn side by side with the other
 * groups of a bar plot: the group's place among them, its name, and whether its values are
 * labelled. The bars plot against a category axis; each is the outline of its rectangle from zero.
 */
public class BarGroupData extends G2dObject
{
	private final List<BarData> _bars;
	private final int _groupCount;
	private final int _groupIndex;
	/**
	 * This field is separate from the inherited _name, so setName does not change what getName
	 * returns.
	 */
	private final String _name;
	private final boolean _showLabel;
	private final NumberFormat _valueFormatter;
	private final PropertyChangeSupport _changes = new PropertyChangeSupport(this);

	public BarGroupData(List<BarData> bars, int groupCount, int groupIndex, String name, boolean showLabel, NumberFormat valueFormatter)
	{
		// Copies the list, so later changes to the caller's list do not move the bars.
		_bars = new ArrayList<BarData>(bars);
		_groupCount = groupCount;
		_groupIndex = groupIndex;
		_name = name;
		_showLabel = showLabel;
		_valueFormatter = valueFormatter;
	}

	public List<BarData> getBars()
	{
		return _bars;
	}

	/** The number of groups of the plot (the same for all of them). */
	public int getGroupCount()
	{
		return _groupCount;
	}

	public int getGroupIndex()
	{
		return _groupIndex;
	}

	public boolean showLabel()
	{
		return _showLabel;
	}

	public NumberFormat getValueFormatter()
	{
		return _valueFormatter;
	}

	@Override
	public String getName()
	{
		return _name;
	}

	/** Each bar's rectangle: from its stream order to the next, from zero to its value. */
	@Override
	public double[] getXValues(int curve)
	{
		// Each bar takes four points: stream order 3 gives x values 3, 3, 4, 4, and with value 7.5
		// the y values are 0, 7.5, 7.5, 0, which trace the left side, top and right side of its
		// outline.
		double[] x = new double[_bars.size() * 4];
		for (int i = 0; i < _bars.size(); i++) {
			int o = _bars.get(i).getStreamOrder();
			x[4 * i] = o;
			x[4 * i + 1] = o;
			x[4 * i + 2] = o + 1;
			x[4 * i + 3] = o + 1;
		}
		return x;
	}

	@Override
	public double[] getYValues(int curve)
	{
		double[] y = new double[_bars.size() * 4];
		for (int i = 0; i < _bars.size(); i++) {
			Double v = _bars.get(i).getValue();
			// A null value draws as a flat bar at zero; the first and last y of each bar stay at
			// the array's default of 0.
			y[4 * i + 1] = v == null ? 0 : v;
			y[4 * i + 2] = y[4 * i + 1];
		}
		return y;
	}

	/** Bars stand over named categories (their locations). */
	@Override
	public Axis createXAxis()
	{
		// Makes G2dPanel switch its x axis to categories when this is the first data object.
		return new CategoryAxis();
	}

	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
		_changes.addPropertyChangeListener(listener);
	}

	/** Tells the listeners that the user changed how the group is drawn ("lineProperties"). */
	public void setLineProperties(G2dLineProperties oldProperties, G2dLineProperties newProperties)
	{
		// PropertyChangeSupport sends no event when both values are equal and not null.
		_changes.firePropertyChange("lineProperties", oldProperties, newProperties);
	}
}
