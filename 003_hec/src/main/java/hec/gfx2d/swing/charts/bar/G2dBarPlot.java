package hec.gfx2d.swing.charts.bar;

import hec.geometry.CategoryAxis;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JFrame;

import rma.swing.ColorProducer;

/**
 * Bar chart panel whose x axis shows category names taken from the bars' stream orders.
 */
public class G2dBarPlot extends G2dPanel {

    // once the plot is built, this keeps track of its inputs
    private List<BarGroupData> _barGroupData;
    private List _barProperties;

    public G2dBarPlot() {
        setLayout(new java.awt.GridBagLayout());
        buildDefaultComponents();
    }

    /**
     * Builds a plot for the given bar group data.
     * The order of the bar group data determines the order of the colors.  Each bar group is handed one of the default colors in series.
     *
     * @param data Bar group data
     */
    @Override
    public void buildComponents(List data) {
        // Every group receives default colors because no properties are supplied.
        buildComponents(data, true, true);
    }

    /**
     * Builds a plot for the given bar group data.
     * The order of the bar group data determines the order of the colors.  Each bar group is handed one of the default colors in series.
     *
     * @param data                  Bar group data
     * @param preserveZoomAndScroll preserves zoom & scroll settings.
     * @param preserveAxis          preserves axis settings.
     */
    @Override
    public void buildComponents(List data, boolean preserveZoomAndScroll, boolean preserveAxis) {
        if (data == null || data.size() < 1) {
            buildDefaultComponents();
        } else {
            List properties = withDefaultColors(new ArrayList(), data.size());
            buildComponents(data, properties, preserveZoomAndScroll, preserveAxis);
        }
    }

    /**
     * Builds a plot for the given bar group data, using properties.
     * The bar properties determine the line and fill colors for the bars.  Each bar group is handed properties in order.
     * For any bar group that is not handed properties, a unique default color is used for the lines and fill of its bars.
     *
     * @param data Bar group data
     * @param properties Bar group properties
     */
    @Override
    public void buildComponents(List data, List properties) {
        buildComponents(data, properties, true, true);
    }

    @Override
    public void buildDefaultComponents() {

        // Already showing an empty plot, so rebuilding would only redo the same work.
        if (_barGroupData != null && _barGroupData.isEmpty()) {
            return;
        }

        // Null only on the first call, which comes from the constructor.
        if (_barGroupData == null) {
            _barGroupData = new ArrayList<>();
        }
        _barGroupData.clear();
        super.buildDefaultComponents();
    }

    @Override
    public void buildComponents(List data, List properties, boolean restoreZoomAndScroll, boolean restoreAxis) {

        if (data == null || data.size() < 1) {
            buildDefaultComponents();
            return;
        }

        // The panel is rebuilt and category names refreshed only when data or properties differ
        // from the stored ones.
        boolean needToBuild = !Objects.equals(_barGroupData, data) || !Objects.equals(_barProperties, properties);
        if (needToBuild) {
            _barGroupData = data;
            // Properties must not be null, since the loop below iterates over them.
            _barProperties = withDefaultColors(properties, data.size());
            super.buildComponents(data, _barProperties, restoreZoomAndScroll, restoreAxis);
            updateCategoryNames(data);
        }

    }

    // Clones the given properties and fills requirements with defaults.
    private List withDefaultColors(List properties, int numberOfBarGroups) {

        List completeProperties = new ArrayList();

        for (Object p : properties) {
            if (p instanceof G2dLineProperties) {
                p = ((G2dLineProperties) p).clone();
            }
            completeProperties.add(p);
        }

        if (completeProperties.size() < numberOfBarGroups) {
            ColorProducer colorProducer = new ColorProducer();
            // Starting at the supplied count keeps defaults in series; with 1 supplied and 3
            // groups, colors 1 and 2 are added.
            colorProducer.restart(completeProperties.size());
            int defaultsNeeded = numberOfBarGroups - completeProperties.size();
            for (int i = defaultsNeeded; i > 0; --i) {
                completeProperties.add(colorProducer.next());
            }
        }

        return completeProperties;
    }

    private void updateCategoryNames(List data) {
        // When two groups have a bar at the same stream order, the later group's location wins.
        Map categoryNames = new HashMap<>();
        for (Object o : data) {
            if (o instanceof BarGroupData) {
                BarGroupData barGroup = (BarGroupData) o;
                for (BarData bar : barGroup.getBars()) {
                    categoryNames.put(bar.getStreamOrder(), bar.getLocation());
                }
            }
        }
        // Requires the first viewport's x1 axis to be a category axis, otherwise the cast fails.
        CategoryAxis x = (CategoryAxis) getViewports()[0].getAxis("x1");
        x.setCategoryNames(categoryNames);
    }

    // test code
    public static void main(String[] args) {

        List barGroups = new ArrayList();

        List totalBars = new ArrayList();
        List usedBars = new ArrayList();
        BarData bdt0 = new BarData(0, "ACTT2");
        BarData bdt1 = new BarData(1, "LEWT2");
        BarData bdt2 = new BarData(2, "ACTT2");
        BarData bdt3 = new BarData(3, "LEWT2");
        BarData bdt4 = new BarData(4, "ACTT2");
        BarData bdt5 = new BarData(5, "LEWT2");
        BarData bdt6 = new BarData(6, "ACTT2");
        BarData bdt7 = new BarData(7, "LEWT2");
        BarData bdt8 = new BarData(8, "ACTT2");
        BarData bdt9 = new BarData(9, "LEWT2");
        BarData bdt10 = new BarData(10, "ACTT2");
        BarData bdt11 = new BarData(11, "LEWT2");
        BarData bdt12 = new BarData(12, "ACTT2");
        BarData bdt13 = new BarData(13, "LEWT2");
        BarData bdt14 = new BarData(14, "ACTT2");
        BarData bdt15 = new BarData(15, "LEWT2");

        bdt0.setValue(10.0);
        bdt1.setValue(20.0);

        bdt2.setValue(15.0);
        bdt3.setValue(160.0);

        bdt4.setValue(1.0);
        bdt5.setValue(10.0);

        bdt6.setValue(95.0);
        bdt7.setValue(50.0);

        bdt8.setValue(75.0);
        bdt9.setValue(30.0);

        bdt10.setValue(88.0);
        bdt11.setValue(44.0);

        bdt12.setValue(16.0);
        bdt13.setValue(126.0);

        bdt14.setValue(140.0);
        bdt15.setValue(101.0);

        totalBars.add(bdt0);
        totalBars.add(bdt1);
        totalBars.add(bdt2);
        totalBars.add(bdt3);
        totalBars.add(bdt4);
        totalBars.add(bdt5);
        totalBars.add(bdt6);
        totalBars.add(bdt7);
        totalBars.add(bdt8);
        totalBars.add(bdt9);
        totalBars.add(bdt10);
        totalBars.add(bdt11);
        totalBars.add(bdt12);
        totalBars.add(bdt13);
        totalBars.add(bdt14);
        totalBars.add(bdt15);

        usedBars.add(bdt0);
        usedBars.add(bdt1);
        usedBars.add(bdt2);
        usedBars.add(bdt3);
        usedBars.add(bdt4);
        usedBars.add(bdt5);
        usedBars.add(bdt6);
        usedBars.add(bdt7);
        usedBars.add(bdt8);
        usedBars.add(bdt9);
        usedBars.add(bdt10);
        usedBars.add(bdt11);
        usedBars.add(bdt12);
        usedBars.add(bdt13);
        usedBars.add(bdt14);
        usedBars.add(bdt15);


        // test data
        BarGroupData totals = new BarGroupData(totalBars, 2, 0, "totals",false, new DecimalFormat("#0"));
        BarGroupData used = new BarGroupData(usedBars, 2, 1, "used",false, new DecimalFormat("#0"));


        totals.addPropertyChangeListener(pcl -> System.out.println("Received event0: "+pcl.getPropertyName()));
        used.addPropertyChangeListener(pcl -> System.out.println("Received event1: "+pcl.getPropertyName()));

        barGroups.add(totals);
        barGroups.add(used);

        G2dBarPlot plt = new G2dBarPlot();
        plt.buildComponents(barGroups);

        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(plt);
        frame.setSize(300, 300);
        frame.setVisible(true);
    }
}
