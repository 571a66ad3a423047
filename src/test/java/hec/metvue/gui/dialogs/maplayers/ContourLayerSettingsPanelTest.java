/*
 * Edits one level of the Default palette in ContourLayerSettingsPanel and checks that the panel
 * works on a copy. The panel's palette is then added to the manager and round-tripped through an
 * XML project file. The _level spinner counts levels from 1, while getPaletteLevel counts from 0,
 * so spinner value 3 is palette level 2.
 */
package hec.metvue.gui.dialogs.maplayers;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.palette.IPaletteLevel;
import hec.metvue.util.util.DisplayStyleUtil;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The contour layer style panel edits a copy of the palette's levels (colour, line size,
 * line style of the level chosen); kept as the project's palette, they are saved and read again.
 */
class ContourLayerSettingsPanelTest {

    @TempDir
    Path dir;

    /**
     * Each call reads the file again into a WorkstationManager on its own node, apart from the
     * shared one that getWorkstationManager returns.
     */
    private static WorkstationManager open(File file) {
        return new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)) {
        };
    }

    @Test
    void levelStyleIsEditedAndKeptInTheProject() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        IPaletteLevel before = wm.getPaletteManager().getPalette("Default").getPaletteLevel(2).clone();
        ContourLayerSettingsPanel panel = new ContourLayerSettingsPanel(wm.getPaletteManager().getPalette("Default"));
        panel._level.setValue(3);
        assertEquals(before.getLineWidth(), panel._size.getValue(), "the level chosen is shown");
        panel._color.setColor(Color.RED);
        panel._size.setValue(4);
        panel._style.setValue("dash");
        assertEquals(before.getPrimaryColor(), wm.getPaletteManager().getPalette("Default").getPaletteLevel(2).getPrimaryColor(),
                "the palette is edited as a copy");

        // Adding the panel's palette under the name Default replaces the stored one; only then can
        // the edits reach the file.
        wm.getPaletteManager().addPalette(panel.getPalette());
        wm.saveSettings();
        wm.getNode().flush();
        IPaletteLevel read = open(file).getPaletteManager().getPalette("Default").getPaletteLevel(2);
        // The colour is compared as opaque red, while its alpha must equal the old colour's, so
        // setting the colour kept the level's transparency.
        assertEquals(Color.RED, read.getPrimaryColor(true));
        assertEquals(before.getPrimaryColor().getAlpha(), read.getPrimaryColor().getAlpha());
        assertEquals(4, read.getLineWidth());
        // The style "dash" is stored as entry 1 of LineStyleValues.
        assertArrayEquals(DisplayStyleUtil.LineStyleValues.get(1), read.getLineType());
    }
}
