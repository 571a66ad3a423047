/*
 * Checks placing, hit-testing, saving and reloading annotations through AnnotationFile. A helper
 * builds the coordinate info for a 200 by 100 pixel window over a ten-degree region at two zoom
 * levels, so pixels convert to longitude and latitude and back. The test places one shape tied to
 * the map and one tied to the window, then saves. It reloads into a new AnnotationFile and redraws
 * at the other zoom: the map-tied annotation moves with the map, and the window-tied one stays at
 * its pixel.
 */
package hec.metvue.annotation.materialized;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotations placed at a click, on the map (they keep their lon/lat when the map moves) or
 * in the window (they keep their place in it), are written to the annotation file and read back.
 */
class AnnotationPlacementTest {

    @TempDir
    Path dir;

    /** A 200x100 window centred on lon -95, lat 35, at 10 pixels a degree (zoom 1) or 5 (zoom 2). */
    private static AnnotationCoordinateInfo map(double zoom) {
        // The view rect, region and origin fix the scaling; computeScaling must succeed before the
        // scale is used, hence the assert.
        MapScale scale = new MapScale();
        scale.setViewRect(new LocalRect(0, 0, 200, 100));
        scale.setRegionExtents(new WorldRect(-100, 40, -90, 30));
        scale.setOrigin(new WorldPt(-95, 35));
        scale.setZoom(zoom);
        assertTrue(scale.computeScaling());
        return new AnnotationCoordinateInfo(scale, new Geographic(), new Rectangle(0, 0, 200, 100));
    }

    @Test
    void placedAnnotationsAreWrittenAndKeepTheirPlace() throws Exception {
        File xml = dir.resolve("a.xml").toFile();
        // A single shape definition, one ellipse with an anchor point, serves as the template for
        // both placed annotations.
        Files.writeString(xml.toPath(), "<annotations><shape name=\"dot\" width=\"10\" height=\"10\" anchorx=\"50\" anchory=\"50\">"
                + "<ellipse x=\"0\" y=\"0\" w=\"100\" h=\"100\"/></shape></annotations>");
        AnnotationFile file = new AnnotationFile(xml.getPath());
        // true ties this annotation to the map and false ties the next one to the window, as the
        // checks after reloading show.
        file.place(file.getShapes().get(0), new Point(80, 40), true, map(1));
        file.place(file.getShapes().get(0), new Point(150, 20), false, map(1));
        // A click at 83,43 lies 3 pixels from the first annotation's anchor at 80,40 and hits it;
        // 100,70 is near neither annotation and hits nothing.
        assertSame(file.getAnnotations().get(0), file.annotationAt(new Point(83, 43), map(1)));
        assertNull(file.annotationAt(new Point(100, 70), map(1)));
        file.saveAnnotations();

        // Reading through a new AnnotationFile shows that the placements were saved to the file
        // and not just kept in memory.
        List<IAnnotationCustomizer> read = new AnnotationFile(xml.getPath()).getAnnotations();
        assertEquals(2, read.size());
        AnnotationCoordinateInfo zoomed = map(2);
        Point2D onMap = read.get(0).translateBasePoint(zoomed, read.get(0).getShape().getAnchorPoint(), null);
        Point2D inWindow = read.get(1).translateBasePoint(zoomed, read.get(1).getShape().getAnchorPoint(), null);
        // Worked: at zoom 1 the click at x 80 is 20 pixels left of the centre x 100, so lon -97;
        // at zoom 2 (5 pixels a degree) that is 10 pixels left, x 90. Likewise y 40 is 10 pixels
        // above the centre, lat 36, which becomes y 50 - 5 = 45.
        assertEquals(90, onMap.getX(), 1e-6, "lon -97 (clicked at x 80 at 10 pixels a degree), now at 5 pixels a degree");
        assertEquals(45, onMap.getY(), 1e-6, "lat 36");
        // The window-tied annotation ignores the zoom and stays at pixel 150,20.
        assertEquals(150, inWindow.getX(), 1e-6);
        assertEquals(20, inWindow.getY(), 1e-6);
    }
}
