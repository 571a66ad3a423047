/*
 * Turns left-button presses and drags on a G2dPanel into picked points. The mouse position is
 * converted to world coordinates with the scale of the panel's first viewport, and firePointOver
 * is called on each IsoclineG2dObject among the panel's data. To receive drags, it must be added
 * as a mouse motion listener as well as a mouse listener.
 */
package com.ixnebex.paint.isoclineg2dplot;

import hec.geometry.Scale;
import hec.gfx2d.G2dPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Picks points on a plot: pressing or dragging the left button tells the isocline objects of the
 * plot the point under the mouse (world coordinates).
 */
public class PointerMouseAdapter extends MouseAdapter
{
	private final G2dPanel _panel;

	public PointerMouseAdapter(G2dPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		pick(e);
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		pick(e);
	}

	private void pick(MouseEvent e)
	{
		// Right and middle button events are ignored, including drags made with them.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		// Only the first viewport's scale is used. On a panel with several viewports, a pick is
		// converted as if it were in the first.
		Scale scale = _panel.getViewports()[0].getScale();
		double x = scale.x2e(e.getX()), y = scale.y2n(e.getY());
		// Data items that are not isocline objects are skipped. Each isocline object gets the same
		// world point, which it then clamps to its own bounds.
		for (Object o : _panel.getData()) {
			if (o instanceof IsoclineG2dObject) {
				((IsoclineG2dObject) o).firePointOver(x, y);
			}
		}
	}
}
