/*
 * Round-trips custom coordinate system definitions through CoordinateSystemDefinitionEditor and a
 * PrefsCoordinateSystemManager backed by an XML preferences file. Edits stay in the editor until
 * applyTo copies them into the manager. saveSettings then writes the manager into its node, and
 * flush writes the node to the file. A fresh XmlPreferences on the same file therefore sees only
 * what went through all three steps. save returns a non-null message for a refused entry and null
 * once the entry is accepted.
 */
package hec.metvue.gui.dialogs.coordsystems.prefs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemManager;
import hec.metvue.util.conversion.Geographic;

import java.io.File;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Coordinate system definitions added, checked, deleted and kept in the project file. */
class CoordinateSystemDefinitionEditorTest {

    @TempDir
    Path dir;

    @Test
    void addSaveAndDeleteDefinitions() throws Exception {
        File file = dir.resolve("cs.xml").toFile();
        Preferences node = new XmlPreferences(file).node("coordinatesystems");
        PrefsCoordinateSystemManager manager = new PrefsCoordinateSystemManager(node);
        CoordinateSystemDefinitionEditor editor = new CoordinateSystemDefinitionEditor(manager);
        String wkt = new Geographic().getWKT();

        // Starts a new entry for the save calls below; each refused save leaves it open for the
        // next try.
        editor.addActionPerformed(null);
        assertNotNull(editor.save("SHG", wkt, "10"));        // name taken
        assertNotNull(editor.save("Mine", wkt, "ten"));      // no number
        assertNotNull(editor.save("Mine", "not a wkt", "")); // no system
        // Only a free name, a readable WKT and a numeric spacing are accepted: save returns null,
        // and 250 becomes the default grid spacing read back below.
        assertNull(editor.save("Mine", wkt, "250"));
        editor.applyTo(manager);
        manager.saveSettings();
        node.flush();

        // A new XmlPreferences on the same file reads what flush wrote, independent of the node
        // held in memory.
        Preferences readNode = new XmlPreferences(file).node("coordinatesystems");
        PrefsCoordinateSystemManager read = new PrefsCoordinateSystemManager(readNode);
        assertEquals(250, read.getCoordinateSystemDefinitions().get("Mine").getDefaultGridSpacing());
        assertTrue(read.getCustomCoordinateSystemDefinitions().containsKey("Mine"));

        // The second editor starts from the manager read from the file, so Mine is there to be
        // selected and deleted.
        CoordinateSystemDefinitionEditor second = new CoordinateSystemDefinitionEditor(read);
        second.select("Mine");
        second.deleteActionPerformed(null);
        // The deletion reaches the file only after applyTo, saveSettings and flush, in that order.
        second.applyTo(read);
        read.saveSettings();
        readNode.flush();
        // the deleted system stays out of the file
        assertFalse(new PrefsCoordinateSystemManager(new XmlPreferences(file).node("coordinatesystems"))
                .getCoordinateSystemDefinitions().containsKey("Mine"));
    }
}
