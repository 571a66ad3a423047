/*
 * Adds listeners and a cell size field to the shared projection controls, so that edits flow into
 * TinDssProjectionSettings. The file, pathname and extents fields are read on every edit through
 * undoable edit listeners. The radio buttons and check boxes go through small listener classes
 * back to the handle... methods. The cell size field is read only when Enter is pressed or it
 * loses the focus. setStorageType picks which cell size setting, SHG or the other one, is shown
 * and edited.
 */
package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Edits a projection onto an HRAP or SHG grid kept in DSS: the records, the extents and the cell
 * size of the grid type.
 */
public class TinDssProjectionPanel extends DssProjectionPanelBase {

    private final JTextField cellSize = new JTextField(12);
    private TinDssProvider.ImageStorageType storageType;

    public TinDssProjectionPanel(TinDssProvider.ImageStorageType storageType, ITINGrid tinGrid, TinDssProjectionSettings settings,
            MinMaxBoxLL mapPanelRect, List<ILatLonPoint> definedPolygon) {
        super(tinGrid, settings, mapPanelRect, definedPolygon);
        browseDssFile.addActionListener(new ProjectionActionListener(this));
        dssFilename.addActionListener(new ProjectionCommandListener(this));
        dssPathname.addActionListener(new ProjectionUpdateListener(this));
        // Undoable edit events come with each typed change, so the settings follow the field as
        // the user types and not only on Enter.
        dssFilename.getDocument().addUndoableEditListener(e -> readDssFilename());
        dssPathname.getDocument().addUndoableEditListener(e -> readDssPathname());
        sourceExtents.addActionListener(new ProjectionChangeListener(this));
        regionExtents.addActionListener(new ProjectionChangeListener(this));
        customExtents.addActionListener(new ProjectionSelectionListener(this));
        for (JTextField field : extents) {
            field.getDocument().addUndoableEditListener(e -> readExtents());
        }
        halfCellOffset.addActionListener(new ProjectionOptionListener(this));
        roundExtents.addActionListener(new ProjectionToggleListener(this));
        cellSize.addFocusListener(new TinProjectionFocusListener(this));
        cellSize.addActionListener(e -> readCellSize());
        add(new JLabel("Cell size"));
        add(cellSize);
        // Called last, after the cell size field exists, because it writes into that field.
        setStorageType(storageType);
    }

    /** Shows and edits the cell size of the grid type; the extents are taken again in its system. */
    public void setStorageType(TinDssProvider.ImageStorageType storageType) {
        this.storageType = storageType;
        settings.setOutputType(storageType);
        // The extents are computed again after the output type changes, so extents taken from the
        // TIN or the map window match the new grid type.
        readExtentsFrom();
        // SHG shows the SHG cell size; any other storage type shows the Lfm cell size.
        cellSize.setText(Double.toString(storageType == TinDssProvider.ImageStorageType.SHG ? settings.getShgCellSize() : settings.getLfmCellSize()));
    }

    private void readCellSize() {
        try {
            // Text that does not parse leaves the stored size unchanged. The size goes to the
            // setting of the current storage type, by the same test setStorageType uses.
            double size = Double.parseDouble(cellSize.getText());
            if (storageType == TinDssProvider.ImageStorageType.SHG) {
                settings.setShgCellSize(size);
            } else {
                settings.setLfmCellSize(size);
            }
        } catch (NumberFormatException notYet) {
            // the cell size stays as it was until it is a number
        }
    }

    /** Browse: picks the DSS file. */
    static void handleProjectionAction(TinDssProjectionPanel panel, ActionEvent e) {
        panel.browseDssFile();
    }

    /** The source TIN's or the map window's extents were chosen. */
    static void handleProjectionChange(TinDssProjectionPanel panel, ActionEvent e) {
        panel.readExtentsFrom();
    }

    /** The DSS file was entered or edited. */
    void handleProjectionCommand(ActionEvent e) {
        readDssFilename();
    }

    /** The half-cell offset was ticked or cleared. */
    void handleProjectionOption(ActionEvent e) {
        readHalfCellOffset();
    }

    /** Custom extents were chosen. */
    void handleProjectionSelection(ActionEvent e) {
        readExtentsFrom();
    }

    /** Rounding the extents to the cell size was ticked or cleared. */
    void handleProjectionToggle(ActionEvent e) {
        readRoundExtents();
    }

    /** The DSS pathname was entered or edited. */
    void handleProjectionUpdate(ActionEvent e) {
        readDssPathname();
    }

    /** The cell size field lost the focus. */
    void focusLostProjection(FocusEvent e) {
        readCellSize();
    }
}
