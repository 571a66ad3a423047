/*
 * Writes a Properties of users and their passwords with PasswordFileEditor.write and reads it back
 * with read. A file that has not been made yet reads as empty rather than failing.
 */
package hec.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PasswordFileEditorTest {
    @TempDir
    File tmp;

    @Test
    void aPasswordFileKeepsItsUsersAndAMissingOneHasNone() throws Exception {
        File file = new File(tmp, "passwd");
        assertTrue(PasswordFileEditor.read(file).isEmpty());
        Properties users = new Properties();
        // One value holds '=' and the other a space, to check that both come back whole.
        users.setProperty("anna", "s3cret=1");
        users.setProperty("bo", "x y");
        PasswordFileEditor.write(users, file);
        Properties back = PasswordFileEditor.read(file);
        assertEquals(2, back.size());
        assertEquals("s3cret=1", back.getProperty("anna"));
        assertEquals("x y", back.getProperty("bo"));
    }
}
