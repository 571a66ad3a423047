package hec.metvue.plugins.tinprovider.base.dss;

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
 * What the DSS projection panels share: the DSS file and pathname of the projected records and the
 * target extents, edited into the projection settings.
 */
abstract class DssProjectionPanelBase extends JPanel {

    protected final TinDssProjectionSettings settings;
    private final ITINGrid tinGrid;
    private final MinMaxBoxLL mapPanelRect;
    private final List<ILatLonPoint> definedPolygon;
    private final JTextField dssFilename = new JTextField(30);
    private final JTextField dssPathname = new JTextField(30);
    private final JTextField[] extents = new JTextField[4];

    DssProjectionPanelBase(ITINGrid tinGrid, TinDssProjectionSettings settings, MinMaxBoxLL mapPanelRect, List<ILatLonPoint> definedPolygon) {
        super(new GridLayout(0, 2));
        this.settings = settings;
        this.tinGrid = tinGrid;
        this.mapPanelRect = mapPanelRect;
        this.definedPolygon = definedPolygon;
        dssFilename.setText(settings.getDssFilename());
        dssFilename.addActionListener(e -> settings.setDssFilename(dssFilename.getText()));
        dssPathname.setText(settings.getDssPath());
        dssPathname.addActionListener(e -> settings.setDssPath(dssPathname.getText()));
        add(new JLabel("DSS file"));
        add(dssFilename);
        add(new JLabel("DSS pathname"));
        add(dssPathname);
        MinMaxBox box = settings.getCustomCoord();
        double[] values = {box.min().getX(), box.min().getY(), box.max().getX(), box.max().getY()};
        String[] names = {"Minimum x", "Minimum y", "Maximum x", "Maximum y"};
        for (int i = 0; i < extents.length; i++) {
            extents[i] = new JTextField(Double.isNaN(values[i]) ? "" : Double.toString(values[i]), 12);
            extents[i].addActionListener(e -> readExtents());
            add(new JLabel(names[i]));
            add(extents[i]);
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
