/*
 * Extends the office and location reference with time zone, coordinates, datums, elevation, names,
 * description and an active flag, read from and written to a JDOM element. parseElement first lets
 * the template read its own children, then reads the rest, and buildElement writes them back under
 * the same child names. Unknown numbers are NaN and are written as a missing child, so a parse and
 * build round trip keeps the same children.
 */
package hec.data.location;

import hec.data.Parameter;

import org.jdom.Element;

/**
 * A location of an office with its place (time zone, latitude and longitude in a horizontal datum, elevation in
 * metres in a vertical datum), names, description and whether it is active.
 */
public class Location extends LocationTemplate {
    private String _timezoneId;
    /**
     * NaN stands for unknown, both here and after parsing.
     */
    private double _latitude = Double.NaN;
    private double _longitude = Double.NaN;
    private String _horizontalDatum;
    private double _elevation = Double.NaN;
    private String _verticalDatum;
    private String _publicName;
    private String _longName;
    private String _description;
    /**
     * True unless the element's active_flag says "F".
     */
    private boolean _active = true;

    /** The units of the elevations: the SI units of elevation. */
    public static String getElevationUnits() {
        // The units come from the Parameter table, so they are "" when elevation has no SI units
        // there.
        return Parameter.getUnitsStringForSystem(Parameter.PARAMID_ELEV, 2);
    }

    /** The location an element holds, as buildElement writes it; null for no element. */
    public static Location parseElement(Element element) {
        if (element == null) {
            return null;
        }
        Location location = new Location();
        // Fills the office and location ids before the fields of this class.
        location.read(element);
        location._timezoneId = element.getChildText("time_zone_name");
        location._latitude = number(element, "latitude");
        location._longitude = number(element, "longitude");
        location._horizontalDatum = element.getChildText("horizontal_datum");
        location._elevation = number(element, "elevation");
        location._verticalDatum = element.getChildText("vertical_datum");
        location._publicName = element.getChildText("public_name");
        location._longName = element.getChildText("long_name");
        location._description = element.getChildText("description");
        // Only an exact "F" (after trimming) marks the location inactive; a missing flag or any
        // other text leaves it active.
        location._active = !"F".equals(element.getChildTextTrim("active_flag"));
        return location;
    }

    private static double number(Element element, String name) {
        String text = element.getChildTextTrim(name);
        try {
            // A missing, empty or unparseable child gives NaN rather than an exception.
            return text == null || text.isEmpty() ? Double.NaN : Double.parseDouble(text);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    @Override
    public void buildElement(Element element) {
        // The reference children go first; set then removes any child whose value is null or NaN,
        // so stale values from an earlier build do not survive.
        super.buildElement(element);
        set(element, "time_zone_name", _timezoneId);
        set(element, "latitude", Double.isNaN(_latitude) ? null : Double.toString(_latitude));
        set(element, "longitude", Double.isNaN(_longitude) ? null : Double.toString(_longitude));
        set(element, "horizontal_datum", _horizontalDatum);
        set(element, "elevation", Double.isNaN(_elevation) ? null : Double.toString(_elevation));
        set(element, "vertical_datum", _verticalDatum);
        set(element, "public_name", _publicName);
        set(element, "long_name", _longName);
        set(element, "description", _description);
        set(element, "active_flag", _active ? "T" : "F");
    }

    public String getTimezoneId() {
        return _timezoneId;
    }


    public double getLatitude() {
        return _latitude;
    }


    public double getLongitude() {
        return _longitude;
    }


    public String getHorizontalDatum() {
        return _horizontalDatum;
    }


    /** The elevation in getElevationUnits(); NaN when not known. */
    public double getElevation() {
        return _elevation;
    }


    public String getVerticalDatum() {
        return _verticalDatum;
    }


    public String getPublicName() {
        return _publicName;
    }


    public String getLongName() {
        return _longName;
    }


    public String getDescription() {
        return _description;
    }


    public boolean getActive() {
        return _active;
    }

}
