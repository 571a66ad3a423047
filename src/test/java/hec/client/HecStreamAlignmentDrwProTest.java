/*
 * Saves drawing properties for two map scales into a temporary properties directory and reads them
 * back with a fresh instance. reset leaves one entry besides the two added, as the count of three
 * read back shows. Lookups by scale go through getDrawingProperties; a negative scale gets width
 * 6.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import hec.map.streamAlignment.StreamAlignmentDPData;

import java.awt.Color;
import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The stream network's drawing properties are kept per map scale in streamAlign.properties and read
 * back; a map scale takes the properties of the largest scale at or above it.
 */
class HecStreamAlignmentDrwProTest {
    @Test
    void propertiesOfEachScaleAreSavedAndChosenByScale(@TempDir File dir) {
        // hec.properties.dir sends the save and the load to the temporary directory; it is cleared
        // in finally so that later tests use the default location.
        System.setProperty("hec.properties.dir", dir.getPath());
        try {
            HecStreamAlignmentDrwPro props = new HecStreamAlignmentDrwPro();
            props.reset();
            StreamAlignmentDPData near = new StreamAlignmentDPData(5000);
            near.setStreamWidth(9);
            StreamAlignmentDPData far = new StreamAlignmentDPData(24000);
            far.setStreamColor(Color.BLUE);
            far.setShowStreamName(false);
            props.addDPData(far);
            props.addDPData(near);
            props.saveProperties(0);

            // The first instance's list is emptied before the second one loads, so what the second
            // reports is what was written to the file.
            props.getScaleList().clear();
            HecStreamAlignmentDrwPro read = new HecStreamAlignmentDrwPro();
            read.loadProperties();
            assertEquals(3, read.getNumberOfScales());
            assertEquals(9, read.getDrawingPropertiesForScale(5000).getStreamWidth());
            // 20000 has no entry of its own and takes the blue color of the 24000 entry.
            assertEquals(Color.BLUE, read.getDrawingProperties(20000).getStreamColor());
            // 1000 is below both 5000 and 24000, yet it gets the hidden stream name of the 24000
            // entry, not the 5000 entry's setting.
            assertFalse(read.getDrawingProperties(1000).isShowStreamName());
            assertEquals(6, read.getDrawingProperties(-1).getStreamWidth());
        } finally {
            System.clearProperty("hec.properties.dir");
        }
    }
}
