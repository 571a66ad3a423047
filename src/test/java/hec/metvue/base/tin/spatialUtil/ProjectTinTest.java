package hec.metvue.base.tin.spatialUtil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import hec.heclib.grid.HrapInfo;
import hec.metvue.base.tin.io.TINDataFileHeaderV3;
import hec.metvue.base.tin.primitives.TinGridBase;
import hec.metvue.util.conversion.Geographic;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINPoint;
import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.primitives.TINPoint;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The sampling rules of a TIN onto grid points, and the projection tool's argument rules.
 */
class ProjectTinTest {

    /** A 5 x 5 HRAP grid and a triangle over its lower left half, with corners on grid points 0, 4 and 20. */
    @Test
    void samplingRules() throws Exception {
        HrapInfo info = new HrapInfo();
        info.setCellInfo(500, 100, 5, 5, 4762.5f);
        info.setGridTimes(new Date(0), new Date(3600000L));
        ITINGrid target = new TINDataFileHeaderV3(null, info).createTINGridFromMetaData(true, false, null, 0, null);
        List<ITINPoint> grid = target.getTinPoints();
        List<ITINPoint> corners = new ArrayList<>();
        for (int i : new int[] {0, 4, 20}) {
            corners.add(new TINPoint(grid.get(i).getLon(), grid.get(i).getLat(), plane(grid.get(i)), "p" + i));
        }
        TinGridBase source = new TinGridBase();
        source.setTinPoints(corners, true, true);
        source.triangulate(false, new Geographic(), null);

        ProjectTin.sample(source, target, ProjectTin.SamplingMethod.InverseDistanceSquared, false, 0);
        assertEquals(plane(grid.get(4)), target.getTinPoints().get(4).getZ(), 1e-9);
        assertEquals(expectedInverseDistance(target.getTinPoints().get(6), corners), target.getTinPoints().get(6).getZ(), 1e-9);
        // point 18 (column 3, row 3) lies beyond the triangle's long side
        assertEquals(ITINPoint.POINTSTATUS.OutOfBounds, target.getTinPoints().get(18).getPointStatus());

        // the plane through the corners gives a linear surface back
        ProjectTin.sample(source, target, ProjectTin.SamplingMethod.SurfaceInterp, false, 0);
        assertEquals(plane(grid.get(6)), target.getTinPoints().get(6).getZ(), 1e-6);

        // a point outside takes the nearest corner within one cell; one farther off stays out of bounds
        ProjectTin.sample(source, target, ProjectTin.SamplingMethod.SurfaceInterp, true, 1);
        assertEquals(ITINPoint.POINTSTATUS.Active, target.getTinPoints().get(9).getPointStatus());
        assertEquals(corners.get(1).getZ(), target.getTinPoints().get(9).getZ(), 1e-9);
        assertEquals(ITINPoint.POINTSTATUS.OutOfBounds, target.getTinPoints().get(18).getPointStatus());
        // a missing corner makes its triangle missing
        corners.get(2).setPointStatus(ITINPoint.POINTSTATUS.Missing);
        ProjectTin.sample(source, target, ProjectTin.SamplingMethod.SurfaceInterp, false, 0);
        assertEquals(ITINPoint.POINTSTATUS.Missing, target.getTinPoints().get(6).getPointStatus());
    }

    private static double plane(ITINPoint p) {
        return 10 + 2 * p.getLon() + 3 * p.getLat();
    }

    private static double expectedInverseDistance(ITINPoint p, List<ITINPoint> corners) {
        double sum = 0, weights = 0;
        for (ITINPoint c : corners) {
            double d2 = Math.pow(c.getLon() - p.getLon(), 2) + Math.pow(c.getLat() - p.getLat(), 2);
            sum += c.getZ() / d2;
            weights += 1 / d2;
        }
        return sum / weights;
    }

    /** The provider of a grid already in memory serves it for the null identifier, and nothing for another. */
    @Test
    void cachedGridProviderServesItsGrid() throws Exception {
        ITINGrid grid = new TinGridBase();
        CachedGridTinProvider provider = new CachedGridTinProvider(grid);
        assertSame(grid, provider.readTinGrid(new NullTinObject(), null, null, null, null));
        assertNull(provider.readTinGrid(new TinFileObject(new File("a.tin")), null, null, null, null));
    }

    @Test
    void argumentRules() throws Exception {
        ProjectTinToGrid tool = new ProjectTinToGrid();
        Exception wrong = assertThrows(Exception.class, () -> tool.parseArguments(new String[] {"-inFile", "a.tin", "-bogus"}));
        assertEquals("[-bogus] option not recognized. Processing aborted. Use -? for help", wrong.getMessage());
        // -nearestNeighbor without a count takes 1 and leaves the next option alone
        ProjectTinToGrid.ProjectTinToGridCommandArgResults results = tool.parseArguments(
                new String[] {"-inFile", "a.tin", "-nn", "-outFile", "b.asc", "-rotate", "30"});
        assertEquals("b.asc", results.args.getOutFile());
        assertEquals(1.0, results.writeOptions.getSamplingSettings().getNeighborValue());
        assertEquals(30.0, results.args.getRotateInDegrees());
        assertThrows(Exception.class, () -> tool.parseArguments(new String[] {"-inFile", "a.tin", "-outFile", "b", "-datacenter", "x"}));
    }
}
