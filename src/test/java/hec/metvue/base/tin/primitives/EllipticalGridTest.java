/*
 * Tests elliptical TINs built from TinEllipseMetaData. Each test sets the converter, the centre
 * and the major-axis rotation on the metadata before calling createTINGrid, because the positions
 * it checks depend on all three. The first test checks the ring sizes, the centre and first ring
 * point, each ring's value and tag, the triangle count, and that a clone keeps both the class and
 * an edited value. The second meshes a single ring, then checks that rotating through TinEditor
 * updates the metadata's rotation and that a rollback restores it.
 */
package hec.metvue.base.tin.primitives;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.base.tin.io.ellipse.TinEllipseMetaData;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.edit.TinEditor;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.primitives.XYPoint;

import org.junit.jupiter.api.Test;

/**
 * An elliptical grid built from its metadata: rings of points at the ellipses' areas, rotated and
 * moved to the centre, meshed ring to ring, and copied through the metadata.
 */
class EllipticalGridTest
{
    @Test
    void ringsFromMetaData() throws Exception
    {
        // The three arrays hold one entry per ellipse: the second becomes each ring's Z and the
        // third its tag (ring 2 gets 20 and 2, as checked below).
        TinEllipseMetaData meta = new TinEllipseMetaData(new double[] {1, 4, 9}, new double[] {30, 20, 10},
                new int[] {1, 2, 3}, 2.0, 8, 0.1, 1.0);
        meta.setStorageToLLConverter(new Geographic());
        meta.setCenterpointInStorageUnits(new XYPoint(-100, 40));
        meta.setMajorAxisRotationCC(30);
        ITINGrid grid = meta.createTINGrid();

        // 8 points fit the first two ellipses within 1 degree apart; the third (perimeter ~11.9) needs 16
        assertArrayEquals(new int[] {8, 8, 16}, meta.getPointsPerEllipse());
        // One centre point plus the rings of 8, 8 and 16 gives 1 + 8 + 8 + 16 = 33.
        assertEquals(33, grid.getTinPoints().size());
        // a ring mesh has 2n - 2 - (hull points) triangles
        assertEquals(2 * 33 - 2 - 16, grid.getTriangles().size());
        // The centre is stored first and lands exactly on the centre set on the metadata.
        ITINPoint centre = grid.getTinPoints().get(0);
        assertEquals(-100, centre.getLon(), 1e-9);
        assertEquals(40, centre.getLat(), 1e-9);
        // first point of ellipse 1: major semi-axis sqrt(2/pi) along 30 degrees
        double major = Math.sqrt(1 / (Math.PI * 2)) * 2;
        // Index 1 is the first point of the innermost ring, and it lies on the rotated major axis.
        ITINPoint first = grid.getTinPoints().get(1);
        // About 0.798 * cos 30 = 0.691 degrees east and 0.798 * sin 30 = 0.399 degrees north,
        // added straight to the lon/lat centre.
        assertEquals(-100 + major * Math.cos(Math.toRadians(30)), first.getLon(), 1e-9);
        assertEquals(40 + major * Math.sin(Math.toRadians(30)), first.getLat(), 1e-9);
        // Index 9 is the first point of ring 2, after the centre (0) and ring 1's eight points (1
        // to 8).
        assertEquals(20, grid.getTinPoints().get(9).getZ());
        assertEquals(2, grid.getTinPoints().get(9).getTag());

        // The edit is made before cloning, so the copy must carry point values and not rebuild
        // them from the metadata.
        grid.getTinPoints().get(5).setZ(99);
        ITINGrid copy = grid.clone(null, 0, true, true, false, new Geographic());
        assertEquals(EllipticalGrid.class, copy.getClass());
        assertEquals(99, copy.getTinPoints().get(5).getZ());
    }

    @Test
    void oneEllipseMeshedAndARotationTakenBack() throws Exception
    {
        // A single ellipse of area 1: a centre plus one ring of 8.
        TinEllipseMetaData meta = new TinEllipseMetaData(new double[] {1}, new double[] {30}, new int[] {1}, 2.0, 8, 0.1, 1.0);
        meta.setStorageToLLConverter(new Geographic());
        meta.setCenterpointInStorageUnits(new XYPoint(-100, 40));
        meta.setMajorAxisRotationCC(30);
        ITINGrid grid = meta.createTINGrid();
        // the centre joined to a ring of 8
        assertEquals(9, grid.getTinPoints().size());
        // A fan of 8 triangles, each joining the centre to two neighbouring ring points.
        assertEquals(8, grid.getTriangles().size());
        ((EllipticalGrid) grid).computeMesh(new Geographic(), null);
        assertEquals(8, grid.getTinPoints().get(0).getContigs(false).size());

        TinEditor editor = new TinEditor(grid);
        // A 90 degree turn about the centre adds to the stored rotation: 30 + 90 = 120.
        editor.rotateTinOnXYPlane(-100, 40, 90, TinEditor.RotationUnits.degrees, new Geographic());
        assertEquals(120, meta.getMajorAxisRotationCC(), 1e-6);
        // Rolling back the edit also restores the metadata rotation, not only the points.
        editor.rollback(true);
        assertEquals(30, meta.getMajorAxisRotationCC(), 1e-6);
    }
}
