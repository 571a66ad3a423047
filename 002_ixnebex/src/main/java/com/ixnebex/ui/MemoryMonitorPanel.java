/*
 * Draws a live heap graph: a Swing Timer in Surface calls sample once a second, which appends the
 * used share of the maximum heap to a bounded deque and repaints. paintComponent then prints the
 * current used and free kilobytes and plots the deque as a line. Nothing samples until start is
 * called on surf, and stop halts the timer; the timer's actions run on the event thread, as
 * painting does.
 */
package com.ixnebex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Shows the memory of the Java heap: the used and free amounts, and the used share over the last
 * samples (one a second while sampling runs).
 */
public class MemoryMonitorPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/** the graph; start and stop its sampling */
	final Surface surf = new Surface();

	public MemoryMonitorPanel()
	{
		super(new BorderLayout());
		add(surf, BorderLayout.CENTER);
	}

	/** The graph of the heap's use. */
	static final class Surface extends JComponent
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Cap on the history: at one sample a second the graph covers the last 100 seconds.
		 */
		private static final int SAMPLES = 100;
		private final Deque<Double> _used = new ArrayDeque<Double>();
		private final Timer _timer = new Timer(1000, e -> sample());

		Surface()
		{
			setPreferredSize(new Dimension(200, 150));
			setOpaque(true);
			setBackground(Color.black);
		}

		void start()
		{
			sample();
			_timer.start();
		}

		void stop()
		{
			_timer.stop();
		}

		private void sample()
		{
			Runtime rt = Runtime.getRuntime();
			// Stored as a fraction of maxMemory, so the value runs from 0 toward 1 whatever the
			// heap's size; 256 MB used of a 1024 MB maximum stores 0.25.
			_used.addLast((rt.totalMemory() - rt.freeMemory()) / (double) rt.maxMemory());
			// Drops the oldest entry when the 101st arrives, keeping the deque at SAMPLES entries.
			if (_used.size() > SAMPLES)
			{
				_used.removeFirst();
			}
			repaint();
		}

		@Override
		protected void paintComponent(Graphics g)
		{
			int w = getWidth();
			int h = getHeight();
			g.setColor(getBackground());
			g.fillRect(0, 0, w, h);
			Runtime rt = Runtime.getRuntime();
			// The labels read the runtime afresh at paint time and use totalMemory rather than
			// maxMemory, so they can differ from the last plotted point.
			long free = rt.freeMemory() / 1024;
			long used = rt.totalMemory() / 1024 - free;
			g.setColor(Color.green);
			g.drawString(used + "K used", 4, 14);
			g.drawString(free + "K free", 4, h - 4);
			int x = 0;
			int lastY = -1;
			for (double u : _used)
			{
				// A 20-pixel margin top and bottom keeps the line off the labels; with h = 150, a
				// share of 0.25 gives 150 - 20 - (int)(0.25 * 110) = 103.
				int y = h - 20 - (int) (u * (h - 40));
				if (lastY >= 0)
				{
					// The first sample has no previous point, so it only sets lastY.
					g.drawLine(x - w / SAMPLES, lastY, x, y);
				}
				lastY = y;
				// With the preferred width of 200 each step is 2 pixels, so 100 samples span the
				// panel.
				x += Math.max(1, w / SAMPLES);
			}
		}
	}
}
