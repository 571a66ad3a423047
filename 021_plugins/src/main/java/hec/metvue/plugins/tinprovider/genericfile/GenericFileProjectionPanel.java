package hec.metvue.plugins.tinprovider.genericfile;

import hec.metvue.gui.prefs.workspace.WorkstationManager;
import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the generic file projection settings: the target coordinate system, the extents in it
 * (taken from the region when none are set), the grid alignment and the TIN file pattern.
 */
public class GenericFileProjectionPanel extends JPanel {

    private final GenericFileProjectionSettings settings;
    private final JTextField[] extents = new JTextField[4];

    public GenericFileProjectionPanel(ITINGrid sourceTin, int tinCount, GenericFileProjectionSettings settings, MinMaxBoxLL regionExtents,
            List<ILatLonPoint> watersheds) {
        super(new GridLayout(0, 2));
        this.settings = settings;
        JComboBox<String> coordinateSystems = new JComboBox<>(
                WorkstationManager.getWorkstationManager().getCoordinateSystemManager().getCoordinateSystemDefinitions().keySet().toArray(new String[0]));
        coordinateSystems.setSelectedItem(settings.getWktName());
        coordinateSystems.addActionListener(e -> {
            settings.setWktName((String) coordinateSystems.getSelectedItem());
            if (regionExtents != null) {
                settings.setCustomCoord(regionExtents);
                showExtents();
            }
        });
        add(new JLabel("Coordinate system"));
        add(coordinateSystems);
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        for (int i = 0; i < extents.length; i++) {
            extents[i] = new JTextField(12);
            extents[i].addActionListener(e -> readExtents());
            add(new JLabel(names[i]));
            add(extents[i]);
        }
        showExtents();
        JCheckBox halfCell = new JCheckBox("Offset the grid by half a cell", settings.isUseHalfCellOffset());
        halfCell.addActionListener(e -> settings.setUseHalfCellOffset(halfCell.isSelected()));
        JCheckBox round = new JCheckBox("Round the extents to the cell size", settings.isRoundExtentsUsingCellSize());
        round.addActionListener(e -> settings.setRoundExtentsUsingCellSize(round.isSelected()));
        add(halfCell);
        add(round);
        JTextField pattern = new JTextField(settings.getTinFilePattern(), 30);
        pattern.addActionListener(e -> settings.setTinFilePattern(pattern.getText()));
        add(new JLabel("TIN file pattern"));
        add(pattern);
    }

    private void showExtents() {
        MinMaxBox box = settings.getCustomCoord();
        double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        for (int i = 0; i < extents.length; i++) {
            extents[i].setText(Double.isNaN(values[i]) ? "" : Double.toString(values[i]));
        }
    }

    private void readExtents() {
        try {
            settings.setCustomCoord(new MinMaxBox(new XYPoint(Double.parseDouble(extents[0].getText()), Double.parseDouble(extents[1].getText())),
                    new XYPoint(Double.parseDouble(extents[2].getText()), Double.parseDouble(extents[3].getText()))));
        } catch (NumberFormatException notYet) {
            // the extents stay as they were until all four are numbers
        }
    }
}
