package hec.metvue.plugins.tinprovider.base.dss;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBoxLL;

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
        cellSize.addActionListener(e -> readCellSize());
        add(new JLabel("Cell size"));
        add(cellSize);
        setStorageType(storageType);
    }

    /** Shows and edits the cell size of the grid type. */
    public void setStorageType(TinDssProvider.ImageStorageType storageType) {
        this.storageType = storageType;
        settings.setOutputType(storageType);
        cellSize.setText(Double.toString(storageType == TinDssProvider.ImageStorageType.SHG ? settings.getShgCellSize() : settings.getLfmCellSize()));
    }

    private void readCellSize() {
        try {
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
}
