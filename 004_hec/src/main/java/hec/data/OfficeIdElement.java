/*
 * Holds an office identifier that is read from or written to the text of an element.
 */
package hec.data;

import org.jdom.Element;

/**
 * The office identifier of a data object, kept as the text of its "db_office_id" element.
 */
public class OfficeIdElement {
    private final String _officeId;

    public OfficeIdElement(String officeId) {
        _officeId = officeId;
    }

    /** The office of the element, or null when there is no element. */
    public static OfficeIdElement parse(Element element) {
        // The text is trimmed, so a blank element gives an empty office, not null.
        return element == null ? null : new OfficeIdElement(element.getTextTrim());
    }

    public String getOfficeId() {
        return _officeId;
    }

    /** Writes the office into the element (empty for none). */
    public void buildElement(Element element) {
        // A null office is written as empty text, which parse reads back as empty rather than
        // null.
        element.setText(_officeId == null ? "" : _officeId);
    }
}
