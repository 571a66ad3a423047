/*
 * Runs DeploymentAid.main in a temporary working directory holding two .cmd scripts. It checks
 * that the script with relative Windows paths is rewritten into a "modified" folder with absolute
 * forward-slash paths, and that the script without them is skipped. user.dir is pointed at the
 * temporary folder and restored in finally.
 */
package hec.metvue.base.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The relative paths of the working directory's *.cmd scripts made absolute, into "modified".
 */
class DeploymentAidTest
{
    @TempDir
    Path dir;

    @Test
    void rewritesRelativePathsIntoModifiedFolder() throws Exception
    {
        // CRLF line endings and backslashed relative paths are written here. readAllLines below
        // drops both kinds of line ending.
        Files.writeString(dir.resolve("run.cmd"), "set CP=\"..\\lib\\a.jar;..\\lib\\b.jar\"\r\njava -cp %CP% Main\r\n");
        Files.writeString(dir.resolve("plain.cmd"), "echo nothing\n");
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
        try
        {
            // -noPrompt lets main run without waiting for input.
            DeploymentAid.main(new String[] {"-noPrompt"});
            Exception ex = assertThrows(Exception.class, () -> DeploymentAid.main(new String[] {"-x"}));
            assertEquals("[-x] option not recognized. Processing aborted. Use -? for help", ex.getMessage());
        }
        finally
        {
            System.setProperty("user.dir", userDir);
        }
        // The expected paths use forward slashes, and each relative path is prefixed with the
        // working directory. For example, ..\lib\a.jar becomes d + "/../lib/a.jar".
        String d = dir.toString().replace('\\', '/');
        assertEquals(List.of("set CP=\"" + d + "/../lib/a.jar;" + d + "/../lib/b.jar\"", "java -cp %CP% Main"),
                Files.readAllLines(dir.resolve("modified/run.cmd")));
        // a script without relative paths or backslashes is left out
        assertFalse(Files.exists(dir.resolve("modified/plain.cmd")));
    }
}
