/*
 * Describes one lookup entry that belongs to an office. The active state can be read and written
 * both as a boolean and as a string. isValid tells whether the entry has the display value and
 * tooltip it needs.
 */
package hec.data.lookup;

/**
 * A lookup value of an office (its display value and tooltip, and whether it is active), as XML text.
 */
public interface ILookupType {
    String getOfficeId();

    void setOfficeId(String officeId);

    String getActiveString();

    void setActiveString(String active);

    boolean getActive();

    void setActive(boolean active);

    String getDisplayValue();

    void setDisplayValue(String name);

    String getTooltip();

    void setTooltip(String description);

    /** True when the display value and tooltip are both given. */
    boolean isValid();

    String toXmlString();
}
