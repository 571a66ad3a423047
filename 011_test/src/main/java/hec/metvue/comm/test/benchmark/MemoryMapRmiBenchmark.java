/*
 * Runs a single large-size comparison between a memory-mapped runner and a process-based runner
 * stored under the rmi key. The caller's list is filled to 5,000,000 random points and passed to
 * the mapped runner, then to the process runner. Here each runner returns an array of longs, which
 * is stored per transport key and point count.
 */
package hec.metvue.comm.test.benchmark;

import hec.metvue.comm.test.mapped.MappedTimingRunner;
import hec.metvue.comm.test.rmi.ProcessTransferRunner;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.TINPointList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MemoryMapRmiBenchmark {

    private static final String MEMORY_MAP_KEY = "memory_map";
    private static final String RMI_KEY = "rmi";
    private static final Random random = new Random(0);

    /**
     * A runner that throws is logged and replaced by a one-element array holding 0, so a failed
     * entry is always an array of length one.
     */
    public static Map<String, Map<Integer, Long[]>> runBinaryTests(TINPointList tinPointList) {
        MappedTimingRunner mappedTransferTester = new MappedTimingRunner();
        ProcessTransferRunner rmiTransferTester = new ProcessTransferRunner();

        Map<String, Map<Integer, Long[]>> transferTimes = new HashMap<>();
        transferTimes.put(MEMORY_MAP_KEY, new HashMap<>());
        transferTimes.put(RMI_KEY, new HashMap<>());

        List<Integer> pointCountSizes = pointCountSizes();
        for (Integer pointCountSize : pointCountSizes) {
            System.out.println(pointCountSize);
            buildTransferData(pointCountSize, tinPointList);

            try {
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, mappedTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(MemoryMapRmiBenchmark.class.getName()).log(Level.WARNING, "Memory map transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, new Long[] { 0L });
            }

            try {
                transferTimes.get(RMI_KEY).put(pointCountSize, rmiTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(MemoryMapRmiBenchmark.class.getName()).log(Level.WARNING, "RMI transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(RMI_KEY).put(pointCountSize, new Long[] { 0L });
            }
        }
        return transferTimes;
    }

    /**
     * There is only one size, so an empty list gets all 5,000,000 points in a single
     * buildTransferData call.
     */
    private static List<Integer> pointCountSizes() {
        List<Integer> pointCountSizes = new ArrayList<>();
        pointCountSizes.add(5000000);

        return pointCountSizes;
    }

    /**
     * Appends points from the generator seeded with 0 until the list has size entries. A list that
     * is already that large is left alone.
     */
    public static TINPointList buildTransferData(int size, TINPointList pointList) {
        for (int i = pointList.size(); i < size; i++) {
            TINPoint tinPoint = new TINPoint(
                    random.nextDouble() * 360 - 180,
                    random.nextDouble() * 180  - 90,
                    random.nextDouble() * 1000);
            pointList.add(tinPoint);
        }
        return pointList;
    }
}
