/*
 * Checks that a ProgressMappedFile opened by the same file name in two JVMs shares its fields in
 * both directions. The test sets the cancel flag, then starts this class's main in a child JVM
 * with the file name as its only argument. The child writes percent, message, log flag and
 * completion, and the test reads them back once the child has exited. Cancel must be set before
 * the child starts, because the child reads it only once.
 */
package hec.metvue.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProgressMappedFileTest {

    /** The second process: answers a cancel request through the same mapped file. */
    public static void main(String[] args) throws Exception {
        ProgressMappedFile child = new ProgressMappedFile(args[0]);
        child.setPercentComplete(42);
        // The message depends on the flag, so "child saw cancel" shows that the parent's write
        // reached the other process.
        child.setMessage(child.isCanceled() ? "child saw cancel" : "no cancel");
        child.setAddMessageToLog(true);
        child.setComplete(true);
    }

    @Test
    void sharesProgressWithAnotherProcess(@TempDir Path dir) throws Exception {
        String name = dir.resolve("progress.map").toString();
        ProgressMappedFile parent = new ProgressMappedFile(name);
        parent.setCanceled(true);

        // The child runs on the same Java installation and class path as the test, so it can load
        // ProgressMappedFile and this class.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                ProgressMappedFileTest.class.getName(), name).inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());

        assertTrue(parent.isComplete());
        assertTrue(parent.isAddMessageToLog());
        assertEquals(42, parent.getPercentComplete());
        // The message is trimmed before comparing, so padding that follows the stored text does
        // not matter.
        assertEquals("child saw cancel", parent.getMessage().trim());
    }
}
