/*
 * Keeps a plot area's axes in a map seeded with plain x1 and y1 axes and owns the single Scale
 * that the glyphs and the panel share. setAxis replaces an axis by name, and getScale always
 * returns the same instance.
 */
package hec.gfx2d;

import hec.geometry.Axis;
import hec.geometry.Scale;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

/** A plot area of a plot: its axes by name ("x1", "y1") and the scale its glyphs draw with. */
public class Viewport
{
	private final Component _component;
	private final Map<String, Axis> _axes = new HashMap<String, Axis>();
	private final Scale _scale = new Scale();

	public Viewport(Component component)
	{
		_component = component;
		_axes.put("x1", new Axis());
		_axes.put("y1", new Axis());
	}

	/** The axis of the name, null if there is none. */
	public Axis getAxis(String name)
	{
		return _axes.get(name);
	}

	public void setAxis(String name, Axis axis)
	{
		// Replacing x1 here is how G2dPanel switches to a category axis.
		_axes.put(name, axis);
	}

	public Scale getScale()
	{
		return _scale;
	}

	/** The component the viewport is drawn in. */
	public Component getComponent()
	{
		return _component;
	}
}
