/*
 * Keeps the display options for polygon average-Z drawing in a preferences child node, and keeps
 * an ordered list of per-attribute draw flags. One constructor reads the node through
 * loadSettings. The other copies another settings object and sets modified, so the next save
 * writes the copy. Each setter, on a real change, fires "DrawPolygonavgZValuesAttribsChanged" on
 * the workspace's change support and sets modified. save writes only when modified is set or a
 * forced save is requested. The sync methods make the attribute list match a set of names, and the
 * "Polygons of unknown type" entry is kept in every case.
 */
package hec.metvue.gui.prefs.workspace;

import hec.metvue.util.interfaces.attribute.IAttributeDefinition;
import hec.metvue.util.interfaces.attribute.IAttributeManager;
import hec.metvue.util.interfaces.prefs.IDrawPolygonZAttribs;
import hec.metvue.util.interfaces.prefs.ILayerControlSettings.PrimaryPolygonDrawOrder;
import hec.metvue.util.interfaces.prefs.IPolygonAvgZValuesDisplaySettings;
import hec.metvue.util.interfaces.shp.IVectorDataReader.SHAPETYPE;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

public class PolygonAvgZValuesDisplaySettings implements IPolygonAvgZValuesDisplaySettings {

	/**
	 * Child node created under the Preferences passed to either constructor; every key read or
	 * written here lives in this node.
	 */
	public static final String POLYGONAVGZVALUESDISPLAYSETTINGSNODE = "polygonavgzvaluesdisplaysettings";
	private final Preferences settingsNode;
	/**
	 * These initial values are also the load defaults, because each getBoolean in loadSettings
	 * passes the current field value as its fallback.
	 */
	private boolean ignorePaletteTransparency = false, ignorePaletteFillPatterns = true,
			useSolidBackgroundUnderText = false, drawPolygonName = true, drawPolygonAvgZValueTotalArea = true,
			drawPolygonAvgZValueIntersectedArea = false, drawPolygonVolumeEquivalent = true,
			useLineTypesForPolygons = false;
	/**
	 * Stays null until a stored "fontname" is loaded or setFont is called; save writes the font
	 * keys only when it is non-null.
	 */
	private Font font;
	private Color fontColor = Color.white;
	private boolean useSpecifiedFontColor = false;
	private boolean drawSimplifiedPolygons = false;
	private PrimaryPolygonDrawOrder primaryPolygonDrawOrder = PrimaryPolygonDrawOrder.ByOrderEncountered;
	/**
	 * Order matters: save stores each entry under its list index as the child name, and
	 * loadSettings sorts children by that number to restore the same order.
	 */
	private ArrayList<IDrawPolygonZAttribs> drawPolygonZAttribs = new ArrayList<>();
	/**
	 * Package-visible together with modified so PolygonZAttribute.setDraw can fire events and mark
	 * this object dirty.
	 */
	final LayerControlSettings workspace;
	boolean modified = false;

	public PolygonAvgZValuesDisplaySettings(LayerControlSettings workspace, Preferences prefs) {
		this.workspace = workspace;
		settingsNode = prefs.node(POLYGONAVGZVALUESDISPLAYSETTINGSNODE);
		loadSettings();
	}

	/**
	 * Reads nothing from the node. The font is rebuilt from its attribute map when present, and
	 * every attribute entry is recreated with this object as owner, so later setDraw calls mark
	 * this copy modified rather than the prototype.
	 */
	public PolygonAvgZValuesDisplaySettings(LayerControlSettings workspace, Preferences prefs,
			IPolygonAvgZValuesDisplaySettings prototype) {
		this.workspace = workspace;
		settingsNode = prefs.node(POLYGONAVGZVALUESDISPLAYSETTINGSNODE);
		this.ignorePaletteTransparency = prototype.isIgnorePaletteTransparency();
		this.ignorePaletteFillPatterns = prototype.isIgnorePaletteFillPatterns();
		this.drawPolygonName = prototype.isDrawPolygonName();
		this.drawPolygonAvgZValueTotalArea = prototype.isDrawPolygonAvgZValueTotalArea();
		this.drawPolygonAvgZValueIntersectedArea = prototype.isDrawPolygonAvgZValueIntersectedArea();
		this.drawPolygonVolumeEquivalent = prototype.isDrawPolygonVolumeEquivalent();
		this.useLineTypesForPolygons = prototype.isUseLineTypesForPolygons();
		this.font = (prototype.getFont() == null) ? null : new Font(prototype.getFont().getAttributes());
		this.fontColor = prototype.getFontColor();
		this.useSpecifiedFontColor = prototype.isUseSpecifiedFontColor();
		this.useSolidBackgroundUnderText = prototype.isUseSolidBackgroundUnderText();
		this.primaryPolygonDrawOrder = prototype.getPrimaryPolygonDrawOrder();
		this.drawSimplifiedPolygons = prototype.isDrawSimplifiedPolygons();
		for (IDrawPolygonZAttribs dpz : prototype.getDrawPolygonZAttribs()) {
			PolygonZAttribute attrib = new PolygonZAttribute(this, dpz);
			drawPolygonZAttribs.add(attrib);
		}
		// Without this the first save would skip writing, and the node would keep whatever values
		// it held before the copy.
		modified = true;
	}

	/**
	 * Final because the constructor calls it, so no subclass override can run on a half-built
	 * object.
	 */
	final void loadSettings() {
		ignorePaletteTransparency = settingsNode.getBoolean("ignorepalettetransparency",
				ignorePaletteTransparency);
		ignorePaletteFillPatterns = settingsNode.getBoolean("ignorepalettefillpatterns",
				ignorePaletteFillPatterns);
		drawPolygonName = settingsNode.getBoolean("drawpolygonnamenode", drawPolygonName);
		drawPolygonAvgZValueTotalArea = settingsNode.getBoolean("drawpolygonavgzvaluenode",
				drawPolygonAvgZValueTotalArea);
		drawPolygonAvgZValueIntersectedArea = settingsNode.getBoolean("drawpolygonavgzvalueintersectedareanode",
				drawPolygonAvgZValueIntersectedArea);
		drawPolygonVolumeEquivalent = settingsNode.getBoolean("drawpolygonvolumeequivalentnode",
				drawPolygonVolumeEquivalent);
		useLineTypesForPolygons = settingsNode.getBoolean("uselinetypesaspolygonsnode", useLineTypesForPolygons);
		drawSimplifiedPolygons = settingsNode.getBoolean("drawSimplifiedPolygons", drawSimplifiedPolygons);
		// Style and size are used only when a name is stored, falling back to PLAIN and 8; with no
		// name the font stays as it was.
		String fontname = settingsNode.get("fontname", null); // So we know if the preference is missing.
		int fontstyle = settingsNode.getInt("fontstyle", java.awt.Font.PLAIN);
		int fontsize = settingsNode.getInt("fontsize", 8);
		if (fontname != null) {
			font = new Font(fontname, fontstyle, fontsize);
		}
		try {
			// The stored value is the int from getRGB; if reading or building fails, the current
			// colour is kept and the error is logged at FINEST.
			fontColor = new Color(settingsNode.getInt("fontcolor", fontColor.getRGB()));
		} catch (Exception eIgnore) {
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, eIgnore.getMessage(), eIgnore);
		}
		useSpecifiedFontColor = settingsNode.getBoolean("usespecifiedfontcolor", useSpecifiedFontColor);
		useSolidBackgroundUnderText = settingsNode.getBoolean("usesolidbackgroundundertext",
				useSolidBackgroundUnderText);
		try {
			// valueOf throws for a stored text that is no constant name, and the catch then keeps
			// the current order, ByOrderEncountered by default.
			primaryPolygonDrawOrder = PrimaryPolygonDrawOrder.valueOf(
					settingsNode.get("primarypolygondraworder", primaryPolygonDrawOrder.toString()));
		} catch (Exception eIgnore) {
			Logger.getLogger(this.getClass().getName()).log(Level.FINEST, eIgnore.getMessage(), eIgnore);
		}

		Preferences polygonZAttribNodeCollection;
		// Integer keys give numeric order: children "0", "10", "2" come back as 0, 2, 10, whereas
		// string order would put 10 before 2.
		TreeMap<Integer, Preferences> sort = new TreeMap<>();

		polygonZAttribNodeCollection = settingsNode.node("polygontypedrawcontrol");

		// A child name that is not an integer throws NumberFormatException, which ends the whole
		// loop, so that child and any not yet visited are left out while earlier ones stay in the
		// map.
		try {
			String[] childrennames = polygonZAttribNodeCollection.childrenNames();
			for (String childname : childrennames) {
				Preferences polygonZAttribNode = polygonZAttribNodeCollection.node(childname);
				Integer.parseInt(polygonZAttribNode.name());
				sort.put(Integer.parseInt(polygonZAttribNode.name()), polygonZAttribNode);
			}
		} catch (Exception ex) {
		}

		// A node missing its keys becomes the unknown-type entry with draw true; a failure on one
		// node is logged and only that node is dropped.
		for (Preferences polygonZAttribNode : sort.values()) {
			try {
				String polygonattrib = polygonZAttribNode.get("polygonattrib", "Polygons of unknown type");
				boolean draw = polygonZAttribNode.getBoolean("drawpolygontype", true);
				PolygonZAttribute attrib = new PolygonZAttribute(this, polygonattrib, draw);
				drawPolygonZAttribs.add(attrib);
			} catch (Exception ex) {
				Logger.getLogger(PolygonAvgZValuesDisplaySettings.class.getName()).log(Level.SEVERE,
						"Error loading polygon settings.", ex);
				// IGNORE -- Don't fail because of a Polygon problem -- Just
				// forget about it.
			}
		}

		// Make sure global polygon entry is listed.
		boolean found = false;
		// A stored list without the unknown-type entry, including an empty node, gets that entry
		// appended at the end with draw true.
		for (IDrawPolygonZAttribs pa : drawPolygonZAttribs) {
			if (pa.getAttributeName().equals("Polygons of unknown type")) {
				found = true;
				break;
			}
		}
		if (!found) {
			drawPolygonZAttribs.add(
					new PolygonZAttribute(this, "Polygons of unknown type", true /* draw by default */));
		}

		// Cleared so that loading, including the entry appended above, does not by itself cause
		// the next save to write.
		this.modified = false;
	}

	/**
	 * Syncs the list to unknownTypeAttribs before writing it, so the stored list is the synced
	 * one; the sync may fire a change event and set modified, which the end of this method clears
	 * again.
	 */
	void save(ArrayList<String> unknownTypeAttribs) {
		if (modified || WorkstationManager.getWorkstationManager().isForceSave()) {
			settingsNode.putBoolean("ignorepalettetransparency", ignorePaletteTransparency);
			settingsNode.putBoolean("ignorepalettefillpatterns", ignorePaletteFillPatterns);
			settingsNode.putBoolean("drawpolygonnamenode", drawPolygonName);
			settingsNode.putBoolean("drawpolygonavgzvaluenode", drawPolygonAvgZValueTotalArea);
			settingsNode.putBoolean("drawpolygonavgzvalueintersectedareanode", drawPolygonAvgZValueIntersectedArea);
			settingsNode.putBoolean("drawpolygonvolumeequivalentnode", drawPolygonVolumeEquivalent);
			settingsNode.putBoolean("uselinetypesaspolygonsnode", useLineTypesForPolygons);
			// With a null font the old font keys are left in place, so a later load still restores
			// the previously saved font.
			if (font != null) {
				settingsNode.put("fontname", font.getFontName());
				settingsNode.putInt("fontstyle", font.getStyle());
				settingsNode.putInt("fontsize", font.getSize());
			}
			settingsNode.putInt("fontcolor", fontColor.getRGB());
			settingsNode.putBoolean("usespecifiedfontcolor", useSpecifiedFontColor);
			settingsNode.putBoolean("usesolidbackgroundundertext", useSolidBackgroundUnderText);
			settingsNode.put("primarypolygondraworder", primaryPolygonDrawOrder.toString());
			settingsNode.putBoolean("drawSimplifiedPolygons", drawSimplifiedPolygons);
			Preferences polygonZAttribNodeCollection = settingsNode.node("polygontypedrawcontrol");

			syncPolygonDrawInstanceToAttributeInstances(unknownTypeAttribs);

			// Old numbered children are removed first so a shorter list does not leave stale ones:
			// shrinking from five entries to three would otherwise leave "3" and "4" to be loaded
			// next time.
			try {
				String[] childrennames = polygonZAttribNodeCollection.childrenNames();
				for (String childname : childrennames) {
					polygonZAttribNodeCollection.node(childname).removeNode();
				}
			} catch (Exception ex) {
			}
			for (int i = 0; i < drawPolygonZAttribs.size(); i++) {
				// The list index is the child name, e.g. the third entry goes under "2", which
				// loadSettings parses back for ordering.
				Preferences polygonZAttribNode = polygonZAttribNodeCollection.node(Integer.toString(i));
				polygonZAttribNode.put("polygonattrib", drawPolygonZAttribs.get(i).getAttributeName());
				polygonZAttribNode.putBoolean("drawpolygontype", drawPolygonZAttribs.get(i).isDraw());
			}
			this.modified = false;
		}
	}

	/**
	 * Collects the polygon attributes (and, if requested, the line attributes) of the
	 * application's schema and syncs drawPolygonZAttribs to them.
	 */
	public void syncPolygonDrawInstanceToAttributeInstances(IAttributeManager attributeManager, String applicationName,
			boolean includeLineType) {
		// Without a manager or application name the list is left untouched and no event fires.
		if (attributeManager == null || applicationName == null) {
			return;
		}
		ArrayList<String> attributesToAdd = new ArrayList<>();
		// Polygon-typed schema entries are always collected; line-typed ones only when
		// includeLineType is true; other types are ignored.
		Map<String, IAttributeDefinition> schema = attributeManager.getSchema(applicationName);
		for (Map.Entry<String, IAttributeDefinition> entry : schema.entrySet()) {
			if (entry.getValue().getAttributeType() == SHAPETYPE.polygon) {
				attributesToAdd.add(entry.getKey());
			} else if (includeLineType && entry.getValue().getAttributeType() == SHAPETYPE.line) {
				attributesToAdd.add(entry.getKey());
			}
		}
		syncPolygonDrawInstanceToAttributeInstances(attributesToAdd);
	}

	/**
	 * Returns whether the list changed. Example: list [A, unknown] with validAttribs [A, B]
	 * appends B to give [A, unknown, B]; with validAttribs [B] it drops A and appends B to give
	 * [unknown, B]. Either way changed is true.
	 */
	public boolean syncPolygonDrawInstanceToAttributeInstances(ArrayList<String> validAttribs) {
		boolean changed = false;

		// Null means no information and returns false without edits, whereas an empty list removes
		// every entry except the unknown-type one.
		if (validAttribs == null) {
			return changed;
		}
		// A name repeated in validAttribs is added only once, since its second occurrence finds
		// the entry the first one appended.
		for (String va : validAttribs) {
			boolean exists = false;
			for (IDrawPolygonZAttribs pa : drawPolygonZAttribs) {
				if (pa.getAttributeName().equals(va)) {
					exists = true;
				}
			}
			if (!exists) {
				changed = true;
				drawPolygonZAttribs.add(new PolygonZAttribute(this, va, true /* draw by default */));
			}
		}
		{
			// Remove any polygon attributes that no longer exist.
			int i = 0;
			// The index advances only when nothing is removed, because remove shifts later entries
			// down into position i.
			while (i < drawPolygonZAttribs.size()) {
				if (!validAttribs.contains(drawPolygonZAttribs.get(i).getAttributeName())
						&& !drawPolygonZAttribs.get(i).getAttributeName().equals("Polygons of unknown type")) {
					changed = true;
					drawPolygonZAttribs.remove(i);
				} else {
					i++;
				}
			}
		}
		{ // Make sure global polygon entry is listed.
			boolean found = false;
			for (IDrawPolygonZAttribs pa : drawPolygonZAttribs) {
				if (pa.getAttributeName().equals("Polygons of unknown type")) {
					found = true;
					break;
				}
			}
			if (!found) {
				drawPolygonZAttribs.add(
						new PolygonZAttribute(this, "Polygons of unknown type", true /* draw by default */));
				changed = true;
			}
		}
		// One event and one modified flag for the whole sync, however many entries were added or
		// removed.
		if (changed) {
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
		return changed;
	}

	@Override
	public boolean isIgnorePaletteTransparency() {
		return ignorePaletteTransparency;
	}

	/**
	 * Only an actual change fires the event; both values are passed as null, and
	 * PropertyChangeSupport still delivers an event when old and new are both null.
	 */
	public void setIgnorePaletteTransparency(boolean ignorePaletteTransparency) {
		if (this.ignorePaletteTransparency != ignorePaletteTransparency) {
			this.ignorePaletteTransparency = ignorePaletteTransparency;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isIgnorePaletteFillPatterns() {
		return ignorePaletteFillPatterns;
	}

	public void setIgnorePaletteFillPatterns(boolean ignorePaletteFillPatterns) {
		if (this.ignorePaletteFillPatterns != ignorePaletteFillPatterns) {
			this.ignorePaletteFillPatterns = ignorePaletteFillPatterns;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isDrawPolygonName() {
		return drawPolygonName;
	}

	public void setDrawPolygonName(boolean drawPolygonName) {
		if (this.drawPolygonName != drawPolygonName) {
			this.drawPolygonName = drawPolygonName;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isDrawPolygonAvgZValueTotalArea() {
		return drawPolygonAvgZValueTotalArea;
	}

	public void setDrawPolygonAvgZValueTotalArea(boolean drawPolygonAvgZValueTotalArea) {
		if (this.drawPolygonAvgZValueTotalArea != drawPolygonAvgZValueTotalArea) {
			this.drawPolygonAvgZValueTotalArea = drawPolygonAvgZValueTotalArea;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isDrawPolygonAvgZValueIntersectedArea() {
		return drawPolygonAvgZValueIntersectedArea;
	}

	public void setDrawPolygonAvgZValueIntersectedArea(boolean drawPolygonAvgZValueIntersectedArea) {
		if (this.drawPolygonAvgZValueIntersectedArea != drawPolygonAvgZValueIntersectedArea) {
			this.drawPolygonAvgZValueIntersectedArea = drawPolygonAvgZValueIntersectedArea;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isDrawPolygonVolumeEquivalent() {
		return drawPolygonVolumeEquivalent;
	}

	public void setDrawPolygonVolumeEquivalent(boolean drawPolygonVolumeEquivalent) {
		if (this.drawPolygonVolumeEquivalent != drawPolygonVolumeEquivalent) {
			this.drawPolygonVolumeEquivalent = drawPolygonVolumeEquivalent;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isUseLineTypesForPolygons() {
		return useLineTypesForPolygons;
	}

	/**
	 * Unlike the other setters, this passes "forcepropertiesnoderefresh" as the new value, so
	 * listeners can tell this change apart.
	 */
	public void setUseLineTypesForPolygons(boolean useLineTypesForPolygons) {
		if (this.useLineTypesForPolygons != useLineTypesForPolygons) {
			this.useLineTypesForPolygons = useLineTypesForPolygons;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					"forcepropertiesnoderefresh");
			this.modified = true;
		}
	}

	@Override
	public Font getFont() {
		return font;
	}

	/**
	 * Compared by reference, so setting an equal but distinct Font object still fires an event and
	 * marks the settings modified.
	 */
	public void setFont(Font font) {
		if (this.font != font) {
			this.font = font;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public Color getFontColor() {
		return fontColor;
	}

	/**
	 * Compared with equals on the current colour, which must be non-null here; passing null while
	 * a colour is set counts as a change.
	 */
	public void setFontColor(Color fontColor) {
		if (!this.fontColor.equals(fontColor)) {
			this.fontColor = fontColor;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isUseSpecifiedFontColor() {
		return useSpecifiedFontColor;
	}

	public void setUseSpecifiedFontColor(boolean useSpecifiedFontColor) {
		if (this.useSpecifiedFontColor != useSpecifiedFontColor) {
			this.useSpecifiedFontColor = useSpecifiedFontColor;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public boolean isUseSolidBackgroundUnderText() {
		return useSolidBackgroundUnderText;
	}

	public void setUseSolidBackgroundUnderText(boolean useSolidBackgroundUnderText) {
		if (this.useSolidBackgroundUnderText != useSolidBackgroundUnderText) {
			this.useSolidBackgroundUnderText = useSolidBackgroundUnderText;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	@Override
	public PrimaryPolygonDrawOrder getPrimaryPolygonDrawOrder() {
		return primaryPolygonDrawOrder;
	}

	/**
	 * Sets the draw order whose name or description matches the given text.
	 */
	public void setPrimaryPolygonDrawOrder(String po) {
		// Matches the text against each constant's toString or its description; the first match is
		// applied through the enum setter, and text matching nothing leaves the order unchanged
		// with no event.
		for (int i = 0; i < PrimaryPolygonDrawOrder.values().length; i++) {
			if (PrimaryPolygonDrawOrder.values()[i].toString().equals(po)
					|| PrimaryPolygonDrawOrder.values()[i].getDescription().equals(po)) {
				this.setPrimaryPolygonDrawOrder(PrimaryPolygonDrawOrder.values()[i]);
				break;
			}
		}
	}

	public void setPrimaryPolygonDrawOrder(PrimaryPolygonDrawOrder primaryPolygonDrawOrder) {
		if (this.primaryPolygonDrawOrder != primaryPolygonDrawOrder) {
			this.primaryPolygonDrawOrder = primaryPolygonDrawOrder;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}

	/**
	 * Returns the live list, so a caller's edits go straight into what save writes but fire no
	 * event and do not set modified.
	 */
	@Override
	public ArrayList<IDrawPolygonZAttribs> getDrawPolygonZAttribs() {
		return this.drawPolygonZAttribs;
	}

	@Override
	public boolean isDrawSimplifiedPolygons() {
		return drawSimplifiedPolygons;
	}

	public void setDrawSimplifiedPolygons(boolean drawSimplifiedPolygons) {
		if (this.drawSimplifiedPolygons != drawSimplifiedPolygons) {
			this.drawSimplifiedPolygons = drawSimplifiedPolygons;
			workspace.getChangeSupport().firePropertyChange("DrawPolygonavgZValuesAttribsChanged", null,
					null);
			this.modified = true;
		}
	}
}
