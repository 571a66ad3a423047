/*
 * Checks that GageInterpLayer draws gages in colours by their state and draws the TIN's edges. The
 * test builds an ExtrapolatedPointList of four corner gages, a centre gage marked as extrapolated,
 * and one gage deleted by the user. It projects them with the workstation's map converter and fits
 * a 150x150 MapScale around them. It paints two layers with different flags, one showing the gages
 * and one showing the edges, and samples pixels at the projected points and along edges.
 */
package hec.metvue.gui.maplayer;

import static org.junit.jupiter.api.Assertions.*;

import hec.map.LocalRect;
import hec.map.MapScale;
import hec.map.WorldPt;
import hec.map.WorldRect;
import hec.metvue.base.tin.spatialUtil.ExtrapolatedPointList;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.conversion.ICoordinateConversion;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.TINPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The gage TIN layer draws the control file's gages by their state, and the TIN's edges. */
class GageInterpLayerTest {

    @Test
    void drawsGagesByStateAndTheirTin() throws Exception {
        List<ITINPoint> points = new ArrayList<>();
        // Four corners of a two-degree square, with the gage at index 4 in its centre.
        points.add(new TINPoint(-100, 40, 1));
        points.add(new TINPoint(-98, 40, 2));
        points.add(new TINPoint(-98, 42, 3));
        points.add(new TINPoint(-100, 42, 4));
        points.add(new TINPoint(-99, 41, 5));
        TINPoint deleted = new TINPoint(-99.5, 40.5, 6);
        deleted.setPointStatus(ITINPoint.POINTSTATUS.DeletedByUser);
        points.add(deleted);
        ExtrapolatedPointList gages = new ExtrapolatedPointList(points);
        // Marks the centre gage, at index 4, as extrapolated, which changes both its symbol colour
        // and the colour of edges that touch it.
        gages.getExtrapolatedPointIndexes().add(4);

        ICoordinateConversion cc = WorkstationManager.getWorkstationManager().getMapProjectionCoordinateConverter();
        IXYPoint low = points.get(0).getXY(cc);
        IXYPoint high = points.get(2).getXY(cc);
        // A margin of a quarter of the square's width keeps the corner symbols inside the image.
        double m = (high.getX() - low.getX()) / 4;
        MapScale scale = new MapScale();
        scale.setRegionExtents(new WorldRect(low.getX() - m, high.getY() + m, high.getX() + m, low.getY() - m));
        scale.setOrigin(new WorldPt((low.getX() + high.getX()) / 2, (low.getY() + high.getY()) / 2));
        scale.setViewRect(new LocalRect(0, 0, 150, 150));
        assertTrue(scale.computeScaling());

        // gages only, deleted ones left out
        BufferedImage image = new BufferedImage(150, 150, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        GageInterpLayer layer = new GageInterpLayer("gages", scale, errors -> gages, false, true, null, null,
                true, null, null, false, null, null, false, null, 1, null, 1, null, cc);
        layer.paint(g);
        g.dispose();
        assertTrue(layer.paintCompleted());
        assertEquals(Color.black.getRGB(), rgbAt(image, scale, points.get(1), cc));
        assertEquals(Color.blue.getRGB(), rgbAt(image, scale, points.get(4), cc));
        // An alpha of 0 means nothing was drawn at the deleted gage.
        assertEquals(0, rgbAt(image, scale, deleted, cc) >>> 24);

        // the TIN's edges, triangulated by the layer
        BufferedImage edges = new BufferedImage(150, 150, BufferedImage.TYPE_INT_ARGB);
        Graphics2D ge = edges.createGraphics();
        new GageInterpLayer("gages", scale, errors -> gages, true, false, null, null, false, null, null,
                false, null, null, false, null, 1, null, 1, null, cc).paint(ge);
        ge.dispose();
        // This layer triangulates the gages itself; the list had no triangles before it was
        // painted.
        assertFalse(gages.getTriangles().isEmpty());
        IXYPoint a = points.get(0).getXY(cc);
        IXYPoint b = points.get(1).getXY(cc);
        // The midpoint of the bottom edge, between corners 0 and 1; rows y-1 and y+1 are checked
        // too, to allow for rounding of the line.
        int x = (scale.e2x(a.getX()) + scale.e2x(b.getX())) / 2;
        int y = (scale.n2y(a.getY()) + scale.n2y(b.getY())) / 2;
        assertNotEquals(0, (edges.getRGB(x, y) | edges.getRGB(x, y - 1) | edges.getRGB(x, y + 1)) >>> 24);
        // Ten pixels up, inside a triangle, stays transparent, so the edges are drawn as lines
        // without filling the triangles.
        assertEquals(0, edges.getRGB(x, y - 10) >>> 24);
        // an edge between normal gages takes the line colour (default blue), one touching the
        // extrapolated gage the extrapolated line colour (default dark green)
        assertTrue(drawnNear(edges, x, y, Color.blue));
        IXYPoint c = points.get(4).getXY(cc);
        // Edge from corner 0 to the extrapolated centre gage.
        assertTrue(drawnNear(edges, (scale.e2x(a.getX()) + scale.e2x(c.getX())) / 2, (scale.n2y(a.getY()) + scale.n2y(c.getY())) / 2, new Color(0, 127, 0)));
    }

    /**
     * Looks for an exact colour match in the 3x3 block around (x, y), allowing for a line that
     * lands one pixel off.
     */
    private static boolean drawnNear(BufferedImage image, int x, int y, Color color) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (image.getRGB(x + dx, y + dy) == color.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int rgbAt(BufferedImage image, MapScale scale, ITINPoint p, ICoordinateConversion cc) {
        IXYPoint xy = p.getXY(cc);
        // Reads the pixel one row below the gage's projected position.
        return image.getRGB(scale.e2x(xy.getX()), scale.n2y(xy.getY()) + 1);
    }
}
