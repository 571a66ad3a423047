/*
 * Fills a one-column panel with one line per colour of a ValueDisplayProperties, each line an icon
 * and a label. The record's range, from minimum to maximum, is split into equal bands, one per
 * colour. setDataRecord only stores the record, so paintScale must be called afterwards to rebuild
 * the lines.
 */
package rma.util.contour;

import com.ixnebex.animation.map.ValueDisplayProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.ColorIcon;

/**
 * The colour scale of a layer coloured by value: one line a band of its values, the highest band
 * at the top, each with its colour and its range ("10 - 20"). paintScale shows the scale of the
 * data record set last.
 */
public class ColorContourJPanel extends JPanel
{
	/**
	 * A GridLayout with 0 rows takes any number of lines in a single column.
	 */
	private final JPanel _panelValues = new JPanel(new GridLayout(0, 1));
	private ValueDisplayProperties _record;

	public ColorContourJPanel()
	{
		super(new BorderLayout());
		add(_panelValues, BorderLayout.NORTH);
	}

	/** @return the panel of the bands' values */
	public JPanel getPanelValues()
	{
		return _panelValues;
	}

	public void setDataRecord(ValueDisplayProperties record)
	{
		_record = record;
	}

	/** Shows the bands of the data record: its values from minimum to maximum in equal bands, one colour each. */
	public void paintScale()
	{
		// The old lines are removed first, so repeated calls don't stack them; with no record the
		// panel is left empty.
		_panelValues.removeAll();
		if (_record != null)
		{
			Color[] colors = _record.getColors();
			double min = _record.getMinValue();
			// With min 0, max 30 and three colours, each band is 10 wide; Math.max keeps an empty
			// colour array from dividing by zero.
			double width = (_record.getMaxValue() - min) / Math.max(1, colors.length);
			DecimalFormat f = new DecimalFormat("0.###");
			// Counting down puts the last colour's band, 20 - 30 in the example above, at the top.
			for (int i = colors.length - 1; i >= 0; i--)
			{
				ColorIcon icon = new ColorIcon();
				icon.setColor(colors[i]);
				_panelValues.add(new JLabel(f.format(min + i * width) + " - " + f.format(min + (i + 1) * width), icon, JLabel.LEADING));
			}
		}
		// revalidate and repaint are needed because the components changed after layout.
		_panelValues.revalidate();
		_panelValues.repaint();
	}
}
