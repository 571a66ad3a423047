/*
 * Runs the same size-scaling benchmark with three testers: disk, memory map and a process-based
 * socket tester, called in that order for each point count from 100 to 5,000,000. Before each
 * size, the caller's list is topped up with random points. Each tester's long result goes into a
 * map keyed by transport name and then by point count.
 */
package hec.metvue.comm.test.benchmark;

import hec.metvue.comm.test.disk.DiskTransferTester;
import hec.metvue.comm.test.mapped.MappedTransferTester;
import hec.metvue.comm.test.socket.BinaryProcessTransferTester;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.TINPointList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DiskMemorySocketBenchmark {

    private static final String DISK_KEY = "disk";
    private static final String MEMORY_MAP_KEY = "memory_map";
    private static final String RMI_KEY = "rmi";
    private static final String SOCKET_KEY = "socket";
    /**
     * Seeded with 0 and shared by every buildTransferData call, so the generated points repeat
     * from run to run of the program.
     */
    private static final Random random = new Random(0);

    /**
     * The returned map has exactly three keys: disk, memory_map and socket. The list must be
     * non-null and is grown in place, so later sizes reuse the earlier points.
     */
    public static Map<String, Map<Integer, Long>> runBinaryTests(TINPointList tinPointList) {
        ITransferTester diskTransferTester = new DiskTransferTester();
        ITransferTester mappedTransferTester = new MappedTransferTester();
        ITransferTester processTransferTester = new BinaryProcessTransferTester();

        Map<String, Map<Integer, Long>> transferTimes = new HashMap<>();
        transferTimes.put(DISK_KEY, new HashMap<>());
        transferTimes.put(MEMORY_MAP_KEY, new HashMap<>());
        transferTimes.put(SOCKET_KEY, new HashMap<>());

        List<Integer> pointCountSizes = pointCountSizes();
        for (Integer pointCountSize : pointCountSizes) {
            System.out.println(pointCountSize);
            // Only the difference is appended: going from 100,000 to 500,000 adds 400,000 points.
            buildTransferData(pointCountSize, tinPointList);
            try {
                transferTimes.get(DISK_KEY).put(pointCountSize, diskTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(DiskMemorySocketBenchmark.class.getName()).log(Level.WARNING, "Disk transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(DISK_KEY).put(pointCountSize, 0L);
            }

            try {
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, mappedTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "Memory map transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, 0L);
            }

            try {
                transferTimes.get(SOCKET_KEY).put(pointCountSize, processTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(DiskMemorySocketBenchmark.class.getName()).log(Level.WARNING, "Socket transfer failed for " + pointCountSize + " points", e);
                // A thrown exception is logged and recorded as 0, so one failing tester does not
                // stop the remaining testers or sizes.
                transferTimes.get(SOCKET_KEY).put(pointCountSize, 0L);
            }

        }
        return transferTimes;
    }

    private static List<Integer> pointCountSizes() {
        List<Integer> pointCountSizes = new ArrayList<>();
        pointCountSizes.add(100);
        pointCountSizes.add(1000);
        pointCountSizes.add(10000);
        pointCountSizes.add(100000);
        pointCountSizes.add(500000);
        pointCountSizes.add(1000000);
        pointCountSizes.add(5000000);
        return pointCountSizes;
    }

    /**
     * Adds points from index pointList.size() up to size - 1, so a list of 100 asked for 1,000
     * gains 900. The coordinates fall in [-180, 180), [-90, 90) and [0, 1000).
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
