/*
 * Collects button settings in the order they are added, which is the order ViewportToolbar lays
 * them out; the first one added becomes the starting mode.
 */
package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/** The buttons of a plot's toolbar, in order. */
public class ViewportToolbarProp
{
	private final List<ToolbarButtonProp> _buttons = new ArrayList<ToolbarButtonProp>();

	public void addButtonProp(ToolbarButtonProp prop)
	{
		_buttons.add(prop);
	}

	public List<ToolbarButtonProp> getButtonProps()
	{
		// Returns the live list, so later additions show up the next time a toolbar is configured.
		return _buttons;
	}
}
