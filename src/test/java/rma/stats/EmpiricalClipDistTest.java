/*
 * Checks that clipping an empirical distribution derives each tail's missing bound from its
 * points, and that a distribution written to text and read back keeps its points and answers. The
 * second test checks that a clone's clip data follows the clone's own points rather than the
 * source's.
 */
package rma.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/** A clipped empirical distribution: the rescaled tails and its text form. */
class EmpiricalClipDistTest {

    @Test
    void clipRescalesAndSurvivesWriteAndRead() throws Exception {
        // Three points form a straight line from probability 0 at value 0 to probability 1 at
        // value 20, so clip bounds can be checked by simple interpolation.
        EmpiricalClipDist dist = new EmpiricalClipDist(new double[] {0., .5, 1.}, new double[] {0., 10., 20.});
        dist.getClipData().setMinVal(2.);
        dist.getClipData().setMaxProb(.9);
        // Value 2 lies a tenth of the way along the line, so setting it as the minimum yields
        // probability .1; likewise probability .9 maps to value 18.
        assertEquals(.1, dist.getClipData().getMinProb(), 1e-12);
        assertEquals(18., dist.getClipData().getMaxVal(), 1e-12);
        // Values below the clip minimum get probability zero, and probability zero inverts to the
        // clip minimum 2 rather than the first point's 0.
        assertEquals(0., dist.getCDF(1.), 0.);
        assertEquals(.5, dist.getCDF(10.), 1e-12);
        assertEquals(2., dist.invCDF(0.), 1e-12);

        StringWriter text = new StringWriter();
        try (BufferedWriter bw = new BufferedWriter(text)) {
            dist.write(bw);
        }
        EmpiricalClipDist read = new EmpiricalClipDist();
        read.read(new BufferedReader(new StringReader(text.toString())));
        // The text form carries all three points back.
        assertEquals(3, read.size());
        // Points inside the clip range must give the same answers after reading.
        assertEquals(dist.invCDF(.25), read.invCDF(.25), 1e-12);
        assertEquals(dist.getCDF(15.), read.getCDF(15.), 1e-12);
    }

    @Test
    void cloneClipReadsTheClonesData() {
        EmpiricalClipDist dist = new EmpiricalClipDist(new double[] {0., .5, 1.}, new double[] {0., 10., 20.});
        dist.getClipData().setMinVal(2.);
        EmpiricalClipDist copy = (EmpiricalClipDist) dist.clone();
        assertEquals(.1, copy.getClipData().getMinProb(), 1e-12);
        // After the clone's points are replaced with a line from 0 to 100, value 50 maps to
        // probability .5 and probability .9 maps to value 90, so the clip data reads the new
        // points.
        copy.clear();
        copy.addAll(new double[] {0., 1.}, new double[] {0., 100.});
        copy.getClipData().setMinVal(50.);
        assertEquals(.5, copy.getClipData().getMinProb(), 1e-12);
        copy.getClipData().setMaxProb(.9);
        assertEquals(90., copy.getClipData().getMaxVal(), 1e-12);
        // The source keeps its own bound, so the clone does not share clip data with it.
        assertEquals(.1, dist.getClipData().getMinProb(), 1e-12);
    }
}
