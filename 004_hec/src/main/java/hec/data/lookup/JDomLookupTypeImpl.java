/*
 * Holds a lookup type (display name, tooltip, active flag and office id) and converts it to and
 * from a JDOM element. The Element constructor reads the element text, the "tooltip" and "active"
 * attributes and a db_office_id child, and buildElement writes the same pieces back. The copy
 * constructor goes through the other object's XML string and that Element constructor. Name and
 * description live in inherited fields, and display value and tooltip are aliases for them.
 * Equality and hashing use only office id and name.
 */
package hec.data.lookup;

import hec.data.AbstractJDomDataObject;
import hec.data.DataObjectBuilder;
import hec.data.OfficeIdElement;
import hec.lang.annotation.EntityBeanMap;
import hec.lang.annotation.EntityBeanType;
import hec.util.XMLUtilities;

import org.jdom.Element;

@EntityBeanType(beanType = "usace.rowcps.db.oracle.LookupTypeObjTUser")
public class JDomLookupTypeImpl extends AbstractJDomDataObject implements ILookupType {

    public static final String ATTR_TOOLTIP = "tooltip";
    public static final String ATTR_ACTIVE = "active";

    /**
     * Kept as a boolean but also exposed as a "T"/"F" string for the entity bean "Active"
     * attribute.
     */
    private boolean _active;
    private String _officeId;

    public JDomLookupTypeImpl() {
        super();
    }

    public JDomLookupTypeImpl(String officeId, boolean active, String name, String description) {
        super();
        this._officeId = officeId;
        this._active = active;
        this._name = name;
        this._description = description;
    }

    /**
     * A null root leaves every field at its default (inactive, all strings null); a present root
     * with no active attribute is active, because true is passed as the default.
     */
    public JDomLookupTypeImpl(Element root) {
        super();
        if (root != null) {
            // The name is the trimmed text of the element itself (not of its db_office_id child).
            _name = root.getText().trim();
            _description = root.getAttributeValue(ATTR_TOOLTIP);
            _active = XMLUtilities.getAttributeValueAsBoolean(root, ATTR_ACTIVE, true);
            // The office id is set only when OfficeIdElement.parse returns non-null, so a missing
            // or unparseable child leaves it null.
            OfficeIdElement oie = OfficeIdElement.parse(root.getChild("db_office_id"));

            if (oie != null) {
                this._officeId = oie.getOfficeId();
            }
        }
    }

    public JDomLookupTypeImpl(ILookupType ilt) {
        // Copies by writing ilt to XML and parsing it back, so only what its XML carries is
        // copied; ilt must be non-null.
        this(DataObjectBuilder.getRootElement(ilt.toXmlString()));
    }

    @Override
    @EntityBeanMap(attributeName = "OfficeId")
    public String getOfficeId() {
        return _officeId;
    }

    @Override
    public void setOfficeId(String officeId) {
        this._officeId = officeId;
    }

    @Override
    @EntityBeanMap(attributeName = "Active")
    public String getActiveString() {
        return this._active ? "T" : "F";
    }

    @Override
    public void setActiveString(String active) {
        // Only "t" or "T" gives true; null, "F" and even "true" give false.
        this._active = (active != null) && active.equalsIgnoreCase("t");
    }

    @Override
    public boolean getActive() {
        return this._active;
    }

    @Override
    public void setActive(boolean active) {
        this._active = active;
    }

    @Override
    @EntityBeanMap(attributeName = "DisplayValue")
    public String getDisplayValue() {
        return getName();
    }

    @Override
    @EntityBeanMap(attributeName = "Tooltip")
    public String getTooltip() {
        return getDescription();
    }

    @Override
    public void setDisplayValue(String name) {
        setName(name);
    }

    @Override
    public void setTooltip(String description) {
        setDescription(description);
    }

    @Override
    public void buildElement(Element root) {
        // Removing the tooltip attribute when the tooltip is null keeps an element that is being
        // rebuilt from holding an old tooltip.
        root.setAttribute(ATTR_ACTIVE, getActiveString());
        String tt = getTooltip();

        if (tt != null) {
            root.setAttribute(ATTR_TOOLTIP, tt);
        } else {
            root.removeAttribute(ATTR_TOOLTIP);
        }

        root.setText(getDisplayValue());
        // The office id goes into the db_office_id child through OfficeIdElement, which is where
        // the Element constructor reads it back.
        Element officeChild = XMLUtilities.getOrCreateChild(root, "db_office_id");
        OfficeIdElement oie = new OfficeIdElement(this._officeId);
        oie.buildElement(officeChild);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, office id and name, so objects differing
        // only in active flag or tooltip are equal and hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_officeId == null) ? 0 : _officeId.hashCode());
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison means a subclass instance is never equal to this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        JDomLookupTypeImpl other = (JDomLookupTypeImpl) obj;
        if (_officeId == null) {
            if (other._officeId != null) {
                return false;
            }
        } else if (!_officeId.equals(other._officeId)) {
            return false;
        }
        if (getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        } else if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isValid() {
        // Valid needs a non-empty name and a non-empty tooltip; active flag and office id are not
        // checked.
        String name = getName();

        if ((name == null) || name.isEmpty()) {
            return false;
        }

        String desc = getTooltip();

        if ((desc == null) || desc.isEmpty()) {
            return false;
        }

        return true;
    }
}
