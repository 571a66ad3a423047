/*
 * Opens a WorkstationManager on a fresh XML preferences file and drives the animation and legend
 * option panels through their fields. It then checks that updateSettings writes the values, and
 * that an invalid file-name pattern is refused with one error.
 */
package hec.metvue.gui.dialogs.animate;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.IOrderingSupport;
import hec.metvue.util.util.ErrorMessage;

import java.awt.Rectangle;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Side;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The animation options and the legend options write the workstation's settings.
 */
class AnimateOptionsTest {

    @TempDir
    Path dir;

    private static WorkstationManager open(File file) {
        // The empty anonymous subclass is how the test builds a WorkstationManager directly on a
        // preferences node.
        return new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)) {
        };
    }

    @Test
    void animationOptionsAreWrittenAndABadPatternIsRefused() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        List<IOrderingSupport> layers = new ArrayList<>();
        // Set before the panel is built, so the panel starts from it; it must still be true after
        // updateSettings.
        wm.setAnimationKeepImages(true);
        AnimateOptionsPanel panel = new AnimateOptionsPanel(wm, null, null, layers, "Linear");
        assertEquals("Linear", panel.getScaleName());
        // %q% is no known wildcard, so updateSettings returns false and adds exactly one error.
        panel.jTextFieldImageFilenamePattern.setText("%q%");
        List<ErrorMessage> errors = new ArrayList<>();
        assertFalse(panel.updateSettings(errors));
        assertEquals(1, errors.size());
        panel.jTextFieldImageFilenamePattern.setText("%t%frame.%n%.");
        assertTrue(panel.updateSettings(new ArrayList<>()));
        assertTrue(wm.isAnimationKeepImages());
        // The accepted pattern is stored exactly as typed, trailing dot included.
        assertEquals("%t%frame.%n%.", wm.getAnimationFilenameTemplatePrefix());
    }

    @Test
    void legendOptionsAreWrittenIntoTheSettings() {
        AnimateLegendSettings settings = new AnimateLegendSettings();
        LegendOptionsPanel panel = new LegendOptionsPanel(settings, null, null);
        panel._tiled.setSelected(true);
        panel._side.setSelectedItem(Side.BOTTOM);
        panel._tileY.setValue(80);
        // Passing null to onLegendAction applies the tiled choice to the other fields, disabling
        // the layered rectangle's fields.
        panel.onLegendAction(null);
        assertFalse(panel._x.isEnabled(), "the layered rectangle is not used for a tiled legend");
        // _x is disabled but still takes a value. updateSettings writes it anyway, giving a
        // rectangle of (10, 0, 0, 0).
        panel._x.setValue(10);
        panel.updateSettings();
        assertTrue(settings.isAnimateTileLegend());
        assertEquals(Side.BOTTOM, settings.getAnimateLegendTileSide());
        assertEquals(80, settings.getAnimateLegendTileYSize());
        assertEquals(new Rectangle(10, 0, 0, 0), settings.getAnimateLegendLayeredRect());
    }
}
