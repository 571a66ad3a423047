/*
 * Checks two kinds of XML-backed water supply data. A contract element with nested water user,
 * storage, pump and date elements is parsed by JDomWaterUserContractImpl and read through its
 * getters. It is then copied through the copy constructor and compared. A lock catalog is built
 * from a locks element and searched both by index and by the lock's public name.
 */
package hec.data.watersupply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import hec.data.DataObjectBuilder;
import hec.data.lock.JDomLockCatalogImpl;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A water supply contract read from XML (amounts in English units taken into SI, its pump's location,
 * its dates) copies through its own XML; a catalog of locks finds a lock by its name, case ignored.
 */
class JDomWaterUserContractTest {
    @Test
    void contractIsReadInSiUnitsAndCopiedThroughItsXml() {
        // Only a pump-in location is given, with no future-use allocation and no pump-out element,
        // so the asserts below also show how absent elements read back.
        String xml = "<contract><contract_name>City</contract_name><contract_water_user><entity_name>Town</entity_name>"
                + "<water_right>1902</water_right><water_user_project_location><office_id>SWT</office_id>"
                + "<base_location_id>KEYS</base_location_id></water_user_project_location></contract_water_user>"
                + "<contracted_storage units=\"ac-ft\">1</contracted_storage>"
                + "<pump_in_location><base_location_id>KEYS</base_location_id><sub_location_id>Pump</sub_location_id>"
                + "</pump_in_location><ws_contract_effective_date>01JAN2020</ws_contract_effective_date></contract>";
        JDomWaterUserContractImpl contract = new JDomWaterUserContractImpl(DataObjectBuilder.getRootElement(xml));
        assertEquals("City", contract.getName());
        // The 1 ac-ft in the XML is held converted, so about 1.2335 is expected here within 1e-3,
        // not 1.
        assertEquals(1.2335, contract.getContractedStorage(), 1e-3);
        // An absent allocation element reads as negative infinity, not zero or null.
        assertEquals(Double.NEGATIVE_INFINITY, contract.getFutureUseAllocation());
        // The pump's location id joins the base and sub location with a hyphen, while its parent
        // reference keeps the base location alone.
        assertEquals("KEYS-Pump", contract.getPumpIn().getLocation().getLocationId());
        assertEquals("KEYS", contract.getPumpIn().getParentLocationRef().getLocationId());
        assertNull(contract.getPumpOut());

        JDomWaterUserContractImpl copy = new JDomWaterUserContractImpl(contract);
        // The copy must equal the original and keep the converted storage to 1e-9, so the storage
        // is not converted a second time on the way through.
        assertEquals(contract, copy);
        assertEquals(contract.getContractedStorage(), copy.getContractedStorage(), 1e-9);
        // The effective date parsed from 01JAN2020 survives the copy as this exact instant.
        assertEquals(new Date(1577836800000L), copy.getEffectiveDate());
        // Only the pump-in is set, so the pump list holds a single entry.
        assertEquals(1, copy.getPumpList().size());
    }

    @Test
    void lockCatalogFindsLocksByNameCaseIgnored() {
        String xml = "<locks><lock><project_location_ref><office_id>SWT</office_id><base_location_id>KEYS"
                + "</base_location_id></project_location_ref><lock_location><base_location_id>KEYS</base_location_id>"
                + "<sub_location_id>Lock1</sub_location_id><public_name>Lock One</public_name></lock_location>"
                + "<lock_width units=\"ft\">100</lock_width></lock></locks>";
        JDomLockCatalogImpl catalog = new JDomLockCatalogImpl(DataObjectBuilder.getRootElement(xml));
        assertEquals(1, catalog.size());
        // Lookup by name matches the public name "Lock One" with case ignored and returns the same
        // descriptor as index 0. Index 1, past the single lock, gives null instead of throwing.
        assertEquals(catalog.getLockDescriptor(0), catalog.getLockDescriptor("lock one"));
        assertNull(catalog.getLockDescriptor(1));
    }
}
