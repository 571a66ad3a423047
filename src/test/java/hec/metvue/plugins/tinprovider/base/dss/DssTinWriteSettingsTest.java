/*
 * Checks how the DSS write settings build the storage record for a discrete and for an aggregate
 * TIN from a source record, path templates and a time window.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.util.ioprovider.DssDataObject;

import java.util.Date;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/** Where the DSS write settings put a discrete and an aggregate TIN. */
class DssTinWriteSettingsTest {

    @Test
    void theDiscretePathTakesTheSourceRecordsWildcardPartsAndTheTimes() {
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        DssTinWriteSettings settings = new DssTinWriteSettings(null, "DSS");
        settings.setDiscreteTINFilename("out.dss");
        settings.setDiscreteTINPath("/*/*/RADAR/*/*/ADJ/");
        settings.setAggregateTINFilename("total.dss");
        settings.setAggregateTINPath("/SHG/BASIN/PRECIP///TOTAL/");
        DssDataObject source = new DssDataObject("in.dss", "/HRAP/BASIN/PRECIP/01JAN2020:0000/01JAN2020:0100/MET/", gmt);
        Date start = new Date(1577840400000L);
        Date end = new Date(1577844000000L);

        DssDataObject discrete = (DssDataObject) settings.getDiscreteTinStorageObject(source, start, end, 60, gmt);
        assertEquals("out.dss", discrete.getDssFileName());
        assertEquals("/HRAP/BASIN/RADAR/01JAN2020:0100/01JAN2020:0200/ADJ/", discrete.getDssPath());
        // The aggregate spans a full day, and its end at the following midnight is written as 2400
        // of the first day rather than 0000 of the next.
        DssDataObject aggregate = (DssDataObject) settings.getAggregateTinStorageObject(source, new Date(1577836800000L), new Date(1577923200000L), 1440, gmt);
        assertEquals("/SHG/BASIN/PRECIP/01JAN2020:0000/01JAN2020:2400/TOTAL/", aggregate.getDssPath());
    }
}
