/*
 * Lets the user choose between the source TIN's extents and custom ones, edit four extent fields
 * and a TIN file pattern, and pick a folder with a button. Each change is written into the
 * TinFileProjectionSettings passed in. Small listener classes call back into the package-private
 * or static handlers here. The extent fields store a new box only once all four parse as numbers.
 * Choosing source extents computes the source grid's hull in the settings' converter, fills the
 * fields and locks them; choosing custom unlocks them.
 */
package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Edits the projection settings of native TIN files: the extents of the LFM grid (the source TIN's
 * or custom ones) and the TIN file pattern.
 */
public class TinFileProjectionPanel extends JPanel {

    private final TinFileProjectionSettings settings;
    private final ITINGrid sourceGrid;
    /**
     * The order is min x, min y, max x, max y, the same order that the names array labels and
     * readExtents parses.
     */
    private final JTextField[] extents = new JTextField[4];
    private final JRadioButton sourceExtents = new JRadioButton("Extents of the source TIN");
    private final JRadioButton customExtents = new JRadioButton("Custom extents");
    private final JTextField pattern;

    public TinFileProjectionPanel(ITINGrid sourceGrid, int tinCount, TinFileProjectionSettings settings, MinMaxBoxLL sourceExtentLatLon,
            List<ILatLonPoint> polygonPoints) {
        super(new GridLayout(0, 2));
        this.settings = settings;
        this.sourceGrid = sourceGrid;
        ButtonGroup group = new ButtonGroup();
        group.add(sourceExtents);
        group.add(customExtents);
        // Any saved choice other than Custom, null included, selects the source button. This
        // selection alone does not refill the fields from the source grid.
        sourceExtents.setSelected(settings.getExtentsFrom() != TargetExtents.Custom);
        customExtents.setSelected(settings.getExtentsFrom() == TargetExtents.Custom);
        sourceExtents.addActionListener(new TinFileSourceExtentsActionListener(this));
        customExtents.addActionListener(new TinFileCustomExtentsActionListener(this));
        add(sourceExtents);
        add(customExtents);
        MinMaxBox box = settings.getCustomCoord();
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        // With no stored box, the NaN values below leave all four fields empty.
        double[] values = box == null ? new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN}
                : new double[]{box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        for (int i = 0; i < extents.length; i++) {
            extents[i] = new JTextField(Double.isNaN(values[i]) ? "" : Double.toString(values[i]), 12);
            extents[i].addActionListener(new TinFileExtentsActionListener(this));
            extents[i].addFocusListener(new TinFilePanelFocusListener(this));
            // The fields are editable only while custom extents are selected.
            extents[i].setEnabled(customExtents.isSelected());
            add(new JLabel(names[i]));
            add(extents[i]);
        }
        pattern = new JTextField(settings.getTinFilePattern(), 30);
        pattern.addActionListener(new TinFilePatternActionListener(this));
        pattern.getDocument().addDocumentListener(new TinFilePatternDocumentListener(this));
        add(new JLabel("TIN file pattern"));
        add(pattern);
        JButton browse = new JButton("Folder...");
        browse.addActionListener(new TinFileBrowseActionListener(this));
        add(new JLabel());
        add(browse);
    }

    private void readExtents() {
        // All four fields must parse. For example, "10", "20", "", "40" throws on the third field,
        // and the stored box stays as it was. parseDouble accepts surrounding spaces and forms
        // such as "1e3".
        try {
            settings.setCustomCoord(new MinMaxBox(new XYPoint(Double.parseDouble(extents[0].getText()), Double.parseDouble(extents[1].getText())),
                    new XYPoint(Double.parseDouble(extents[2].getText()), Double.parseDouble(extents[3].getText()))));
        } catch (NumberFormatException notYet) {
            // the extents stay as they were until all four are numbers
        }
    }

    /** Folder: puts the folder chosen before the pattern's file name. */
    void browseButtonActionPerformed(ActionEvent e) {
        // The chooser starts in the pattern's folder. The path is made absolute so that a bare
        // "*.tin" starts in the working directory.
        JFileChooser chooser = new JFileChooser(new File(pattern.getText()).getAbsoluteFile().getParentFile());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // Only the file name part of the pattern is kept: "C:\old\*.tin" with folder "D:\out"
            // becomes "D:\out\*.tin". Cancelling leaves the pattern unchanged.
            pattern.setText(new File(chooser.getSelectedFile(), new File(pattern.getText()).getName()).getPath());
        }
    }

    /** The source TIN's extents (in the LFM grid's x,y) are taken. */
    void sourceTinExtentsActionPerformed(ActionEvent e) {
        // Recorded first, so the choice holds even when the extent cannot be computed.
        settings.setExtentsFrom(TargetExtents.SourceTin);
        try {
            if (sourceGrid != null) {
                // The hull is taken in the settings' coordinate converter. If the converter fails,
                // both the fields and the stored box stay as they were.
                MinMaxBox box = sourceGrid.getHullExtentXY(settings.getCoordinateConverter());
                settings.setCustomCoord(box);
                double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
                for (int i = 0; i < extents.length; i++) {
                    extents[i].setText(Double.toString(values[i]));
                }
            }
        } catch (Exception noSystem) {
            // the extents stay as they were
        }
        // The fields are locked whether or not the extent was found. With no source grid they keep
        // their old text.
        for (JTextField field : extents) {
            field.setEnabled(false);
        }
    }

    /** Custom extents are typed. */
    void customExtentsActionPerformed(ActionEvent e) {
        settings.setExtentsFrom(TargetExtents.Custom);
        for (JTextField field : extents) {
            field.setEnabled(true);
        }
    }

    /** The pattern was edited. */
    void tinFilePatternChanged() {
        // Trimmed, so spaces typed around the pattern never reach the settings.
        settings.setTinFilePattern(pattern.getText().trim());
    }

    // Entries through which the listener classes reach the handlers.
    static void handleExtentsAction(TinFileProjectionPanel panel, ActionEvent e) {
        panel.readExtents();
    }

    static void handlePatternAction(TinFileProjectionPanel panel, ActionEvent e) {
        panel.tinFilePatternChanged();
    }

    /**
     * Same parse as handleExtentsAction, so both entries leave identical settings for the same
     * text.
     */
    static void handleExtentsFocusLost(TinFileProjectionPanel panel, FocusEvent e) {
        panel.readExtents();
    }
}
