/*
 * Edits the Default schema's Polygons attribute through the schema editor, and moves Polygons one
 * place up. It checks that a copy onto a taken name throws, saves and flushes the project file,
 * then reopens it. A second manager built on the same file must show the new order and the line
 * width, fill flag and fill pattern chosen.
 */
package hec.metvue.gui.dialogs.attributes;

import static org.junit.jupiter.api.Assertions.*;

import hec.metvue.gui.prefs.XmlPreferences;
import hec.metvue.gui.prefs.attributes.LineAttributeDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.attribute.IAttributeManager;

import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The attribute schema editor writes the line and point editors' changes and the attributes'
 * order into the project's schemas, which the project file keeps; a schema name that is taken is refused.
 */
class AttributeSchemaEditorTest {

    @TempDir
    Path dir;

    private static WorkstationManager open(File file) {
        // The empty anonymous subclass lets the test build a WorkstationManager directly on the
        // file's preferences node.
        return new WorkstationManager(new XmlPreferences(file).node(WorkstationManager.ROOT_PREFERENCES_PATH)) {
        };
    }

    @Test
    void editedStylesAndOrderAreKeptInTheProject() throws Exception {
        File file = dir.resolve("project.xml").toFile();
        WorkstationManager wm = open(file);
        IAttributeManager manager = wm.getAttributeManager();
        AttributeSchemaEditor editor = new AttributeSchemaEditor(manager);
        AttributeEditor attributes = editor.getAttributeEditor();
        // Selecting Polygons makes the line editor below edit that attribute.
        attributes.jComboBoxAttribute.setSelectedItem("Polygons");
        LineEditor line = attributes._lineEditor;
        line.jComboBoxLineWidth.setSelectedItem(3);
        // doClick fires the checkbox as a user would, which is what enables the fill pattern box.
        line.jCheckBoxFill.doClick();
        assertTrue(line.jComboBoxFillPattern.isEnabled(), "a filled polygon offers its pattern");
        line.jComboBoxFillPattern.setSelectedIndex(2);
        // "up" moves the selected Polygons one place up, giving the order Points, Polygons, Lines
        // checked after reopening.
        editor.moveActionPerformed(new ActionEvent(this, 0, "up"));
        // Copying a schema onto a name already in use must throw.
        assertThrows(Exception.class, () -> manager.copySchema("Default", "Default"));
        wm.saveSettings();
        // The flush writes the node to the file, so the manager opened next reads the saved
        // values.
        wm.getNode().flush();

        IAttributeManager read = open(file).getAttributeManager();
        assertEquals(List.of("Points", "Polygons", "Lines"), new ArrayList<>(read.getSchema("Default").keySet()));
        LineAttributeDefinition polygons = (LineAttributeDefinition) read.getSchema("Default").get("Polygons");
        assertEquals(3, polygons.getLineWidth());
        assertTrue(polygons.isFilled());
        assertEquals(2, polygons.getFillPattern());
    }
}
