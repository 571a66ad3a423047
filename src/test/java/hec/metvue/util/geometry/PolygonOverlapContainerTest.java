/*
 * Fills a PolygonOverlapContainer with attributes, a map object id and two pathname parts, then
 * reads getDssPath back as six uppercased parts. The first flag chooses either a regular interval
 * name built from the seconds or an irregular-day name. The location part comes from an attribute,
 * or from the id when that attribute is missing.
 */
package hec.metvue.util.geometry;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import hec.metvue.util.interfaces.shp.IVectorDataReader;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The DSS pathname parts of a basin's series, from its attributes. */
class PolygonOverlapContainerTest {

    @Test
    void dssPathFromAttributes() {
        PolygonOverlapContainer basin = new PolygonOverlapContainer();
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("Name", "Upper Creek");
        attributes.put("BASIN_ID", "UC-7");
        basin.setPolygonMetaData(attributes);
        basin.setMapObjectId(3);
        basin.setDssPathPart(IVectorDataReader.DSSPATHPART.A, "Big River");
        basin.setDssPathPart(IVectorDataReader.DSSPATHPART.F, "metvue");

        // By default the location part is taken from "Name". 3600 seconds gives "1HOUR", and the
        // fourth part stays empty.
        assertArrayEquals(new String[]{"BIG RIVER", "UPPER CREEK", "PRECIP-INC", "", "1HOUR", "METVUE"},
                basin.getDssPath(true, "PRECIP-INC", 3600));

        basin.setLocationNameID("BASIN_ID");
        // setLocationNameID switches the source attribute to "BASIN_ID", and passing false gives
        // "IR-DAY" whatever the seconds.
        assertArrayEquals(new String[]{"BIG RIVER", "UC-7", "PRECIP-INC", "", "IR-DAY", "METVUE"},
                basin.getDssPath(false, "PRECIP-INC", 3600));

        // The container reads the same map it was given, so removing entries here changes its next
        // answer.
        attributes.remove("Name");
        attributes.remove("BASIN_ID");
        // With neither attribute present, the location falls back to the map object id.
        assertArrayEquals(new String[]{"BIG RIVER", "3", "PRECIP-INC", "", "IR-DAY", "METVUE"},
                basin.getDssPath(false, "PRECIP-INC", 3600));
    }
}
