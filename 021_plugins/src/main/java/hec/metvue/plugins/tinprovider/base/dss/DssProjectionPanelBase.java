/*
 * Shared part of the DSS projection panels, which edit where projected grids are written and which
 * extents they cover. The constructor fills the controls from TinDssProjectionSettings and lays
 * them out as label and control pairs. The read... methods copy one control at a time into the
 * settings, and the subclasses call them from their listeners. readExtentsFrom computes the source
 * TIN's or the map window's extents in the settings' coordinate system and writes them both to the
 * settings and to the four fields.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProviderProjectionPanelSettings.TargetExtents;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.GridLayout;
import java.io.File;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * What the DSS projection panels share: the DSS file and pathname of the projected records, where
 * the target extents come from (the source TIN, the map window's region or custom extents), the
 * half-cell offset and the rounding of the extents, edited into the projection settings. The
 * panels wire the controls to their own handlers.
 */
abstract class DssProjectionPanelBase extends JPanel {

    protected final TinDssProjectionSettings settings;
    /**
     * May be null, in which case choosing the source TIN's extents leaves the extents unchanged.
     */
    private final ITINGrid tinGrid;
    /**
     * May be null, in which case choosing the map window's extents leaves the extents unchanged.
     */
    private final MinMaxBoxLL mapPanelRect;
    private final List<ILatLonPoint> definedPolygon;
    protected final JTextField dssFilename = new JTextField(30);
    protected final JButton browseDssFile = new JButton("Browse...");
    protected final JTextField dssPathname = new JTextField(30);
    protected final JRadioButton sourceExtents = new JRadioButton("Extents of the source TIN");
    protected final JRadioButton regionExtents = new JRadioButton("Extents of the map window");
    protected final JRadioButton customExtents = new JRadioButton("Custom extents");
    /**
     * Minimum x, minimum y, maximum x and maximum y, in that order; readExtents and
     * readExtentsFrom rely on this order.
     */
    protected final JTextField[] extents = new JTextField[4];
    protected final JCheckBox halfCellOffset = new JCheckBox("Offset by half a cell");
    protected final JCheckBox roundExtents = new JCheckBox("Round the extents to the cell size");

    DssProjectionPanelBase(ITINGrid tinGrid, TinDssProjectionSettings settings, MinMaxBoxLL mapPanelRect, List<ILatLonPoint> definedPolygon) {
        // Two columns, so every control is added after its label, and an empty JLabel fills a cell
        // that has no label.
        super(new GridLayout(0, 2));
        this.settings = settings;
        this.tinGrid = tinGrid;
        this.mapPanelRect = mapPanelRect;
        this.definedPolygon = definedPolygon;
        dssFilename.setText(settings.getDssFilename());
        dssPathname.setText(settings.getDssPath());
        add(new JLabel("DSS file"));
        add(dssFilename);
        add(new JLabel());
        add(browseDssFile);
        add(new JLabel("DSS pathname"));
        add(dssPathname);
        ButtonGroup group = new ButtonGroup();
        group.add(sourceExtents);
        group.add(regionExtents);
        group.add(customExtents);
        // When the stored source matches none of the three values, no radio button starts
        // selected.
        sourceExtents.setSelected(settings.getExtentsFrom() == TargetExtents.SourceTin);
        regionExtents.setSelected(settings.getExtentsFrom() == TargetExtents.Region);
        customExtents.setSelected(settings.getExtentsFrom() == TargetExtents.Custom);
        add(sourceExtents);
        add(regionExtents);
        add(customExtents);
        add(new JLabel());
        MinMaxBox box = settings.getCustomCoord();
        double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        for (int i = 0; i < extents.length; i++) {
            // NaN coordinates show as empty fields rather than as "NaN".
            extents[i] = new JTextField(Double.isNaN(values[i]) ? "" : Double.toString(values[i]), 12);
            add(new JLabel(names[i]));
            add(extents[i]);
        }
        halfCellOffset.setSelected(settings.isUseHalfCellOffset());
        roundExtents.setSelected(settings.isRoundExtentsUsingCellSize());
        add(halfCellOffset);
        add(roundExtents);
        enableExtents();
    }

    /** Picks the DSS file the projections are written to. */
    protected void browseDssFile() {
        // getAbsoluteFile gives a bare name a parent directory. The save dialog is used because
        // the target file may not exist yet.
        JFileChooser chooser = new JFileChooser(new File(dssFilename.getText()).getAbsoluteFile().getParentFile());
        chooser.setFileFilter(new javax.swing.filechooser.FileNameExtensionFilter("DSS files", "dss"));
        if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            setDssFilename(chooser.getSelectedFile().getAbsolutePath());
        }
    }

    protected void readDssFilename() {
        settings.setDssFilename(dssFilename.getText().trim());
    }

    protected void readDssPathname() {
        settings.setDssPath(dssPathname.getText().trim());
    }

    /**
     * Takes the extents from the chosen source (the source TIN's or the map window's, in the
     * target system); only custom extents are typed.
     */
    protected void readExtentsFrom() {
        // Any state with neither source nor region selected counts as custom extents.
        settings.setExtentsFrom(sourceExtents.isSelected() ? TargetExtents.SourceTin
                : regionExtents.isSelected() ? TargetExtents.Region : TargetExtents.Custom);
        try {
            // A custom choice, or a missing grid or map rectangle, gives null here, and then the
            // fields and the stored extents keep their values.
            MinMaxBox box = sourceExtents.isSelected() && tinGrid != null ? tinGrid.getHullExtentXY(settings.getCoordinateConverter())
                    : regionExtents.isSelected() && mapPanelRect != null ? mapPanelRect.getMinMaxBoxInGivenCoordSystem(settings.getCoordinateConverter())
                    : null;
            if (box != null) {
                settings.setCustomCoord(box);
                double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
                for (int i = 0; i < extents.length; i++) {
                    extents[i].setText(Double.toString(values[i]));
                }
            }
        } catch (Exception noSystemYet) {
            // the extents stay as they were until the target system is known
        }
        // Runs even when the extents could not be computed, so the fields are always enabled
        // exactly when custom extents are chosen.
        enableExtents();
    }

    private void enableExtents() {
        for (JTextField field : extents) {
            field.setEnabled(customExtents.isSelected());
        }
    }

    /** Takes the custom extents once all four are numbers. */
    protected void readExtents() {
        try {
            // An empty or partly typed field makes parseDouble throw, so the stored extents change
            // only when all four fields parse.
            settings.setCustomCoord(new MinMaxBox(new XYPoint(Double.parseDouble(extents[0].getText()), Double.parseDouble(extents[1].getText())),
                    new XYPoint(Double.parseDouble(extents[2].getText()), Double.parseDouble(extents[3].getText()))));
        } catch (NumberFormatException notYet) {
            // the extents stay as they were until all four are numbers
        }
    }

    protected void readHalfCellOffset() {
        settings.setUseHalfCellOffset(halfCellOffset.isSelected());
    }

    protected void readRoundExtents() {
        settings.setRoundExtentsUsingCellSize(roundExtents.isSelected());
    }

    public ITINGrid getTinGrid() {
        return tinGrid;
    }

    public MinMaxBoxLL getMapPanelRect() {
        return mapPanelRect;
    }

    public List<ILatLonPoint> getDefinedPolygon() {
        return definedPolygon;
    }

    public String getDssFilename() {
        return dssFilename.getText();
    }

    public void setDssFilename(String filename) {
        dssFilename.setText(filename);
        settings.setDssFilename(filename);
    }

    public String getDssPathname() {
        return dssPathname.getText();
    }

    public void setDssPathname(String pathname) {
        dssPathname.setText(pathname);
        settings.setDssPath(pathname);
    }
}
