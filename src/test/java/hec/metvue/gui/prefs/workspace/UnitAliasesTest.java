/*
 * Checks that a changed unit alias is written to the project file by saveSettings and restored by
 * loadSettings on a new WorkstationManager. The alias table is static state in UnitAliasFactory,
 * so the test resets "in" before reloading. A matching value afterwards can therefore only have
 * come from the file. The finally block resets "in" again so that other tests see the preferred
 * alias.
 */
package hec.metvue.gui.prefs.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import hec.metvue.base.util.UnitAliasFactory;
import hec.metvue.gui.prefs.XmlPreferences;

import java.io.File;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The aliases the Unit Aliases dialog chooses are kept in the project file. */
class UnitAliasesTest {

    @TempDir
    Path dir;

    @Test
    void chosenAliasesSurviveTheProjectFile() throws Exception {
        File file = dir.resolve("aliases.xml").toFile();
        WorkstationManager wm = new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH));
        // A copy of the alias map for system 1. It is changed and handed back through
        // updatePreferredAliases instead of being edited in place.
        Map<String, String> english = UnitAliasFactory.getCopyOfPreferredAliases(1);
        String unit = UnitAliasFactory.getPreferredUnits("in");
        try {
            english.put(unit, "inches");
            UnitAliasFactory.updatePreferredAliases(1, english);
            wm.saveSettings();
            // The flush writes the preferences to aliases.xml, so that the second manager reads
            // the saved alias.
            wm.getNode().flush();
            // Resets the shared alias before the reload; without this the assertion would pass
            // even if loading did nothing.
            UnitAliasFactory.setAsPreferredAlias("in");
            new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)).loadSettings();
            assertEquals("inches", UnitAliasFactory.getPreferredUnits("in"));
        } finally {
            UnitAliasFactory.setAsPreferredAlias("in");
        }
    }
}
