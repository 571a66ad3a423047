/*
 * Checks that annotation files attached to a map panel are stored in the project file and drawn by
 * AnnotationLayer. It also checks that a moved annotation is written back to its file when
 * painting with saving turned on. The map helper gives a fixed view in which lon -95, lat 35 falls
 * at pixel (100,50). paint draws a list of files onto a white 200x100 image, and has looks for a
 * strongly red, green or blue pixel in an area.
 */
package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.annotation.materialized.AnnotationCoordinateInfo;
import hec.metvue.annotation.materialized.AnnotationFile;
import hec.metvue.gui.maplayer.AnnotationLayer;
import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.nb.ui.MapPanel;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.annotation.IAnnotationCustomizer;
import hec.metvue.util.interfaces.annotation.IAnnotationFile;
import hec.metvue.util.interfaces.prefs.IMapPanelSettings;
import hec.metvue.util.interfaces.prefs.IWorkSession;
import hec.metvue.util.logging.LogSourceIdentifier;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Annotation files kept by a map panel in the project file, drawn by the annotation layer: a box
 * with a label at the middle of the panel and a dot at a lon/lat.
 */
class AnnotationLayerTest {

    @TempDir
    Path dir;

    /**
     * Single quotes keep the string readable; they are turned into double quotes before the file
     * is written. The box is 40x20 and the dot 10x10, each anchored at its centre (50,50).
     */
    private static final String XML = "<annotations>"
            + "<shape name='box' width='40' height='20' anchorx='50' anchory='50' color='#ff0000'>"
            + "<rectangle x='0' y='0' w='100' h='100'/><label x='0' y='0' w='100' h='100' size='14' color='#0000ff'>HI</label></shape>"
            + "<shape name='dot' width='10' height='10' anchorx='50' anchory='50' color='#00ff00'><ellipse x='0' y='0' w='100' h='100'/></shape>"
            + "<absoluteAnnotation shape='box'><loc x='50' y='50'/></absoluteAnnotation>"
            + "<relativeAnnotation shape='dot'><loc x='-97' y='36'/></relativeAnnotation></annotations>";

    /** A 200x100 panel showing lon -100..-90, lat 30..40 at 10 pixels a degree. */
    private static AnnotationCoordinateInfo map() {
        MapScale scale = new MapScale();
        scale.setViewRect(new LocalRect(0, 0, 200, 100));
        // The view is 200x100 and the region is ten degrees each way, so at 10 pixels a degree the
        // ten degrees of longitude span 100 pixels centred at x=100.
        scale.setRegionExtents(new WorldRect(-100, 40, -90, 30));
        scale.setOrigin(new WorldPt(-95, 35));
        scale.setZoom(1);
        assertTrue(scale.computeScaling());
        return new AnnotationCoordinateInfo(scale, new Geographic(), new Rectangle(0, 0, 200, 100));
    }

    private static BufferedImage paint(List<IAnnotationFile> files, boolean saveOnDraw) throws Exception {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // A white background lets has tell drawn colours apart from empty pixels.
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 100);
        AnnotationLayer layer = new AnnotationLayer(new LogSourceIdentifier("test", "annotations"), map(), files, saveOnDraw);
        layer.paint(g);
        assertTrue(layer.paintCompleted());
        return image;
    }

    private static boolean has(BufferedImage image, Rectangle area, int rgbMask) {
        for (int x = area.x; x < area.x + area.width; x++) {
            for (int y = area.y; y < area.y + area.height; y++) {
                Color c = new Color(image.getRGB(x, y));
                int[] v = {c.getRed(), c.getGreen(), c.getBlue()};
                // Any mask other than red or green selects the blue channel.
                int want = rgbMask == 0xff0000 ? 0 : rgbMask == 0x00ff00 ? 1 : 2;
                // A pixel counts when the wanted channel is above 150 and both other channels are
                // below 100, which allows for antialiased shades.
                if (v[want] > 150 && v[(want + 1) % 3] < 100 && v[(want + 2) % 3] < 100) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void annotationFilesOfAMapPanelAreKeptInTheProjectAndDrawn() throws Exception {
        File annotations = dir.resolve("storm.xml").toFile();
        Files.writeString(annotations.toPath(), XML.replace('\'', '"'));
        File project = dir.resolve("project.xml").toFile();
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(project).node(WorkstationManager.ROOT_PREFERENCES_PATH));
        wm.loadSettings();
        IWorkSession session = WorkspaceFactory.createWorkSession(wm, "Session 1", new ArrayList<>());
        wm.addWorkSession(session);
        IMapPanelSettings panel = WorkspaceFactory.createMapPanel(session, "Map 1", new ArrayList<>());
        session.addMapPanel(panel);
        assertTrue(MapPanel.addAnnotationFile(panel, annotations).isValidFile());
        // A missing file gives a result marked invalid.
        assertFalse(MapPanel.addAnnotationFile(panel, dir.resolve("missing.xml").toFile()).isValidFile());
        wm.saveSettings();
        wm.getNode().flush();

        WorkstationManager read = new WorkstationManager(new XmlPreferences(project).node(WorkstationManager.ROOT_PREFERENCES_PATH));
        // loadSettings returns an empty list when the project reads back without problems.
        assertTrue(read.loadSettings().isEmpty());
        // Only one file comes back, with both of its annotations.
        List<IAnnotationFile> files = read.getWorkSessions().get(0).getMapPanels().get(0).getAnnotationFiles(true);
        assertEquals(1, files.size());
        assertEquals(2, files.get(0).getAnnotations().size());

        BufferedImage image = paint(files, false);
        // The box is centred at (100,50) and is 40 wide, so its left edge is x=80.
        assertEquals(new Color(255, 0, 0).getRGB(), image.getRGB(80, 50), "left edge of the box at the panel's middle");
        assertTrue(has(image, new Rectangle(81, 41, 38, 18), 0x0000ff), "the label's text inside the box");
        // Lon -97 is 2 degrees west of -95, so x=80, and lat 36 is 1 degree north of 35, so y=40;
        // the 10-pixel dot therefore covers about 75..85 by 35..45.
        assertTrue(has(image, new Rectangle(74, 34, 12, 12), 0x00ff00), "the dot at lon -97, lat 36");
        assertFalse(has(image, new Rectangle(0, 0, 60, 30), 0xff0000));
    }

    @Test
    void autosaveWritesAMovedAnnotationBackToItsFile() throws Exception {
        File annotations = dir.resolve("storm.xml").toFile();
        Files.writeString(annotations.toPath(), XML.replace('\'', '"'));
        AnnotationFile file = new AnnotationFile(annotations.getPath());
        IAnnotationCustomizer box = file.getAnnotations().get(0);
        // Moves the box's anchor to screen point (50,25) in the view given by map.
        box.setScreenLoc(new Point2D.Double(50, 25), map());
        // Painting with saveOnDraw true is what writes the new position to storm.xml.
        paint(List.of(file), true);

        IAnnotationCustomizer saved = new AnnotationFile(annotations.getPath()).getAnnotations().get(0);
        // Converts the saved anchor back to screen coordinates in the same view, which should give
        // the point it was moved to.
        Point2D anchor = saved.translateBasePoint(map(), saved.getShape().getAnchorPoint(), null);
        assertEquals(50, anchor.getX(), 1e-9);
        assertEquals(25, anchor.getY(), 1e-9);
    }
}
