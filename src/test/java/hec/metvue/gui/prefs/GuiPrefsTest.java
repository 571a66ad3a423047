/*
 * Checks XmlPreferences, a node tree of string values saved to an XML project file, together with
 * the managers that store palettes, scales, patterns, attribute schemas and coordinate systems in
 * its nodes. Each test writes to a fresh file in the JUnit temporary directory. It then reads back
 * through a new XmlPreferences on the same file or a new manager on the same node, so a value
 * counts as kept only if it survived a save and a reload.
 */
package hec.metvue.gui.prefs;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.attributes.PrefsAttributeManager;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemManager;
import hec.metvue.gui.prefs.palette.ExplicitScaleDefinition;
import hec.metvue.gui.prefs.palette.LinearScaleDefinition;
import hec.metvue.gui.prefs.palette.PaletteDefinitionImpl;
import hec.metvue.gui.prefs.patterns.PatternDefinition;
import hec.metvue.gui.prefs.patterns.PrefsPatternManager;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The project file store and the named palettes, scales, patterns and coordinate systems kept in it. */
class GuiPrefsTest {

    /**
     * JUnit creates a new directory for each test and deletes it afterwards, so the files never
     * collide between tests.
     */
    @TempDir
    Path dir;

    @Test
    void projectFileKeepsValuesAndABackup() throws Exception {
        File file = dir.resolve("p.xml").toFile();
        XmlPreferences root = new XmlPreferences(file);
        // A path such as "a/b" creates the nested nodes a and b.
        root.node("a/b").put("k", "v1");
        root.flush();
        // The second flush overwrites an existing file; the next line expects the previous
        // contents to be kept beside it as p.xml.bak.
        root.node("a/b").put("k", "v2");
        root.flush();
        assertTrue(new File(file.getPath() + ".bak").isFile());
        // A fresh instance reads the file, so finding v2 here shows that flush wrote to disk.
        assertEquals("v2", new XmlPreferences(file).node("a/b").get("k", null));
        assertEquals(file.getAbsolutePath(), root.getProjectFilePath());
    }

    /** A root made without a file keeps its values until a file is attached; sync merges a child into the same child and keeps an unsaved local value. */
    @Test
    void rootWithoutAFileIsSavedWhenAttachedAndSyncMergesChildren() throws Exception {
        // Built with no file, so its values live only in memory until attachFile.
        XmlPreferences unsaved = new XmlPreferences();
        // The non-ASCII letter and the degree sign check that such characters survive writing and
        // reading.
        unsaved.node("a/b").put("k", "Zürich °C");
        File file = dir.resolve("later.xml").toFile();
        unsaved.attachFile(file);
        XmlPreferences mine = new XmlPreferences(file);
        assertEquals("Zürich °C", mine.node("a/b").get("k", null));

        // A second, independent view of the same file adds k2 and saves it, while mine still holds
        // its older copy.
        XmlPreferences other = new XmlPreferences(file);
        other.node("a/b").put("k2", "w");
        other.flush();
        // The change to k is made without a flush; sync is expected both to bring in k2 and to
        // keep this local value.
        mine.node("a/b").put("k", "mine");
        mine.sync();
        assertEquals("w", mine.node("a/b").get("k2", null));
        assertEquals("mine", mine.node("a/b").get("k", null));
        // A fresh reader sees "mine", so sync also writes the merged tree back to the file.
        assertEquals("mine", new XmlPreferences(file).node("a/b").get("k", null));
        // k2 appears only under a/b and not in the parent or the root, so nodes are merged by
        // their path.
        assertNull(mine.node("a").get("k2", null));
        assertNull(mine.get("k2", null));
    }

    @Test
    void anUnreadableAttributeLeavesTheOtherSchemas() throws Exception {
        // Schemas sit in numbered child nodes, and each schema's fields sit in numbered
        // grandchildren such as "0/0".
        Preferences node = new XmlPreferences(dir.resolve("att.xml").toFile()).node("attributeschemas");
        node.node("0").put("name", "Broken");
        // An unknown type makes the "Broken" schema unreadable; it is expected to come back empty
        // while "Kept" still loads its one field.
        node.node("0/0").put("type", "nosuchtype");
        node.node("1").put("name", "Kept");
        node.node("1/0").put("type", "point");
        PrefsAttributeManager manager = new PrefsAttributeManager(node);
        assertEquals(1, manager.getSchema("Kept").size());
        assertEquals(0, manager.getSchema("Broken").size());
    }

    @Test
    void paletteReadsItsDefinitionBackAndInterpolatesColours() throws Exception {
        // The default definition string parses into 14 levels, and the first level's primary
        // colour is (0x40, 0x80, 0).
        PaletteDefinitionImpl palette = new PaletteDefinitionImpl("D", PaletteDefinitionImpl.DEFAULTPALETTEDEFINITION);
        assertEquals(14, palette.getPaletteLevels().size());
        assertEquals(new Color(0x40, 0x80, 0), palette.getPaletteLevel(0).getPrimaryColor());
        // Round trip: the toString output, parsed again, gives the same string.
        assertEquals(palette.toString(), new PaletteDefinitionImpl("D", palette.toString()).toString());
        // The value 5 lies halfway between 0 and 10, so each channel goes from 0 to 255 × 0.5 =
        // 127.5, which is expected to come out as 128.
        assertEquals(new Color(128, 128, 128), PaletteDefinitionImpl.computeColorUsingRatioMethod(0, Color.BLACK, 10, Color.WHITE, 5));

        // a copy keeps every flag and leaves the source unchanged
        palette.setUseFullPaletteForContouring(true);
        // The flag is cleared so the next assertions can show that cloning does not mark the
        // source as changed.
        palette.setChanged(false);
        assertTrue(palette.clone("C").getUseFullPaletteForContouring());
        assertFalse(palette.isChanged());
    }

    @Test
    void scalesGiveTheirContourValues() throws Exception {
        // The expected values show the scale follows its own 0 to 100 range in steps of 25, not
        // the data range 3 to 97.
        assertArrayEquals(new double[]{0, 25, 50, 75, 100},
                new LinearScaleDefinition("L", new String[]{"Linear", "RecycleColorPalette", "0", "100", "25"}).getScale(3, 97, 14));
        // constant data: the fixed top still bounds the scale
        assertArrayEquals(new double[]{5, 100},
                new LinearScaleDefinition("L", new String[]{"Linear", "RecycleColorPalette", "0", "100", "25"}).getScale(5, 5, 14));
        // An explicit scale returns exactly its listed levels 1, 5 and 10, whatever the data range
        // 0 to 100.
        assertArrayEquals(new double[]{1, 5, 10},
                new ExplicitScaleDefinition("E", new String[]{"Explicit", "RecycleColorPalette", "1", "5", "10"}).getScale(0, 100, 14));
        // The default definition is split on a comma plus optional spaces into the same array form
        // as the definitions above.
        ExplicitScaleDefinition byDefault = new ExplicitScaleDefinition("D", ExplicitScaleDefinition.DEFAULTCALEDEFINITION.split(",\\s*"));
        assertEquals("SmoothInterpolationMode", byDefault.getPaletteLevelExceedanceRule().name());
    }

    @Test
    void patternsAreOrderedAndKept() throws Exception {
        // The expected result lists the indices from the largest value down: 0.5 at index 1, then
        // 0.4 at index 2, then 0.1 at index 0.
        assertArrayEquals(new int[]{1, 2, 0}, PatternDefinition.convertPatternToOrdinalOrder(new double[]{0.1, 0.5, 0.4}, 3, false));
        Preferences node = new XmlPreferences(dir.resolve("patterns.xml").toFile()).node("patterns");
        PrefsPatternManager manager = new PrefsPatternManager(node, true);
        manager.addPattern(new PatternDefinition("Front", Arrays.asList(0.6, 0.4)));
        // updatePrefs writes the pattern into the node, and a new manager on the same node reads
        // it back.
        manager.updatePrefs(false);
        assertEquals(Arrays.asList(0.6, 0.4), new PrefsPatternManager(node, true).getPattern("Front").getPattern());
    }

    @Test
    void customCoordinateSystemsAreKeptBesideTheDefaults() throws Exception {
        Preferences node = new XmlPreferences(dir.resolve("cs.xml").toFile()).node("coordinatesystems");
        PrefsCoordinateSystemManager manager = new PrefsCoordinateSystemManager(node);
        // The three named defaults are present before anything has been saved.
        assertTrue(manager.getCoordinateSystemDefinitions().keySet().containsAll(Arrays.asList("SHG", "HRAP", "Geographic")));
        // The test relies on the returned map being live: an entry put into it is written by
        // saveSettings.
        manager.getCoordinateSystemDefinitions().put("Mine", new PrefsCoordinateSystemDefinition("Mine", "GEOGCS[\"x\"]", 250));
        manager.saveSettings();
        // The reloaded system appears among the custom definitions with its grid spacing of 250
        // intact.
        assertEquals(250, new PrefsCoordinateSystemManager(node).getCustomCoordinateSystemDefinitions().get("Mine").getDefaultGridSpacing());
    }
}
