/*
 * Edits palettes in PaletteEditor, which works on copies of the manager's palettes until commit
 * hands them over. The project file is then written with saveSettings and flush and read again
 * through a new WorkstationManager. The first test adds a copy named Rain, resizes it to five
 * levels and blends colours across it. The second test checks that a change to level 0 alone is
 * committed.
 */
package hec.metvue.gui.dialogs.palettes;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.palette.IPaletteDefinition;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The palette editor edits copies of the project's palettes; committed, they are saved in the
 * project file and read again; a name already used is refused.
 */
class PaletteEditorTest {

    @TempDir
    Path dir;

    private static WorkstationManager open(File file) {
        return new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)) {
        };
    }

    @Test
    void editedPaletteIsCommittedAndKeptInTheProject() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        PaletteEditor editor = new PaletteEditor(wm.getPaletteManager(), "Default");
        // clone("Rain") copies the Default palette under a new name; addPalette makes it the
        // selected palette, which the edits below act on.
        editor.addPalette(editor.getSelectedPalette().clone("Rain"));
        assertNotNull(editor.checkName("Rain"), "a used name is refused");
        assertNotNull(editor.checkName(" ".trim()), "an empty name is refused");
        // Five levels are kept; _level 1 and _blendTo 5 mark the blend range from the first level
        // to the last, counted from 1.
        editor._levelCount.setValue(5);
        editor._level.setValue(1);
        editor.getSelectedPalette().getPaletteLevel(4).setPrimaryColor(Color.WHITE);
        editor.getSelectedPalette().getPaletteLevel(0).setPrimaryColor(Color.BLACK);
        editor._blendTo.setValue(5);
        // Blending runs from black at index 0 to white at index 4; index 2 is halfway, 255 / 2 =
        // 127.5, stored as 128.
        editor.onBlendColors(null);
        // _level is still 1, so the alpha of 100 goes to level index 0.
        editor._primaryAlpha.setValue(100);
        assertNull(wm.getPaletteManager().getPalette("Rain"), "nothing reaches the manager before commit");
        editor.commit();
        wm.saveSettings();
        wm.getNode().flush();

        IPaletteDefinition read = open(file).getPaletteManager().getPalette("Rain");
        assertEquals(5, read.getPaletteLevels().size());
        assertEquals(new Color(128, 128, 128), read.getPaletteLevel(2).getPrimaryColor(true));
        assertEquals(100, read.getPaletteLevel(0).getPrimaryColor().getAlpha());
        // Default keeps its 14 levels because the resize acted on the Rain copy only.
        assertEquals(14, open(file).getPaletteManager().getPalette("Default").getPaletteLevels().size());
    }

    @Test
    void anEditOfTheFirstLevelAloneIsCommitted() throws Exception {
        WorkstationManager wm = open(dir.resolve("first.xml").toFile());
        PaletteEditor editor = new PaletteEditor(wm.getPaletteManager(), "Default");
        // Level 0 is changed without touching any spinner, so commit must pick up edits made
        // directly on the selected palette.
        editor.getSelectedPalette().getPaletteLevel(0).setPrimaryColor(Color.BLACK);
        editor.commit();
        assertEquals(Color.BLACK, wm.getPaletteManager().getPalette("Default").getPaletteLevel(0).getPrimaryColor());
    }
}
