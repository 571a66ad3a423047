/*
 * Holds the office id and a location id split into base and sub-location, with JDOM read and write
 * helpers that Location reuses. The location id is built from, and split into, its parts at the
 * first '-', and equality rests on the office id and that combined id only.
 */
package hec.data.location;

import hec.util.XMLUtilities;

import java.util.Objects;

import org.jdom.Element;

/**
 * A reference to a location of an office: its base location and sub-location, whose location id is
 * "base-sub" (or the base alone).
 */
public class LocationTemplate {
    private String _officeId;
    private String _baseLocationId;
    private String _subLocationId;

    public LocationTemplate() {
    }

    /** The reference an element holds (office_id, base_location_id, sub_location_id); null for no element. */
    public static LocationTemplate parse(Element element) {
        if (element == null) {
            return null;
        }
        LocationTemplate template = new LocationTemplate();
        template.read(element);
        return template;
    }

    /**
     * Package-private so that Location.parseElement can fill these fields; a missing child leaves
     * the field null.
     */
    void read(Element element) {
        _officeId = element.getChildText("office_id");
        _baseLocationId = element.getChildText("base_location_id");
        _subLocationId = element.getChildText("sub_location_id");
    }

    /** Writes the reference into the element. */
    public void buildElement(Element element) {
        set(element, "office_id", _officeId);
        set(element, "base_location_id", _baseLocationId);
        set(element, "sub_location_id", _subLocationId);
    }

    /**
     * A null value removes the child, so a field cleared since the last build disappears from the
     * element; otherwise the child is reused or created and its text replaced.
     */
    static void set(Element element, String name, String value) {
        if (value == null) {
            element.removeChild(name);
        } else {
            XMLUtilities.getOrCreateChild(element, name).setText(value);
        }
    }

    public String getOfficeId() {
        return _officeId;
    }

    public void setOfficeId(String officeId) {
        _officeId = officeId;
    }

    public String getBaseLocationId() {
        return _baseLocationId;
    }

    public void setBaseLocationId(String baseLocationId) {
        _baseLocationId = baseLocationId;
    }

    public String getSubLocationId() {
        return _subLocationId;
    }

    public void setSubLocationId(String subLocationId) {
        _subLocationId = subLocationId;
    }

    /** "base-sub", the base alone when there is no sub-location; null when there is no base. */
    public String getLocationId() {
        if (_baseLocationId == null) {
            return null;
        }
        // An empty sub-location counts as none, so base "Dam" with sub "" gives "Dam".
        return _subLocationId == null || _subLocationId.isEmpty() ? _baseLocationId
                : _baseLocationId + "-" + _subLocationId;
    }

    /** Sets the base location (before the first '-') and the sub-location (after it). */
    public void setLocationId(String locationId) {
        if (locationId == null) {
            _baseLocationId = null;
            _subLocationId = null;
            return;
        }
        int dash = locationId.indexOf('-');
        // Only the first '-' splits: "Dam-Spillway-Gate1" gives base "Dam" and sub
        // "Spillway-Gate1"; "Dam" gives a null sub.
        _baseLocationId = dash < 0 ? locationId : locationId.substring(0, dash);
        _subLocationId = dash < 0 ? null : locationId.substring(dash + 1);
    }

    @Override
    public boolean equals(Object obj) {
        // Exact class comparison, so a Location never equals a plain LocationTemplate; between two
        // Locations only office and location id count, not coordinates or names.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        LocationTemplate other = (LocationTemplate) obj;
        // Compares the combined id, so a null sub and an empty sub make equal references.
        return Objects.equals(_officeId, other._officeId) && Objects.equals(getLocationId(), other.getLocationId());
    }

    @Override
    public int hashCode() {
        // Uses the same two values as equals, so equal references hash alike.
        return Objects.hash(_officeId, getLocationId());
    }

    @Override
    public String toString() {
        // Null when there is no base location.
        return getLocationId();
    }
}
