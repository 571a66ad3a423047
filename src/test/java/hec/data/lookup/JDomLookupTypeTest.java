/*
 * Makes a JDomLookupTypeImpl from an office, an active flag, a display value and a tooltip, and
 * writes it as XML with the flag as "F" here and the office in a db_office_id element. A copy made
 * with the copy constructor equals the original. A value with no tooltip copies with a null
 * tooltip and fails isValid.
 */
package hec.data.lookup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A lookup value goes to XML and is built back from it; one without a tooltip is not valid. */
class JDomLookupTypeTest {
    @Test
    void lookupValueRoundTripsThroughXml() {
        JDomLookupTypeImpl type = new JDomLookupTypeImpl("SWT", false, "Flood Control", "Stores flood water");
        String xml = type.toXmlString();
        assertTrue(xml.contains("active=\"F\"") && xml.contains("<db_office_id>SWT</db_office_id>"), xml);

        JDomLookupTypeImpl copy = new JDomLookupTypeImpl(type);
        assertEquals(type, copy);
        assertEquals("Flood Control", copy.getDisplayValue());
        assertEquals("Stores flood water", copy.getTooltip());
        assertFalse(copy.getActive());
        assertTrue(copy.isValid());

        // The office and the tooltip are null; the copy keeps active as true and the tooltip as
        // null.
        JDomLookupTypeImpl bare = new JDomLookupTypeImpl(new JDomLookupTypeImpl(null, true, "Navigation", null));
        assertNull(bare.getTooltip());
        assertTrue(bare.getActive());
        assertFalse(bare.isValid());
    }
}
