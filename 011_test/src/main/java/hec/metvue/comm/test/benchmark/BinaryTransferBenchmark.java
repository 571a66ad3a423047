/*
 * Runs a size-scaling benchmark over four transfer testers. For each point count from 100 up to
 * 5,000,000 it tops up the caller's TINPointList with random points, then hands that same list to
 * the disk, memory-map, RMI and socket testers in that order. Each tester's long result is stored
 * in a map keyed first by transport name and then by point count. A tester that throws is logged
 * and recorded as 0, and the loop moves on to the next tester and size.
 */
package hec.metvue.comm.test.benchmark;

import hec.metvue.comm.test.disk.DiskTransferPlain;
import hec.metvue.comm.test.mapped.MappedTransferAlt;
import hec.metvue.comm.test.rmi.RmiTransferTester;
import hec.metvue.comm.test.socket.BinaryPointTransferTester;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.TINPointList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BinaryTransferBenchmark {

    private static final String DISK_KEY = "disk";
    private static final String MEMORY_MAP_KEY = "memory_map";
    private static final String RMI_KEY = "rmi";
    private static final String SOCKET_KEY = "socket";
    /**
     * The generator is seeded with 0, so every run of the program produces the same point
     * sequence. Because it is static, all calls to buildTransferData share it.
     */
    private static final Random random = new Random(0);

    /**
     * The list must be non-null. It is grown in place and never cleared, so each size reuses every
     * point from the smaller ones, and on return it holds at least 5,000,000 points. The four
     * tester objects are built once and reused for every size.
     */
    public static Map<String, Map<Integer, Long>> runBinaryTests(TINPointList tinPointList) {
        ITransferTester diskTransferTester = new DiskTransferPlain();
        ITransferTester mappedTransferTester = new MappedTransferAlt();
        ITransferTester rmiTransferTester = new RmiTransferTester();
        ITransferTester processTransferTester = new BinaryPointTransferTester();

        Map<String, Map<Integer, Long>> transferTimes = new HashMap<>();
        transferTimes.put(DISK_KEY, new HashMap<>());
        transferTimes.put(MEMORY_MAP_KEY, new HashMap<>());
        transferTimes.put(RMI_KEY, new HashMap<>());
        transferTimes.put(SOCKET_KEY, new HashMap<>());

        List<Integer> pointCountSizes = pointCountSizes();
        for (Integer pointCountSize : pointCountSizes) {
            System.out.println(pointCountSize);
            // The sizes ascend, so this only appends the gap: going from 1,000 to 10,000 adds
            // 9,000 new points to the existing 1,000.
            buildTransferData(pointCountSize, tinPointList);
            try {
                transferTimes.get(DISK_KEY).put(pointCountSize, diskTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "Disk transfer failed for " + pointCountSize + " points", e);
                // Storing 0 on failure keeps an entry for every size under every key.
                transferTimes.get(DISK_KEY).put(pointCountSize, 0L);
            }

            try {
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, mappedTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "Memory map transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(MEMORY_MAP_KEY).put(pointCountSize, 0L);
            }

            try {
                transferTimes.get(RMI_KEY).put(pointCountSize, rmiTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "RMI transfer failed for " + pointCountSize + " points", e);
                transferTimes.get(RMI_KEY).put(pointCountSize, 0L);
            }

            try {
                transferTimes.get(SOCKET_KEY).put(pointCountSize, processTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "Socket transfer failed for " + pointCountSize + " points", e);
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
     * Appends random points until the list holds size points, then returns the same list; a list
     * already at or above size comes back unchanged. Each point takes three values from the shared
     * generator: one in [-180, 180), one in [-90, 90) and one in [0, 1000).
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
