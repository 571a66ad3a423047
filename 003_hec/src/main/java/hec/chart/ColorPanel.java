/*
 * A Swing panel that paints a fixed 200-pixel HSB colour wheel and keeps the last colour clicked
 * or dragged over. The wheel image is computed pixel by pixel once, in the constructor, from
 * colorAt. The same function maps mouse positions back to colours through a ColorPanelPick
 * listener, so what is drawn and what is picked always agree.
 */
package hec.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A colour wheel: the hue goes round, the saturation grows from the centre out. Pressing or
 * dragging on it picks the colour under the mouse.
 */
public class ColorPanel extends JPanel
{
	private static final int SIZE = 200;
	/**
	 * The image type is ARGB, so pixels outside the circle keep their initial zero alpha and the
	 * corners show the panel's background.
	 */
	private final BufferedImage _wheel = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
	/**
	 * The colour returned until the user picks one.
	 */
	private Color _selected = Color.BLUE;

	public ColorPanel()
	{
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				Color c = colorAt(x, y);
				if (c != null) {
					_wheel.setRGB(x, y, c.getRGB());
				}
			}
		}
		setPreferredSize(new Dimension(SIZE, SIZE));
		// A single adapter is registered as both mouse listener and motion listener, because
		// presses and drags arrive through different listener interfaces.
		MouseAdapter pick = new ColorPanelPick(this);
		addMouseListener(pick);
		addMouseMotionListener(pick);
	}

	/** The colour at the point of the wheel, null outside it. */
	static Color colorAt(int x, int y)
	{
		// dy is flipped so that y grows upward, and r is the distance from the centre divided by
		// the radius of 100. For example, (150,100) gives dx 50, dy 0 and r 0.5: hue 0 at half
		// saturation.
		double dx = x - SIZE / 2., dy = SIZE / 2. - y, r = Math.hypot(dx, dy) / (SIZE / 2.);
		if (r > 1.) {
			return null;
		}
		// atan2 spans -π to π. Dividing by 2π, adding 1 and taking mod 1 maps it into [0,1). For
		// example, (100,150) gives an angle of -π/2 and a hue of 0.75, and (100,50) gives a hue of
		// 0.25.
		float hue = (float) ((Math.atan2(dy, dx) / (2 * Math.PI) + 1.) % 1.);
		return Color.getHSBColor(hue, (float) r, 1f);
	}

	void pick(MouseEvent e)
	{
		Color c = colorAt(e.getX(), e.getY());
		// A press or drag in the corners outside the wheel keeps the previous colour.
		if (c != null) {
			_selected = c;
		}
	}

	public Color getSelectedColor()
	{
		return _selected;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Drawn at the origin and never scaled, so a panel larger than 200 pixels leaves the rest
		// empty.
		g.drawImage(_wheel, 0, 0, null);
	}
}
