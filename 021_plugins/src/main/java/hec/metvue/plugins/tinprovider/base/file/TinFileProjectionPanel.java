package hec.metvue.plugins.tinprovider.base.file;

import hec.metvue.util.interfaces.ILatLonPoint;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.MinMaxBox;
import hec.metvue.util.primitives.MinMaxBoxLL;
import hec.metvue.util.primitives.XYPoint;

import java.awt.GridLayout;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the projection settings of native TIN files: the extents of the LFM grid and the TIN file
 * pattern.
 */
public class TinFileProjectionPanel extends JPanel {

    private final TinFileProjectionSettings settings;
    private final JTextField[] extents = new JTextField[4];

    public TinFileProjectionPanel(ITINGrid sourceGrid, int tinCount, TinFileProjectionSettings settings, MinMaxBoxLL sourceExtentLatLon,
            List<ILatLonPoint> polygonPoints) {
        super(new GridLayout(0, 2));
        this.settings = settings;
        MinMaxBox box = settings.getCustomCoord();
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        double[] values = box == null ? new double[]{Double.NaN, Double.NaN, Double.NaN, Double.NaN}
                : new double[]{box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        for (int i = 0; i < extents.length; i++) {
            extents[i] = new JTextField(Double.isNaN(values[i]) ? "" : Double.toString(values[i]), 12);
            extents[i].addActionListener(e -> readExtents());
            add(new JLabel(names[i]));
            add(extents[i]);
        }
        JTextField pattern = new JTextField(settings.getTinFilePattern(), 30);
        pattern.addActionListener(e -> settings.setTinFilePattern(pattern.getText()));
        add(new JLabel("TIN file pattern"));
        add(pattern);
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
