package hec.metvue.comm.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.comm.test.benchmark.BinaryTransferBenchmark;
import hec.metvue.comm.test.benchmark.ITransferTester;
import hec.metvue.comm.test.disk.DiskTransferPlain;
import hec.metvue.comm.test.disk.DiskTransferTester;
import hec.metvue.comm.test.disk.DiskXmlTransferTester;
import hec.metvue.comm.test.mapped.MappedTimingRunner;
import hec.metvue.comm.test.mapped.MappedTransferAlt;
import hec.metvue.comm.test.mapped.MappedXmlTransferTester;
import hec.metvue.comm.test.mapped.MappedTransferTester;
import hec.metvue.comm.test.rmi.ProcessTransferRunner;
import hec.metvue.comm.test.rmi.RmiTransferTester;
import hec.metvue.comm.test.rmi.TinTransfer;
import hec.metvue.comm.test.rmi.XmlRmiTransferTester;
import hec.metvue.comm.test.rmi.XmlTinTransfer;
import hec.metvue.comm.test.socket.BinaryPointTransferTester;
import hec.metvue.comm.test.socket.BinaryProcessTransferTester;
import hec.metvue.comm.test.socket.XmlProcessTransferTester;
import hec.metvue.util.primitives.TINPointList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.FileLock;
import java.rmi.server.UnicastRemoteObject;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The transfer benchmarks' mechanisms move a point list to a child JVM (disk file, mapped file,
 * RMI on the loopback registry, loopback socket; binary and XML), whose count and last latitude
 * come back in its output; timings are only printed.
 */
@Timeout(value = 120, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class TransferBenchmarkTest {

    /** A child still running after a test (a transfer that failed or timed out) is ended. */
    @AfterEach
    void endChildren() {
        ProcessHandle.current().children().forEach(ProcessHandle::destroyForcibly);
    }

    /** The benchmarks' ports (RMI 5555, socket 5556) are fixed: test runs on one machine take turns. */
    private static RandomAccessFile lockFile;
    private static FileLock lock;

    @BeforeAll
    static void takePorts() throws Exception {
        lockFile = new RandomAccessFile(new File(System.getProperty("java.io.tmpdir"), "metvue-transfer-benchmark.lock"), "rw");
        lock = lockFile.getChannel().lock();
        // a run that does not take the lock may still hold the ports: wait for them, for two minutes at most
        long until = System.currentTimeMillis() + 120000;
        while (!portsFree()) {
            if (System.currentTimeMillis() > until) {
                releasePorts();
                Assumptions.abort("ports 5555 and 5556 stay in use");
            }
            Thread.sleep(1000);
        }
    }

    private static boolean portsFree() {
        for (int port : new int[] {5555, 5556}) {
            try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
                s.setReuseAddress(true);
            } catch (Exception ex) {
                return false;
            }
        }
        return true;
    }

    @AfterAll
    static void releasePorts() throws Exception {
        if (lockFile.getChannel().isOpen()) {
            lock.release();
            lockFile.close();
        }
    }

    private static String run(ITransferTester[] testers, TINPointList points) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            for (ITransferTester tester : testers) {
                assertTrue(tester.transferData(points) > 0, tester.getClass().getSimpleName());
            }
        } finally {
            System.setOut(out);
        }
        out.print(buf);
        return buf.toString();
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void binaryAndXmlChildrenReadTheList() throws Exception {
        TINPointList points = BinaryTransferBenchmark.buildTransferData(500, new TINPointList());
        String read = "500 " + points.get(499).getLat();
        String binary = run(new ITransferTester[] {new DiskTransferPlain(), new MappedTransferAlt(),
            new BinaryPointTransferTester(), new RmiTransferTester()}, points);
        // disk, mapped and socket children print the count; the RMI client prints its 20 fetch times
        assertEquals(3, count(binary, read));
        assertEquals(20, binary.substring(binary.indexOf("RMI:")).trim().split("\\s+").length - 1);
        String xml = run(new ITransferTester[] {new DiskXmlTransferTester(), new MappedXmlTransferTester(),
            new XmlProcessTransferTester(), new XmlRmiTransferTester()}, points);
        assertEquals(4, count(xml, read));
    }

    /** Run by the test below: the transfers of 500 points to each child JVM, ending with 1 when one fails. */
    public static void main(String[] args) throws Exception {
        TINPointList points = BinaryTransferBenchmark.buildTransferData(500, new TINPointList());
        for (ITransferTester tester : new ITransferTester[] {new DiskTransferPlain(), new DiskXmlTransferTester(),
            new MappedTransferAlt(), new MappedXmlTransferTester(), new BinaryPointTransferTester(),
            new XmlProcessTransferTester(), new RmiTransferTester(), new XmlRmiTransferTester()}) {
            if (tester.transferData(points) <= 0) {
                System.exit(1);
            }
        }
        System.exit(0);
    }

    @Test
    void childrenWithMoreOutputThanAPipeHoldsEnd() throws Exception {
        // the JVM's list of flags (some 90 KB) on each child's output
        ProcessBuilder builder = new ProcessBuilder(ProcessHandle.current().info().command().get(), "-cp",
                System.getProperty("java.class.path"), TransferBenchmarkTest.class.getName());
        builder.environment().put("JDK_JAVA_OPTIONS", "-XX:+UnlockDiagnosticVMOptions -XX:+PrintFlagsFinal");
        Process run = builder.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        try {
            assertTrue(run.waitFor(60, java.util.concurrent.TimeUnit.SECONDS));
            assertEquals(0, run.exitValue());
        } finally {
            run.descendants().forEach(ProcessHandle::destroyForcibly);
        }
    }

    @Test
    void timingChildrenReportTwentyReads() throws Exception {
        TINPointList points = BinaryTransferBenchmark.buildTransferData(200, new TINPointList());
        Long[] mapped = new MappedTimingRunner().transferData(points);
        Long[] rmi = new ProcessTransferRunner().transferData(points);
        assertEquals(20, mapped.length);
        assertEquals(20, rmi.length);
        assertTrue(mapped[19] > 0 && rmi[19] > 0);
    }

    @Test
    void rmiTransferIsFinishedOnlyOnceTheClientHoldsTheList() throws Exception {
        TinTransfer transfer = new TinTransfer(BinaryTransferBenchmark.buildTransferData(10, new TINPointList()));
        try {
            transfer.getTinGrid();
            // the list is sent after the call returns: the next fetch shows it arrived
            assertNull(transfer.getFinishReport());
            transfer.getTinGrid();
            assertTrue(transfer.getFinishReport());
        } finally {
            UnicastRemoteObject.unexportObject(transfer, true);
        }
        XmlTinTransfer xml = new XmlTinTransfer(BinaryTransferBenchmark.buildTransferData(10, new TINPointList()));
        try {
            // the XML bytes too are sent after the call returns: finished once the client reports it
            xml.getTinGrid();
            assertNull(xml.getFinishReport());
        } finally {
            UnicastRemoteObject.unexportObject(xml, true);
        }
    }

    @Test
    void missingCppClientCountsZero() throws Exception {
        // the C++ client program of DiskMemorySocketBenchmark is not here: each transfer fails and counts 0
        TINPointList points = BinaryTransferBenchmark.buildTransferData(100, new TINPointList());
        assertEquals(0, new DiskTransferTester().transferData(points));
        assertEquals(0, new MappedTransferTester().transferData(points));
        assertEquals(0, new BinaryProcessTransferTester().transferData(points));
    }
}
