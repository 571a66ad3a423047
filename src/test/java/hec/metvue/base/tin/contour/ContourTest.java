/*
 * Checks that Contour.drawContours emits one band per contour level per triangle. It also checks
 * that levels not marked solid are skipped while the static flag Contour.drawNonSolidLines is off.
 * A four-point square TIN is triangulated, and an anonymous Contour subclass records the level
 * index that each drawContourBand call receives instead of drawing anything.
 */
package hec.metvue.base.tin.contour;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.IXYPoint;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.logging.LogSourceIdentifier;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.Triangle;
import hec.metvue.util.primitives.XYPoint;

import java.util.ArrayList;
import java.util.List;

import javax.media.jai.util.Range;

import org.junit.jupiter.api.Test;

/**
 * Contour lines of a TIN, and the non-solid lines that the large-TIN warning can turn off.
 */
class ContourTest
{
    @Test
    void nonSolidLinesLeftOutOnceTurnedOff() throws Exception
    {
        List<ITINPoint> points = new ArrayList<>(List.of(new TINPoint(0, 0, 0), new TINPoint(1, 0, 10), new TINPoint(1, 1, 10),
                new TINPoint(0, 1, 0)));
        TinGridBase tin = new TinGridBase();
        // The two points at x = 0 have z 0 and the two at x = 1 have z 10, so every triangle spans
        // the range 0 to 10.
        tin.setTinPoints(points, false, false);
        tin.triangulate(false, new Geographic(), null);
        List<Integer> drawn = new ArrayList<>();
        Contour contour = new Contour(new LogSourceIdentifier(), new Geographic(), 1e-9)
        {
            // Per-triangle processing is stubbed out so that only band emission is observed.
            @Override
            protected void processingTriangle(Triangle triangle)
            {
            }

            @Override
            protected void drawContourBand(Triangle triangle, ArrayList<IXYPoint> band, boolean fill, int index, int total, double[] scale)
            {
                drawn.add(index);
            }
        };
        // Levels 3 and 6 both lie inside 0 to 10; solid marks index 0 as solid and index 1 as not.
        double[] scale = {3, 6};
        boolean[] solid = {true, false};
        MinMaxBox all = new MinMaxBox(new XYPoint(-1, -1), new XYPoint(2, 2));
        // The range covers every triangle index, from 0 to the triangle count less one.
        Range triangles = new Range(Integer.class, 0, tin.getTriangles().size() - 1);

        // the value rises from 0 at x = 0 to 10 at x = 1: both levels cross both triangles
        contour.drawContours(tin, all, scale, solid, false, 0, 0, true, false, triangles);
        // Two triangles times two levels, recorded triangle by triangle: 0, 1, 0, 1.
        assertEquals(List.of(0, 1, 0, 1), drawn);
        drawn.clear();
        // The flag is static, so it is restored in finally; otherwise later tests would go on
        // skipping non-solid levels.
        Contour.drawNonSolidLines = false;
        try
        {
            contour.drawContours(tin, all, scale, solid, false, 0, 0, true, false, triangles);
        }
        finally
        {
            Contour.drawNonSolidLines = true;
        }
        // With the flag off, only the solid level 0 is drawn, once per triangle.
        assertEquals(List.of(0, 0), drawn);
    }
}
