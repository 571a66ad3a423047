/*
 * Builds a two-column form over a GenericFileProjectionSettings object and writes each change
 * straight into it. The chosen coordinate system decides how source TIN or region extents are
 * converted, so changing it rereads the extents unless custom ones are chosen; custom values come
 * from four text fields and are applied only when all four parse. The listener classes reach the
 * package-private and static handlers, and changes of system or extents end in updateWarnings,
 * which names the first missing item, while setSamplePattern shows the name the pattern gives the
 * source TIN.
 */
package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.gui.prefs.coordinates.PrefsCoordinateSystemDefinition;
import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemDefinition;
import hec.metvue.util.interfaces.coordinate.ICoordinateSystemManager;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Edits the generic file projection settings: the target coordinate system (chosen among the
 * project's or read from a projection file), the extents in it (the source TIN's, the region's or
 * custom ones), the grid alignment and the TIN file pattern, with a sample file name and warnings.
 */
public class GenericFileProjectionPanel extends JPanel {

    /**
     * Edited in place: each handler writes its value straight into these settings.
     */
    private final GenericFileProjectionSettings settings;
    /**
     * May be null; then no source extents are read and the sample shows the pattern as typed.
     */
    private final ITINGrid sourceTin;
    /**
     * May be null; then choosing the region leaves the extents as they were.
     */
    private final MinMaxBoxLL regionExtents;
    private final JComboBox<String> coordinateSystems = new JComboBox<>();
    private final JRadioButton sourceExtents = new JRadioButton("Extents of the source TIN");
    private final JRadioButton regionExtentsButton = new JRadioButton("Extents of the region");
    private final JRadioButton customExtents = new JRadioButton("Custom extents");
    /**
     * Minimum x, minimum y, maximum x, maximum y, in the order showExtents and readExtents use.
     */
    private final JTextField[] extents = new JTextField[4];
    private final JCheckBox halfCell;
    private final JCheckBox round;
    private final JTextField pattern;
    private final JLabel sample = new JLabel(" ");
    /**
     * Red text naming the first thing the projection still lacks, or a single space when nothing
     * is missing.
     */
    private final JLabel warnings = new JLabel(" ");

    public GenericFileProjectionPanel(ITINGrid sourceTin, int tinCount, GenericFileProjectionSettings settings, MinMaxBoxLL regionExtents,
            List<ILatLonPoint> watersheds) {
        super(new GridLayout(0, 2));
        this.settings = settings;
        this.sourceTin = sourceTin;
        this.regionExtents = regionExtents;
        // Every definition known to the coordinate system manager becomes a choice, listed by its
        // name.
        for (String name : WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().keySet()) {
            coordinateSystems.addItem(name);
        }
        // Selected before the action listener is added, so building the panel does not run
        // handleCoordinateSystem or recompute the extents.
        coordinateSystems.setSelectedItem(settings.getWktName());
        coordinateSystems.addActionListener(new CoordinateSystemActionListener(this));
        coordinateSystems.addFocusListener(new ProjectionFocusListener(this));
        JButton loadPrj = new JButton("Load From .prj File...");
        loadPrj.addActionListener(new LoadPrjActionListener(this));
        add(new JLabel("Coordinate system"));
        add(coordinateSystems);
        add(new JLabel());
        add(loadPrj);
        ButtonGroup group = new ButtonGroup();
        group.add(sourceExtents);
        group.add(regionExtentsButton);
        group.add(customExtents);
        sourceExtents.setSelected(settings.getExtentsFrom() == TargetExtents.SourceTin);
        regionExtentsButton.setSelected(settings.getExtentsFrom() == TargetExtents.Region);
        // Watersheds has no button of its own and shows as Custom; once readExtentsFrom runs, the
        // settings are rewritten as Custom.
        customExtents.setSelected(settings.getExtentsFrom() == TargetExtents.Custom || settings.getExtentsFrom() == TargetExtents.Watersheds);
        sourceExtents.addActionListener(new SourceExtentsActionListener(this));
        regionExtentsButton.addActionListener(new RegionExtentsActionListener(this));
        customExtents.addActionListener(new CustomExtentsActionListener(this));
        add(sourceExtents);
        add(regionExtentsButton);
        add(customExtents);
        JButton resetExtents = new JButton("Clear Extents");
        resetExtents.addActionListener(new ClearExtentsActionListener(this));
        add(resetExtents);
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        for (int i = 0; i < extents.length; i++) {
            extents[i] = new JTextField(12);
            add(new JLabel(names[i]));
            add(extents[i]);
        }
        extents[0].addFocusListener(new MinimumXFocusLostListener(this));
        extents[1].addFocusListener(new MinimumYFocusLostListener(this));
        extents[2].addFocusListener(new MaximumXFocusLostListener(this));
        extents[3].addFocusListener(new MaximumYFocusLostListener(this));
        // Needs the radio buttons set first, since the fields are enabled only when Custom is
        // selected.
        showExtents();
        halfCell = new JCheckBox("Offset the grid by half a cell", settings.isUseHalfCellOffset());
        halfCell.addActionListener(new HalfCellOffsetActionListener(this));
        round = new JCheckBox("Round the extents to the cell size", settings.isRoundExtentsUsingCellSize());
        round.addActionListener(new RoundExtentsActionListener(this));
        add(halfCell);
        add(round);
        pattern = new JTextField(settings.getTinFilePattern(), 30);
        pattern.addFocusListener(new PatternFocusLostListener(this));
        pattern.getDocument().addDocumentListener(new SamplePatternDocumentListener(this));
        pattern.getDocument().addDocumentListener(new WarningsDocumentListener(this));
        JButton folder = new JButton("Folder...");
        folder.addActionListener(new FolderActionListener(this));
        add(new JLabel("TIN file pattern"));
        add(pattern);
        add(new JLabel());
        add(folder);
        add(new JLabel("Sample file"));
        add(sample);
        warnings.setForeground(java.awt.Color.RED);
        add(warnings);
        // Run last, once pattern, sample and warnings exist; setSamplePattern also stores the
        // trimmed pattern in the settings.
        setSamplePattern();
        updateWarnings();
    }

    private void showExtents() {
        MinMaxBox box = settings.getCustomCoord();
        // A NaN coordinate, as left by Clear Extents, shows as an empty field.
        double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        for (int i = 0; i < extents.length; i++) {
            extents[i].setText(Double.isNaN(values[i]) ? "" : Double.toString(values[i]));
            // Only custom extents can be typed; the other sources fill the fields themselves.
            extents[i].setEnabled(customExtents.isSelected());
        }
    }

    private void readExtents() {
        try {
            // All four fields must parse: with 1, 2, 3 and an empty fourth field, parseDouble
            // throws and the previous box is kept.
            settings.setCustomCoord(new MinMaxBox(new XYPoint(Double.parseDouble(extents[0].getText()), Double.parseDouble(extents[1].getText())),
                    new XYPoint(Double.parseDouble(extents[2].getText()), Double.parseDouble(extents[3].getText()))));
        } catch (NumberFormatException notYet) {
            // the extents stay as they were until all four are numbers
        }
        updateWarnings();
    }

    /** Takes the extents from the source chosen, in the target system. */
    private void readExtentsFrom() {
        // The choice is stored first, so Custom is recorded even though its box is left as typed.
        settings.setExtentsFrom(sourceExtents.isSelected() ? TargetExtents.SourceTin
                : regionExtentsButton.isSelected() ? TargetExtents.Region : TargetExtents.Custom);
        try {
            // Source and region boxes are converted into the target system by the settings'
            // coordinate converter; Custom, or a missing source TIN or region, gives null and
            // keeps the current box.
            MinMaxBox box = sourceExtents.isSelected() && sourceTin != null ? sourceTin.getHullExtentXY(settings.getCoordinateConverter())
                    : regionExtentsButton.isSelected() && regionExtents != null
                            ? regionExtents.getMinMaxBoxInGivenCoordSystem(settings.getCoordinateConverter()) : null;
            if (box != null) {
                settings.setCustomCoord(box);
            }
        } catch (Exception noSystemYet) {
            // the extents stay as they were until a system is chosen
        }
        // Refreshes the fields, enabling them only for Custom, and the warnings, whether or not a
        // box was taken.
        showExtents();
        updateWarnings();
    }

    /** Shows the file name the pattern gives the source TIN. */
    void setSamplePattern() {
        // Stored before the sample is built, so the settings hold the trimmed pattern even when
        // there is no source TIN.
        settings.setTinFilePattern(pattern.getText().trim());
        String text = pattern.getText().trim();
        try {
            if (sourceTin != null && sourceTin.getTINMetaData().getStorageObject() != null) {
                // The sample is built from the source TIN's storage object and image times, with
                // index 0 and the UTC zone; any runtime failure leaves the typed pattern shown.
                text = String.valueOf(settings.getTinStorageObject(sourceTin.getTINMetaData().getStorageObject(),
                        sourceTin.getTINMetaData().getImageBegTime(), sourceTin.getTINMetaData().getImageEndTime(), 0, TimeZone.getTimeZone("UTC")));
            }
        } catch (RuntimeException notYet) {
            // the pattern is shown as typed
        }
        sample.setText(text);
    }

    /** Tells what the projection still needs: a system, extents and a pattern. */
    void updateWarnings() {
        String text = " ";
        // Checks run in order and only the first missing item is shown: with a system chosen,
        // extents cleared and an empty pattern, the label reads that the extents are not set; for
        // extents only the minimum x is tested.
        if (coordinateSystems.getSelectedItem() == null) {
            text = "Choose a coordinate system.";
        } else if (Double.isNaN(settings.getCustomCoord().min().getX())) {
            text = "The extents are not set.";
        } else if (pattern.getText().trim().isEmpty()) {
            text = "Enter the TIN file pattern.";
        }
        warnings.setText(text);
    }

    String getWarnings() {
        // Trimmed so that the single space shown when nothing is missing reads as an empty string.
        return warnings.getText().trim();
    }

    /** The coordinate system combo lost the focus: its choice is taken. */
    void projectionTextFocusLost(FocusEvent e) {
        settings.setWktName((String) coordinateSystems.getSelectedItem());
    }

    /** Load From .prj File: the file's Well-Known Text becomes a system of the project and is chosen. */
    void handleLoadPrj(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("Projection files", "prj"));
        if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        try {
            String wkt = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
            // Drops the last extension only: utm.prj gives utm and a.b.prj gives a.b.
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            ICoordinateSystemManager manager = WorkstationManager.getWorkstationManager().getCoordinateSystemManager();
            // Copied into an ordered map and written back whole; a file with the same name
            // replaces the earlier definition.
            Map<String, ICoordinateSystemDefinition> custom = new LinkedHashMap<>(manager.getCustomCoordinateSystemDefinitions());
            custom.put(name, new PrefsCoordinateSystemDefinition(name, wkt, Double.NaN));
            manager.setCustomCoordinateSystems(custom);
            // Added only when the name is not yet listed, so loading the same file twice leaves
            // one entry.
            if (((DefaultComboBoxModel<String>) coordinateSystems.getModel()).getIndexOf(name) < 0) {
                coordinateSystems.addItem(name);
            }
            coordinateSystems.setSelectedItem(name);
        } catch (IOException ex) {
            // An unreadable file changes nothing: the read fails first, so the manager and the
            // combo keep their contents and only the error is shown.
            JOptionPane.showMessageDialog(this, "Cannot read " + file + ": " + ex.getMessage(), "Coordinate System", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Folder: puts the folder chosen before the pattern's file name. */
    void handleFolder(ActionEvent e) {
        // Starts in the folder of the current pattern, resolved against the working directory when
        // relative.
        JFileChooser chooser = new JFileChooser(new File(pattern.getText()).getAbsoluteFile().getParentFile());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Keeps the pattern's file name: pattern tins/a.tin and folder /data give /data/a.tin.
            pattern.setText(new File(chooser.getSelectedFile(), new File(pattern.getText()).getName()).getPath());
        }
    }

    /** Clear Extents: the custom extents are emptied. */
    void handleClearExtents(ActionEvent e) {
        // All four corners NaN mark the extents as unset, which showExtents shows as blank fields
        // and updateWarnings reports.
        settings.setCustomCoord(new MinMaxBox(new XYPoint(Double.NaN, Double.NaN), new XYPoint(Double.NaN, Double.NaN)));
        showExtents();
        updateWarnings();
    }

    // Entries through which the listener classes reach the handlers.
    static void handleCoordinateSystem(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.settings.setWktName((String) panel.coordinateSystems.getSelectedItem());
        // With Custom chosen the typed box is kept as is, not converted to the new system;
        // otherwise it is read again from the chosen source.
        if (!panel.customExtents.isSelected()) {
            panel.readExtentsFrom();
        }
        panel.updateWarnings();
    }

    static void handleSourceExtents(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.readExtentsFrom();
    }

    static void handleRegionExtents(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.readExtentsFrom();
    }

    /**
     * Like the other two extents buttons it only rereads the chosen source; for Custom that
     * records the choice and enables the fields.
     */
    static void handleCustomExtents(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.readExtentsFrom();
    }

    static void handleHalfCellOffset(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.settings.setUseHalfCellOffset(panel.halfCell.isSelected());
    }

    static void handleRoundExtents(GenericFileProjectionPanel panel, ActionEvent e) {
        panel.settings.setRoundExtentsUsingCellSize(panel.round.isSelected());
    }

    static void handlePatternFocusLost(GenericFileProjectionPanel panel, FocusEvent e) {
        // Trimmed as in setSamplePattern, so both paths store the same text.
        panel.settings.setTinFilePattern(panel.pattern.getText().trim());
    }

    /**
     * Each of the four fields reads all four, so leaving any one applies the box once all of them
     * parse.
     */
    static void handleMinimumXFocusLost(GenericFileProjectionPanel panel, FocusEvent e) {
        panel.readExtents();
    }

    static void handleMinimumYFocusLost(GenericFileProjectionPanel panel, FocusEvent e) {
        panel.readExtents();
    }

    static void handleMaximumXFocusLost(GenericFileProjectionPanel panel, FocusEvent e) {
        panel.readExtents();
    }

    static void handleMaximumYFocusLost(GenericFileProjectionPanel panel, FocusEvent e) {
        panel.readExtents();
    }
}
