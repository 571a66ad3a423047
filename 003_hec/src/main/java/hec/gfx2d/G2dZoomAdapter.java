/*
 * Tracks one left-button drag. A press records the start, each drag sends the panel a normalised
 * rubber-band rectangle, and the release clears the band and either zooms to the world rectangle
 * under it or resets the zoom. Pixels are converted to world coordinates with the viewport Scale
 * from the panel's last paint, so the band is read against what is on screen.
 */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Zooms a plot: a rectangle dragged with the left button is shown whole; a click shows all the data again. */
public class G2dZoomAdapter extends MouseAdapter
{
	private final G2dPanel _panel;
	private Point _start;

	public G2dZoomAdapter(G2dPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Other buttons clear the start, so they neither draw a band nor zoom on release.
		_start = SwingUtilities.isLeftMouseButton(e) ? e.getPoint() : null;
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if (_start != null) {
			_panel.setRubberBand(rectangle(e.getPoint()));
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if (_start == null) {
			return;
		}
		Rectangle r = rectangle(e.getPoint());
		_start = null;
		_panel.setRubberBand(null);
		// A band under 4 pixels on either side counts as a click and shows all the data again.
		if (r.width < 4 || r.height < 4) {
			_panel.setZoom(null);
			return;
		}
		Scale scale = _panel.getViewports()[0].getScale();
		// Pixel y grows downward, and a reversed axis flips the result, so max and min put the two
		// edges back in north and south order either way.
		double n = scale.y2n(r.y), s = scale.y2n(r.y + r.height);
		_panel.setZoom(new WorldRect(scale.x2e(r.x), Math.max(n, s), scale.x2e(r.x + r.width), Math.min(n, s)));
	}

	private Rectangle rectangle(Point end)
	{
		// Normalises any drag direction to a rectangle of positive size that starts at the smaller
		// corner.
		return new Rectangle(Math.min(_start.x, end.x), Math.min(_start.y, end.y), Math.abs(end.x - _start.x), Math.abs(end.y - _start.y));
	}
}
