/*
 * Holds one threshold line's settings. The defaults are visible, label "%v", type "Value", no
 * value and red. The copy constructor copies each field and shares the same String and Color
 * objects, both of which are immutable.
 */
package hec.gfx2d.swing.charts.thresholds;

import java.awt.Color;

/**
 * A threshold line of a chart: its value, the label drawn with it (the value put in where the
 * format holds "%v"), its type (a value line or a flood stage, ...), its colour, and whether it is
 * shown.
 */
public class Threshold
{
	private boolean _visible = true;
	/**
	 * With this default the label is just the value, e.g. "12.5".
	 */
	private String _labelFormat = "%v";
	private String _type = "Value";
	private Double _value;
	private Color _lineProperties = Color.RED;

	public Threshold()
	{
	}

	public Threshold(Threshold other)
	{
		_visible = other._visible;
		_labelFormat = other._labelFormat;
		_type = other._type;
		_value = other._value;
		_lineProperties = other._lineProperties;
	}

	public boolean isVisible()
	{
		return _visible;
	}

	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	public String getLabelFormat()
	{
		return _labelFormat;
	}

	public void setLabelFormat(String labelFormat)
	{
		_labelFormat = labelFormat;
	}

	/** The label with the value in place of "%v". */
	public String getLabel()
	{
		// Every "%v" is replaced, e.g. "Flood %v ft" with a value of 12.5 gives "Flood 12.5 ft".
		// With no value it gives "Flood  ft", with two spaces.
		return _labelFormat.replace("%v", _value == null ? "" : _value.toString());
	}

	public String getType()
	{
		return _type;
	}

	public void setType(String type)
	{
		_type = type;
	}

	public Double getValue()
	{
		return _value;
	}

	public void setValue(Double value)
	{
		_value = value;
	}

	/** The colour the line is drawn in. */
	public Color getLineProperties()
	{
		return _lineProperties;
	}

	public void setLineProperties(Color color)
	{
		_lineProperties = color;
	}
}
