/*
 * Extends the base projection panel with a coordinate-system combo box, a .prj loader and a
 * warnings line. The constructor forces WKT output, fills the combo from the workstation's
 * coordinate-system manager, and wires a small listener class to each field. Most listeners lead
 * back into base-class read methods. The combo and the .prj loader write the chosen system name
 * into the shared settings. updateWarnings checks, in order, the file, the pathname and the
 * system, and shows the first one that is missing. Custom definitions live in the workstation
 * manager, so a loaded .prj file stays available after the panel closes.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

/**
 * Edits a projection onto a specified grid kept in DSS: the records, the extents and the
 * coordinate system, chosen among the workstation's definitions or read from a projection file.
 */
public class DssGenericCRSProjectionPanel extends DssProjectionPanelBase {

    /**
     * Holds the names of the manager's definitions, and its selection is the name stored in the
     * settings.
     */
    private final JComboBox<String> systems = new JComboBox<>();
    private final JButton browsePrj = new JButton("Load From .prj File...");
    /**
     * A single space keeps the label one line tall while there is no warning; getWarnings trims it
     * away.
     */
    private final JLabel warnings = new JLabel(" ");

    public DssGenericCRSProjectionPanel(ITINGrid tinGrid, TinDssProjectionSettings settings, MinMaxBoxLL mapPanelRect,
            List<ILatLonPoint> definedPolygon) {
        super(tinGrid, settings, mapPanelRect, definedPolygon);
        // Any output type the settings held before is replaced by WKT as soon as the panel is
        // built.
        settings.setOutputType(TinDssProvider.ImageStorageType.WKT);
        for (String name : coordinateSystems().getCoordinateSystemDefinitions().keySet()) {
            systems.addItem(name);
        }
        // The stored name is selected before the combo's listener is attached at the end of the
        // constructor, so this call does not write it back.
        systems.setSelectedItem(settings.getWktName());
        browseDssFile.addActionListener(new CrsDssFileBrowseListener(this));
        dssFilename.addActionListener(new CrsDssFilenameListener(this));
        dssFilename.getDocument().addDocumentListener(new CrsWarningsListener(this));
        dssPathname.addActionListener(new CrsDssPathnameListener(this));
        dssPathname.addFocusListener(new DssGenericCRSFocusListener(this));
        dssPathname.getDocument().addDocumentListener(new CrsWarningsListener(this));
        sourceExtents.addActionListener(new CrsSourceExtentsListener(this));
        regionExtents.addActionListener(new CrsRegionExtentsListener(this));
        customExtents.addActionListener(new CrsCustomExtentsListener(this));
        // Indexes 0 to 3 of extents are minimum X, minimum Y, maximum X and maximum Y.
        extents[0].addFocusListener(new CrsMinimumXFocusLostListener(this));
        extents[1].addFocusListener(new CrsMinimumYFocusLostListener(this));
        extents[2].addFocusListener(new CrsMaximumXFocusLostListener(this));
        extents[3].addFocusListener(new CrsMaximumYFocusLostListener(this));
        halfCellOffset.addActionListener(new CrsHalfCellOffsetListener(this));
        roundExtents.addActionListener(new CrsRoundExtentsListener(this));
        systems.addActionListener(new CrsCoordinateSystemListener(this));
        browsePrj.addActionListener(new CrsPrjFileBrowseListener(this));
        add(new JLabel("Coordinate system"));
        add(systems);
        add(new JLabel());
        add(browsePrj);
        warnings.setForeground(Color.RED);
        add(warnings);
        // Computes the warnings once for the values the panel starts with.
        updateWarnings();
    }

    private static ICoordinateSystemManager coordinateSystems() {
        return WorkstationManager.getWorkstationManager().getCoordinateSystemManager();
    }

    /** Browse: picks the DSS file. */
    void dssFileBrowseActionPerformed(ActionEvent e) {
        browseDssFile();
    }

    /** A coordinate system was chosen. */
    void crsComboActionPerformed(ActionEvent e) {
        settings.setWktName((String) systems.getSelectedItem());
        updateWarnings();
    }

    /**
     * Reads the Well-Known Text of a projection file into a coordinate system definition of the
     * project (named after the file) and chooses it.
     */
    void prjFileBrowseActionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Projection files", "prj"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            // The definition's name is the file name without its last extension: "zone15.prj"
            // gives "zone15" and "a.b.prj" gives "a.b". The contents are read as UTF-8 and
            // trimmed.
            addDefinition(file.getName().replaceFirst("\\.[^.]*$", ""), new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim());
        } catch (IOException ex) {
            // When the file cannot be read, the user is told, and neither a definition nor the
            // selection changes.
            JOptionPane.showMessageDialog(this, "Cannot read " + file + ": " + ex.getMessage(), "Coordinate System", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Adds the system to the project's custom definitions and chooses it. */
    void addDefinition(String name, String wkt) {
        // The custom definitions are copied, and the new name is put into the copy, replacing any
        // definition of the same name. The whole map is then set back on the manager.
        Map<String, ICoordinateSystemDefinition> custom = new LinkedHashMap<>(coordinateSystems().getCustomCoordinateSystemDefinitions());
        custom.put(name, new PrefsCoordinateSystemDefinition(name, wkt, Double.NaN));
        coordinateSystems().setCustomCoordinateSystems(custom);
        // The cast holds because the no-argument JComboBox uses a DefaultComboBoxModel. Reloading
        // a name that is already listed replaces its definition without adding a second combo
        // entry.
        if (((javax.swing.DefaultComboBoxModel<String>) systems.getModel()).getIndexOf(name) < 0) {
            systems.addItem(name);
        }
        // Setting the selection fires the combo's action event, and crsComboActionPerformed then
        // stores the name and recomputes the warnings.
        systems.setSelectedItem(name);
    }

    /** The source TIN's extents were chosen. */
    void sourceExtentsActionPerformed(ActionEvent e) {
        readExtentsFrom();
    }

    /** Custom extents were chosen. */
    void customExtentsActionPerformed(ActionEvent e) {
        readExtentsFrom();
    }

    void focusLostMinimumX(FocusEvent e) {
        readExtents();
    }

    void focusLostMinimumY(FocusEvent e) {
        readExtents();
    }

    void focusLostMaximumX(FocusEvent e) {
        readExtents();
    }

    void focusLostMaximumY(FocusEvent e) {
        readExtents();
    }

    /** Tells what the records need before they can be written: a file, a pathname of six parts and a system. */
    void updateWarnings() {
        String text = " ";
        // Only the first unmet need is shown: an empty file name hides any pathname or system
        // problem.
        if (dssFilename.getText().trim().isEmpty()) {
            text = "Enter the DSS file.";
        } else if (DssDataObject.splitPath(dssPathname.getText().trim()).length != 6 || !dssPathname.getText().trim().startsWith("/")) {
            text = "The DSS pathname needs six parts (/A/B/C/D/E/F/).";
        } else if (systems.getSelectedItem() == null) {
            text = "Choose a coordinate system.";
        }
        warnings.setText(text);
    }

    String getWarnings() {
        // Returns an empty string when nothing is missing, because the placeholder space is
        // trimmed away.
        return warnings.getText().trim();
    }

    /** The pathname field lost the focus. */
    static void handleCrsFocusLost(DssGenericCRSProjectionPanel panel, FocusEvent e) {
        // Reads the pathname the same way the field's action event does, so leaving the field
        // counts the same as confirming it.
        panel.readDssPathname();
    }

    // Entries through which the listener classes reach the handlers.
    static void handleDssFilename(DssGenericCRSProjectionPanel panel, ActionEvent e) {
        panel.readDssFilename();
    }

    static void handleDssPathname(DssGenericCRSProjectionPanel panel, ActionEvent e) {
        panel.readDssPathname();
    }

    static void handleHalfCellOffset(DssGenericCRSProjectionPanel panel, ActionEvent e) {
        panel.readHalfCellOffset();
    }

    static void handleRoundExtents(DssGenericCRSProjectionPanel panel, ActionEvent e) {
        panel.readRoundExtents();
    }

    static void handleRegionExtents(DssGenericCRSProjectionPanel panel, ActionEvent e) {
        panel.readExtentsFrom();
    }
}
