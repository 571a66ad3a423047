/*
 * Opens a local workspace through WorkspaceOpenerTest.open and adds a computation point to its
 * study. It then sets up a SimulationPeriod: dates, time step, workspace, run class and
 * alternative, model run files, and finally the written file. The accessory is given the period
 * and a progress object before SimulationComputeRunnable computes the "Study" run.
 * SimulationPeriod.readSimulations then reads the stored run and its output back. The second test
 * checks HistogramPlotDialog.bin, which counts values in BINS bins.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.heclib.util.HecTime;
import hec.map.WorldPt;
import hec.model.OutputVariable;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;
import hec.server.RmiAppImpl;
import hec.watershed.model.Study;
import hec.watershed.server.WatershedServer;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A simulation of a workspace's study condition is set up as the create task
 * does, computed by SimulationComputeRunnable at the study's computation points, and read back with its results.
 */
class SimulationComputeTest {
    @TempDir
    File dir;

    /**
     * ClientApp holds the open workspace statically, so each test closes it and clears it, leaving
     * none open for the next test.
     */
    @AfterEach
    void close() {
        if (ClientApp.Workspace() != null) {
            ClientApp.Workspace().close();
        }
        ClientApp.setWorkspace(null);
    }

    @Test
    void aSimulationIsComputedAtTheComputationPointsAndReadBack() throws Exception {
        File ws = new File(dir, "Upper");
        ws.mkdir();
        // Opening sets ClientApp's workspace, which the study lookup on the next line reads.
        WorkspaceOpenerTest.open(new RmiAppImpl(dir, WatershedServer.listTable()), ws.getPath(), true);
        Study study = (Study) ClientApp.Workspace().getDataListContainer().getDataList(Study.class.getName())
                .getObjects()[0];
        // The point is named "Outlet", the name its output variable carries below.
        study.addCompPt(new WorldPt(10, 10), false, "Outlet", "");

        ComputeAccessory accessory = new ComputeAccessory(null, ws);
        SimulationPeriod period = new SimulationPeriod("Event", ws);
        period.setLookbackDate("01JAN2020, 0000");
        period.setStartDate("01JAN2020, 0600");
        period.setEndDate("01JAN2020, 1200");
        // A 2-hour step from the 00:00 lookback to the 12:00 end gives 7 values: 0, 2, 4, 6, 8, 10
        // and 12.
        period.setTimeStep(2, HecTime.HOUR_GRANULARITY);
        period.loadWorkspace(null, ws.getPath());
        period.setSimulationRunClass(accessory.getSimulationRunClass());
        period.setAlternatives(new String[] {"Study"});
        // The model run files are made before the period file is written; ComputationPoint.dat
        // under the period's study directory shows that the point reached them.
        accessory.createModelRunFiles(period);
        period.writeFile(period.getIdentifier());
        assertTrue(new File(period.getDirectory(), "study/ComputationPoint.dat").isFile());

        WorkspaceOpenerTest.Display display = new WorkspaceOpenerTest.Display();
        // The accessory is given the period and a progress object that reports to the Display
        // before the runnable is made with it.
        accessory._simulation = period;
        accessory._progress = new ComputeAccessory.ComputeProgress(display, null);
        SimulationRun run = period.getRun("Study");
        // run() is called directly, so the compute happens on the test thread and has finished
        // when the assertions follow.
        new SimulationComputeRunnable(accessory, run, 0).run();
        assertTrue(run.isComputed());
        assertEquals(100, display.progress);

        List<SimulationPeriod> read = SimulationPeriod.readSimulations(ws);
        assertEquals(1, read.size());
        SimulationRun stored = read.get(0).getRun("Study");
        assertTrue(stored.isComputed());
        OutputVariable outlet = stored.getOutputVariables().get(0);
        assertEquals("Outlet", outlet.getName());
        assertEquals(7, outlet.getValues().length, "00:00 to 12:00 by 2 hours");
        // The run window starts at the start date (06:00), not at the lookback (00:00).
        assertEquals("01JAN2020, 0600", read.get(0).getRunTimeWindow().getStartTime());

        // stored was taken from this same read period, so the change shows in it.
        read.get(0).setComputeAll(true);
        assertFalse(stored.isComputed(), "a changed lookback or end time makes every run compute again");
    }

    @Test
    void theHistogramCountsValuesInTenBinsAndEqualValuesInTheFirst() {
        // Values from 0 to 10 in ten bins of width 1: 0 goes to bin 0, 1 to bin 1, and 9.99 and 10
        // both go to bin 9.
        int[] counts = HistogramPlotDialog.bin(new double[] {0, 1, 9.99, 10});
        assertEquals(1, counts[0]);
        assertEquals(1, counts[1]);
        assertEquals(2, counts[9], "the maximum falls in the last bin");
        int[] equal = new int[HistogramPlotDialog.BINS];
        equal[0] = 3;
        // With all values equal the range is zero, and all three go to bin 0.
        assertArrayEquals(equal, HistogramPlotDialog.bin(new double[] {5, 5, 5}));
    }
}
