/*
 * One named entry in the polygon settings' attribute list, with a fixed name and a changeable draw
 * flag. setDraw fires an event on the owner's workspace and marks the owner modified.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.prefs.IDrawPolygonZAttribs;

public class PolygonZAttribute implements IDrawPolygonZAttribs {

	private final String attributeName;
	private boolean draw;
	final PolygonAvgZValuesDisplaySettings settings;

	public PolygonZAttribute(PolygonAvgZValuesDisplaySettings settings, IDrawPolygonZAttribs prototype) {
		this(settings, prototype.getAttributeName(), prototype.isDraw());
	}

	public PolygonZAttribute(PolygonAvgZValuesDisplaySettings settings, String attributeName, boolean draw) {
		this.settings = settings;
		this.attributeName = attributeName;
		this.draw = draw;
	}

	@Override
	public String getAttributeName() {
		return attributeName;
	}

	@Override
	public boolean isDraw() {
		return draw;
	}

	public void setDraw(boolean draw) {
		if (this.draw != draw) {
			this.draw = draw;
			// This event name differs from the one the settings setters fire.
			settings.workspace.getChangeSupport().firePropertyChange("DrawSimplifiedPolygonsChanged", null,
					null);
			settings.modified = true;
		}
	}
}
