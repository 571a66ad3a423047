/*
 * Paints every added icon at the same origin in the order added. It reports the largest width and
 * height among them, or 0 by 0 when it holds no icons.
 */
package com.ixnebex.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/** Icons drawn over each other, the first at the bottom (a project icon with a lock on it). */
public class CompositeIcon implements Icon
{
	private final List<Icon> _icons = new ArrayList<Icon>();

	public void addIcon(Icon icon)
	{
		// Null icons and icons already present are skipped, so each icon is painted at most once.
		if (icon != null && !_icons.contains(icon))
		{
			_icons.add(icon);
		}
	}

	public void removeIcon(Icon icon)
	{
		_icons.remove(icon);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		for (Icon i : _icons)
		{
			i.paintIcon(c, g, x, y);
		}
	}

	@Override
	public int getIconWidth()
	{
		int w = 0;
		for (Icon i : _icons)
		{
			// Widths 16 and 8 give 16; a smaller icon sits at the top left and is not centered.
			w = Math.max(w, i.getIconWidth());
		}
		return w;
	}

	@Override
	public int getIconHeight()
	{
		int h = 0;
		for (Icon i : _icons)
		{
			h = Math.max(h, i.getIconHeight());
		}
		return h;
	}
}
