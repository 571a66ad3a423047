/*
 * Base for named data objects written as JDOM elements. A subclass fills an element in
 * buildElement, and toXmlString builds a root named after the class, passes it to buildElement and
 * prints it in compact form. The helpers read and write child elements that hold numbers with
 * units or UTC dates. NEGATIVE_INFINITY and null serve as the not-set values: they are left out
 * when written, and they come back when a child is missing or unreadable.
 */
package hec.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import hec.lang.NamedType;

/**
 * A named data object that writes itself as a JDOM element; its XML text is read back through DataObjectBuilder.
 */
public abstract class AbstractJDomDataObject extends NamedType {

    protected AbstractJDomDataObject() {
    }

    /** Writes the object's values into the element. */
    public abstract void buildElement(Element root);

    /** The object as an XML document whose root element is named after the class. */
    public String toXmlString() {
        Element root = new Element(getClass().getSimpleName());
        buildElement(root);
        return new XMLOutputter(Format.getCompactFormat()).outputString(root);
    }

    /**
     * The value of the child element name in unit system 2 (SI): its text, in the units its "units" attribute names
     * (English or SI units of the parameter); NEGATIVE_INFINITY (not set) when there is no such child or no number.
     */
    protected double getXmlValue(ParamDouble pd, Element parent, String name, int parameterId) {
        Element child = parent.getChild(name);
        // A missing or blank child counts as not set, and the ParamDouble is not touched.
        if (child == null || child.getTextTrim().isEmpty()) {
            return Double.NEGATIVE_INFINITY;
        }
        pd.setParameterId(parameterId);
        pd.setUnitSystem(2);
        String units = child.getAttributeValue("units");
        // Only a units attribute equal to the parameter's unit system 1 units marks the value as
        // system 1; any other or missing attribute leaves it read as system 2.
        if (units != null && units.equals(Parameter.getUnitsStringForSystem(parameterId, 1))) {
            pd.setUnitSystem(1);
        }
        try {
            pd.setValue(Double.parseDouble(child.getTextTrim()));
        } catch (NumberFormatException ex) {
            return Double.NEGATIVE_INFINITY;
        }
        // A system 2 value comes back as read, while a system 1 value is converted through the
        // parameter's units.
        return pd.convertToUnitSystem(2);
    }

    /** Writes the value (unit system 2) as the child element name with its units; a value not set is left out. */
    protected void setXmlValue(ParamDouble pd, Element parent, String name, double value, int parameterId) {
        if (value == Double.NEGATIVE_INFINITY) {
            parent.removeChild(name);
            return;
        }
        pd.setParameterId(parameterId);
        pd.setUnitSystem(2);
        pd.setValue(value);
        Element child = hec.util.XMLUtilities.getOrCreateChild(parent, name);
        // The text is the value as given, labelled with the parameter's unit system 2 units, which
        // getXmlValue reads back without conversion.
        child.setText(Double.toString(value));
        child.setAttribute("units", pd.getUnits());
    }

    /** The date of the child element name, written in the pattern given (UTC); null when there is none. */
    protected Date getXmlDate(Element parent, String name, String pattern) {
        String text = parent.getChildTextTrim(name);
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return dateFormat(pattern).parse(text);
        } catch (ParseException ex) {
            return null;
        }
    }

    /** Writes the date as the child element name in the pattern given (UTC); a null date is left out. */
    protected void setXmlDate(Element parent, String name, String pattern, Date date) {
        if (date == null) {
            parent.removeChild(name);
        } else {
            hec.util.XMLUtilities.getOrCreateChild(parent, name).setText(dateFormat(pattern).format(date));
        }
    }

    private static SimpleDateFormat dateFormat(String pattern) {
        // A new format is made for each call because SimpleDateFormat is not thread-safe; the US
        // locale keeps month and day names fixed, and UTC keeps the text independent of the
        // machine's time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, java.util.Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
