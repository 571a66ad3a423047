package hec.data;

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
}
