/*
 * Paints a translucent white veil and a ring of twelve dots whose brightest dot moves around the
 * ring. A Swing timer advances the step every 100 ms and repaints, running only between
 * setActive(true) and setActive(false).
 */
package hec.util;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;

import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * A glass pane shown over a window while a long task runs: it dims the window, takes its mouse
 * events, and, while active, turns a ring of dots; the components added to it (a Cancel button, a
 * message) stay usable.
 */
public class AnimatedWaitGlassPane extends JPanel
{
	private Color _color = Color.BLACK;
	private int _step = 0;
	private final Timer _timer = new Timer(100, e -> {
		_step = (_step + 1) % 12;
		repaint();
	});

	public AnimatedWaitGlassPane()
	{
		setOpaque(false);
		// An empty mouse listener makes the pane take the mouse clicks, so they do not reach the
		// components under it.
		addMouseListener(new MouseAdapter() {});
	}

	/** The colour of the dots. */
	public void setColor(Color color)
	{
		_color = color;
	}

	/** Starts or stops the turning of the dots. */
	public void setActive(boolean active)
	{
		if (active) {
			_timer.start();
		}
		else {
			_timer.stop();
		}
	}

	@Override
	protected void paintComponent(Graphics g0)
	{
		Graphics2D g = (Graphics2D) g0.create();
		g.setColor(new Color(255, 255, 255, 160));
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The ring has a radius of 30 and its centre sits 40 px above the middle of the pane.
		int cx = getWidth() / 2, cy = getHeight() / 2 - 40, r = 30;
		for (int i = 0; i < 12; i++) {
			double a = Math.PI * 2 * i / 12;
			// Alpha runs from 40 to 255 according to how far a dot trails the step. At step 0, dot
			// 0 gets 40 and dot 11 gets 255; at step 1, dot 0 gets 255, so the brightest dot moves
			// forward each tick.
			int alpha = 40 + 215 * ((i - _step + 12) % 12) / 11;
			g.setColor(new Color(_color.getRed(), _color.getGreen(), _color.getBlue(), alpha));
			g.fillOval(cx + (int) (r * Math.cos(a)) - 4, cy + (int) (r * Math.sin(a)) - 4, 8, 8);
		}
		g.dispose();
	}
}
