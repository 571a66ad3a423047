/*
 * Each constant carries a short name, an EPSG code, the WKT datum and spheroid names, the
 * equatorial radius in metres and the inverse flattening. Flattening and eccentricity are derived
 * from these two numbers. The lookups scan the constants and return null when nothing matches.
 */
package hec.metvue.util.conversion;

/**
 * Horizontal datums with their ellipsoids: the equatorial radius in meters and the flattening.
 * Codes are the EPSG geodetic datum codes.
 */
public enum Datum {
    /**
     * The last argument is the inverse flattening; getFlattening turns it into the flattening
     * itself.
     */
    NAD83("NAD83", 6269, "North_American_Datum_1983", "GRS 1980", 6378137.0, 298.257222101),
    WGS84("WGS84", 6326, "WGS_1984", "WGS 84", 6378137.0, 298.257223563),
    NAD27("NAD27", 6267, "North_American_Datum_1927", "Clarke 1866", 6378206.4, 294.9786982138982);

    private final String _name;
    private final int _code;
    private final String _datumName;
    private final String _spheroidName;
    private final double _equatorRadius;
    private final double _inverseFlattening;

    Datum(String name, int code, String datumName, String spheroidName, double equatorRadius, double inverseFlattening) {
        _name = name;
        _code = code;
        _datumName = datumName;
        _spheroidName = spheroidName;
        _equatorRadius = equatorRadius;
        _inverseFlattening = inverseFlattening;
    }

    public String getName() {
        return _name;
    }

    public double getEquatorRadius() {
        return _equatorRadius;
    }

    public double getFlattening() {
        // For NAD83, 1/298.257222101 ≈ 0.00335281.
        return 1d / _inverseFlattening;
    }

    public double getEccentricitySquared() {
        double f = getFlattening();
        // e² = 2f − f². With f ≈ 0.00335281, this gives 0.00670562 − 0.00001124 ≈ 0.00669438.
        return 2 * f - f * f;
    }

    public double getEccentricity() {
        return Math.sqrt(getEccentricitySquared());
    }

    /** The geographic coordinate system of the datum as WKT. */
    public String getWKT() {
        // The GEOGCS is named by the short name, and the doubles print as Java writes them
        // (6378137.0). The degree unit is given in radians.
        return "GEOGCS[\"" + _name + "\",DATUM[\"" + _datumName + "\",SPHEROID[\"" + _spheroidName + "\"," + _equatorRadius
                + "," + _inverseFlattening + "]],PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]]";
    }

    /** The datum of the code, or null. */
    public static Datum getType(int code) {
        // Codes are 6269, 6326 and 6267; any other code gives null.
        for (Datum d : values()) {
            if (d._code == code) {
                return d;
            }
        }
        return null;
    }

    /** The datum of the name (ignoring case, spaces and underscores), or null. */
    public static Datum getType(String name) {
        // Spaces and underscores are removed before comparing. "wgs 84" becomes "wgs84" and
        // matches WGS84, and "North American Datum 1983" matches NAD83's datum name once its
        // underscores are removed. A null name gives null.
        String key = name == null ? "" : name.replaceAll("[\\s_]", "");
        for (Datum d : values()) {
            if (d._name.equalsIgnoreCase(key) || d._datumName.replace("_", "").equalsIgnoreCase(key)) {
                return d;
            }
        }
        return null;
    }
}
