/*
 * Holds the station-set draw settings: the name font, whether names are drawn, and the met and
 * observed station colors. The constructor loads them from the inherited _props store and save
 * writes them back. Each value loaded falls back to a default when the store has none; setDefaults
 * resets the fields to those same defaults without touching the store. getProperties refills the
 * shared _properties table from the current values and returns it.
 */
package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

import rma.swing.RmaColor;

public class StudyStationSetDPData extends StudyDPData implements StationSetDrawPropData {
	Hashtable _properties = new Hashtable();

	// Station set fields
	private static final String NAME_FONT_STR = "StudyStationSetDPData.nameFont";
	private static final String DRAW_NAME_STR = "StudyStationSetDPData.drawName";
	private static final String MET_STATION_COLOR = "StudyStationSetDPData.metStationColor";
	private static final String OBS_STATION_COLOR = "StudyStationSetDPData.obsStationColor";
	
	/**
	 * Created when the class initializes, so loading happens then, and every getData caller shares
	 * this one object.
	 */
	static StudyStationSetDPData _stationSetData = new StudyStationSetDPData();
	
	public Font nameFont;
	public boolean drawName;
	private Color metStationColor;
	private Color obsStationColor;
	
	public StudyStationSetDPData() {
		super();
		loadProperties();
	}
	
	/*
	 * Loads the draw properties, falling back to the defaults.
	 */
	private void loadProperties() {
		String prop = null;

		/* Station set */
		prop = _props.getProp(DRAW_NAME_STR, Boolean.TRUE.toString());
		drawName = Boolean.valueOf(prop).booleanValue();
		
		// Stored as name-style-size text; the default decodes to SansSerif, plain, size 10.
		prop = _props.getProp(NAME_FONT_STR, "SansSerif-plain-10");
		nameFont = Font.decode(prop);
		if (nameFont == null) {
			nameFont = new Font("SansSerif", Font.PLAIN, 10);
		}
		
		prop = _props.getProp(MET_STATION_COLOR, RmaColor.color2String(new Color(164, 94, 200)));
		this.metStationColor = RmaColor.parseColorString(prop);
		
		prop = _props.getProp(OBS_STATION_COLOR, RmaColor.color2String(new Color(37, 143, 203)));
		this.obsStationColor = RmaColor.parseColorString(prop);
	}
	
	@Override
	public void save() {
		// Without a store nothing is written and saveProperties is not called.
		if (_props == null) {
			return;
		}
		
		/* Station set */
		_props.setProp(DRAW_NAME_STR, "" + drawName);
		// Written in the name-style-size form that loadProperties passes to Font.decode, with the
		// style text taken from getFontStyleString.
		_props.setProp(NAME_FONT_STR, "" + nameFont.getName() + "-" + getFontStyleString(nameFont) + "-" + nameFont.getSize());
		_props.setProp(MET_STATION_COLOR, RmaColor.color2String(metStationColor));
		_props.setProp(OBS_STATION_COLOR, RmaColor.color2String(obsStationColor));
		_props.saveProperties();
	}

	@Override
	public void setDefaults() {
		/* Station set */
		drawName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
		metStationColor = new Color(164, 94, 200);
		obsStationColor = new Color(37, 143, 203);
	}

	public static StudyStationSetDPData getData() {
		return _stationSetData;
	}
	
	public Hashtable getProperties() {
		// The table is cleared and refilled on every call and the same instance is returned, so a
		// result a caller kept from an earlier call changes too.
		_properties.clear();
		
		/* Station set */
		_properties.put(DRAW_NAME_STR, "" + drawName);
		// Here the style is written as the integer from getStyle, for example 0 for plain.
		_properties.put(NAME_FONT_STR, "" + nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());
		_properties.put(MET_STATION_COLOR, RmaColor.color2String(metStationColor));
		_properties.put(OBS_STATION_COLOR, RmaColor.color2String(obsStationColor));
		
		return _properties;
	}
	
	@Override
	public boolean isDrawName() {
		return drawName;
	}

	@Override
	public Font getNameFont() {
		return nameFont;
	}

	@Override
	public void setDrawName(boolean drawName) {
		this.drawName = drawName;
	}

	@Override
	public void setNameFont(Font nameFont) {
		this.nameFont = nameFont;
	}

	@Override
	public void setObservedStationColor(Color obsStationColor) {
		this.obsStationColor = obsStationColor;
	}

	@Override
	public Color getObservedStationColor() {
		return obsStationColor;
	}

	@Override
	public void setMetStationColor(Color metStationColor) {
		this.metStationColor = metStationColor;
	}

	@Override
	public Color getMetStationColor() {
		return metStationColor;
	}

}
