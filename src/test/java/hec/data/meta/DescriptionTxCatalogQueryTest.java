/*
 * Converts catalog rows of seven strings into DescriptionTx objects and back with
 * DescriptionTxCatalogQuery's static methods; among the strings are an office, a time series id,
 * an offset in minutes, a time zone, an active flag and a privilege. It also checks privileges,
 * finds a description's office in a Catalog built on the query's COLUMNS, and checks that both
 * queries give a catalog template.
 */
package hec.data.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.data.tx.DescriptionTx;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Catalog rows of time series descriptions become descriptions (offsets from minutes to seconds) and
 * back; a description without office takes the office of its row in the catalog; a row that is no description is
 * none.
 */
class DescriptionTxCatalogQueryTest {
    @Test
    void catalogRowsBecomeDescriptionsAndGiveTheirOffice() {
        List<String> row = List.of("SWT", "KEYS", "KEYS-Dam.Flow.Inst.1Hour.0.raw", "30", "US/Central", "true", "6");
        DescriptionTx tx = DescriptionTxCatalogQuery.convertToDescription(row);
        // 30 minutes x 60 = 1800 seconds.
        assertEquals(1800, tx.getUtcIntervalOffset());
        // Back in list form, the offset prints as "+0:30", in hours and minutes.
        assertEquals(List.of("SWT", "KEYS", "KEYS-Dam.Flow.Inst.1Hour.0.raw", "+0:30", "US/Central", "true", "6"),
                DescriptionTxCatalogQuery.convertToList(tx));
        // the table panel's row ("T", minutes) reads back as the same active description
        DescriptionTx back = DescriptionTxCatalogQuery.convertToDescription(DescriptionTxCatalogQuery.convertToTablePanelList(tx));
        assertTrue(back.getActive());
        assertEquals(1800, back.getUtcIntervalOffset());
        // The privilege read from the row, "6", passes canReadWrite; "4" fails canWrite.
        assertTrue(DescriptionTxCatalogQuery.canReadWrite(String.valueOf(tx.getUserPrivilege())));
        assertFalse(DescriptionTxCatalogQuery.canWrite("4"));

        Catalog catalog = new Catalog(DescriptionTxCatalogQuery.COLUMNS, List.of(row));
        // The description has an empty office and a lower-case id, yet the row's office "SWT" is
        // found, so the id match ignores case.
        assertEquals("SWT", DescriptionTxCatalogQuery.getOfficeId(catalog,
                new DescriptionTx("", "keys-dam.flow.inst.1hour.0.raw")));
        // An id of two dot-separated parts, where the valid one above has six, gives null.
        assertNull(DescriptionTxCatalogQuery.convertToDescription(
                List.of("SWT", "KEYS", "KEYS.Flow", "30", "US/Central", "true", "6")));
        assertNotNull(new DescriptionTxCatalogQuery().getCatalogTemplate());
        assertNotNull(new SubParameterCatalogQuery().getCatalogTemplate());
    }
}
