/*
 * Runs the size-scaling benchmark with XML-based testers. For each point count from 100 to
 * 5,000,000 it tops up the caller's list with random points and passes it to the disk, memory-map,
 * RMI and socket XML testers in that order. Each long result lands in a map keyed by transport
 * name and point count. A tester that throws is logged and stored as 0, so the remaining testers
 * and sizes still run.
 */
package hec.metvue.comm.test.benchmark;

import hec.metvue.comm.test.disk.DiskXmlTransferTester;
import hec.metvue.comm.test.mapped.MappedXmlTransferTester;
import hec.metvue.comm.test.rmi.XmlRmiTransferTester;
import hec.metvue.comm.test.socket.XmlProcessTransferTester;
import hec.metvue.util.primitives.TINPoint;
import hec.metvue.util.primitives.TINPointList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

public class XmlTransferBenchmark {

    private static final String DISK_KEY = "disk";
    private static final String MEMORY_MAP_KEY = "memory_map";
    private static final String RMI_KEY = "rmi";
    private static final String SOCKET_KEY = "socket";
    /**
     * Seeded with 0 and shared by all buildTransferData calls, so the point values repeat from one
     * run of the program to the next.
     */
    private static final Random random = new Random(0);

    /**
     * The list is grown in place and never cleared. The 10,000-point run reuses the first 1,000
     * points and adds 9,000 more, and the list ends holding at least 5,000,000 points.
     */
    public static Map<String, Map<Integer, Long>> runXmlTests(TINPointList tinPointList) {
        ITransferTester diskTransferTester = new DiskXmlTransferTester();
        ITransferTester mappedTransferTester = new MappedXmlTransferTester();
        ITransferTester rmiTransferTester = new XmlRmiTransferTester();
        ITransferTester processTransferTester = new XmlProcessTransferTester();

        Map<String, Map<Integer, Long>> transferTimes = new HashMap<>();
        transferTimes.put(DISK_KEY, new HashMap<>());
        transferTimes.put(MEMORY_MAP_KEY, new HashMap<>());
        transferTimes.put(RMI_KEY, new HashMap<>());
        transferTimes.put(SOCKET_KEY, new HashMap<>());

        // The seven sizes ascend, so each buildTransferData call appends only the difference from
        // the previous size.
        List<Integer> pointCountSizes = pointCountSizes();
        for (Integer pointCountSize : pointCountSizes) {
            buildTransferData(pointCountSize, tinPointList);
            if (tinPointList == null) {
                continue;
            }

            try {
                transferTimes.get(DISK_KEY).put(pointCountSize, diskTransferTester.transferData(tinPointList));
            } catch (Exception e) {
                Logger.getLogger(BinaryTransferBenchmark.class.getName()).log(Level.WARNING, "Disk transfer failed for " + pointCountSize + " points", e);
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

    /**
     * A fixed ascending list of seven sizes. A smaller size placed after a larger one would add no
     * points, because buildTransferData never removes any.
     */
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
     * Appends random points from index pointList.size() up to size - 1 and returns the same list.
     * The values fall in [-180, 180), [-90, 90) and [0, 1000).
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
