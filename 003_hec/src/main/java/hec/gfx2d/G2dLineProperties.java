/*
 * A mutable record of how a curve or bar is drawn: whether the line shows, its width, dash
 * pattern, colour and end cap, the fill colour and pattern, and the label font and colour. Editors
 * such as G2dLineMarkerPropertiesPanel read and write it through the setters and the two public
 * fields. clone gives an independent copy, duplicating the one mutable array and sharing the
 * colours and font.
 */
package hec.gfx2d;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;

/** How a curve or bar is drawn: whether, its line (colour, width, dash pattern, end style), fill and label. */
public class G2dLineProperties implements Cloneable
{
	/**
	 * Public and written directly by the properties panel, without a setter.
	 */
	public boolean _drawLine = true;
	/**
	 * Uses the BasicStroke cap constants, square by default.
	 */
	public int _endStyle = BasicStroke.CAP_SQUARE;
	private float _lineWidth = 1f;
	/**
	 * Null means solid. The getter returns this array itself, so changing the returned array
	 * changes these properties.
	 */
	private float[] _linePattern;
	private Color _lineColor = Color.BLACK;
	private Color _fillColor = Color.GRAY;
	private int _fillPattern;
	private Font _labelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);
	private Color _labelColor = Color.BLACK;

	public G2dLineProperties()
	{
	}

	/** Filled in the colour, outlined in a darker shade of it. */
	public G2dLineProperties(Color color)
	{
		_fillColor = color;
		// For example, Color(200,100,0) fills with that colour and outlines with its darker()
		// shade, (140,70,0).
		_lineColor = color.darker();
	}

	public float getLineWidth()
	{
		return _lineWidth;
	}

	public void setLineWidth(float lineWidth)
	{
		_lineWidth = lineWidth;
	}

	/** The dash pattern, null for a solid line. */
	public float[] getLinePattern()
	{
		return _linePattern;
	}

	public void setLinePattern(float[] linePattern)
	{
		_linePattern = linePattern;
	}

	public Color getLineColor()
	{
		return _lineColor;
	}

	public void setLineColor(Color lineColor)
	{
		_lineColor = lineColor;
	}

	public Color getFillColor()
	{
		return _fillColor;
	}

	public void setFillColor(Color fillColor)
	{
		_fillColor = fillColor;
	}

	/** The fill pattern (rma.util.FillPatternFactory), 0 for a solid fill. */
	public int getFillPattern()
	{
		return _fillPattern;
	}

	public void setFillPattern(int fillPattern)
	{
		_fillPattern = fillPattern;
	}

	public Font getLabelFont()
	{
		return _labelFont;
	}

	public Color getLabelColor()
	{
		return _labelColor;
	}

	public void setLabelColor(Color labelColor)
	{
		_labelColor = labelColor;
	}

	@Override
	public G2dLineProperties clone()
	{
		try {
			G2dLineProperties p = (G2dLineProperties) super.clone();
			// Only the dash array is mutable here, so it alone is copied. Without the copy, an
			// edit to one pattern would show in the other.
			p._linePattern = _linePattern == null ? null : _linePattern.clone();
			return p;
		}
		catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable. The exception is wrapped so
			// callers need not declare it.
			throw new IllegalStateException(e);
		}
	}
}
