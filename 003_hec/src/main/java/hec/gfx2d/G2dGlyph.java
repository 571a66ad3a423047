/*
 * The base class for drawing one G2dObject in a Viewport with a Scale. Each glyph owns a G2dLine
 * that the user edits through a popup and a properties dialog. setLineProperties puts the same
 * G2dLineProperties instance into both the glyph's properties and that line, so edits made through
 * the line show in what the glyph draws. Subclasses supply draw and may replace createG2dLine, hit
 * testing and popups.
 */
package hec.gfx2d;

import hec.geometry.Scale;
import hec.geometry.WorldRect;

import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws a data object in a viewport with its scale (G2dGlyphFactory makes the glyph of each kind
 * of data object); its line is what the user edits through the popup.
 */
public abstract class G2dGlyph
{
	protected final Viewport _viewport;
	protected final G2dObject _object;
	protected final Scale _scale;
	protected final G2dLine _line;
	/**
	 * Starts empty apart from whatever G2dObjectProperties sets up. setLineProperties fills it.
	 */
	private final G2dObjectProperties _properties = new G2dObjectProperties();

	public G2dGlyph(Viewport viewport, G2dObject object, Scale scale)
	{
		_viewport = viewport;
		_object = object;
		_scale = scale;
		// createG2dLine runs from this constructor, before a subclass's own fields are assigned.
		// An override can rely only on the three fields set above.
		_line = createG2dLine();
		_line.setGlyph(this);
		_line.setScale(scale);
		// The line's name is copied once here, so later changes to the object's name do not reach
		// the popup or dialog title.
		_line.setName(object.getName());
	}

	/** The line the user edits (a subclass adds to what editing does). */
	protected G2dLine createG2dLine()
	{
		return new G2dLine();
	}

	/** The listeners told when the properties dialog applies its edits. */
	protected List getOKListeners()
	{
		// The default returns a new empty list on each call.
		return new ArrayList();
	}

	public abstract void draw(Graphics g);

	/** Whether the point (pixels) is on the drawn data. */
	public boolean dataAtPoint(Point p)
	{
		// The defaults report no data under the point and show no popup, so a glyph that does not
		// override them cannot be picked.
		return false;
	}

	/** Shows the popup of the data at the point, if any; whether it did. */
	public boolean objectPopupMenu(Point p, int area)
	{
		return false;
	}

	/** The drawing properties; the plot sets them (one line property a curve). */
	public G2dObjectProperties getProperties()
	{
		return _properties;
	}

	/** Sets the properties of the glyph's first curve (and of its line). */
	public void setLineProperties(G2dLineProperties properties)
	{
		// Replaces any curve properties with this single one. The instance is stored, not copied.
		_properties.lineProperties.clear();
		_properties.lineProperties.add(properties);
		_line.setProperties(properties);
	}

	public String getName()
	{
		// Reads the data object's name on each call, unlike the line's copy.
		return _object.getName();
	}

	/** The extent of the data object's points. */
	public WorldRect getBounds()
	{
		return _object.getBounds();
	}
}
