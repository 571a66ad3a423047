/*
 * A frame titled "Color Wheel" that builds and shows a ColorPanel only when init is called.
 * getColorPanel returns null until then.
 */
package hec.chart;

import javax.swing.JFrame;

/** A window with a colour wheel to pick a colour from. */
public class ColorWheel extends JFrame
{
	private ColorPanel _colorPanel;

	public ColorWheel()
	{
		super("Color Wheel");
	}

	/** Builds and shows the wheel. */
	public void init()
	{
		_colorPanel = new ColorPanel();
		// pack sizes the frame from the panel's 200 by 200 preferred size.
		getContentPane().add(_colorPanel);
		pack();
		setVisible(true);
	}

	public ColorPanel getColorPanel()
	{
		return _colorPanel;
	}
}
