/*
 * Forwards mouse presses and drags on a ColorPanel to its pick method. Moves, releases and clicks
 * are ignored.
 */
package hec.chart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Picks the colour under the mouse of a colour wheel when pressed or dragged. */
class ColorPanelPick extends MouseAdapter
{
	private final ColorPanel _panel;

	ColorPanelPick(ColorPanel panel)
	{
		_panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		_panel.pick(e);
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		_panel.pick(e);
	}
}
