/*
 * Shows water-quality profiles, where one value is measured at several depths over time, as a
 * colour surface with time on x and depth on y, plus a single profile and a single time series for
 * the point the user picks. setData reads the series, takes the depth and reference letter from
 * each series' location text, and fills the per-date profile arrays held in the fields. It then
 * builds the colour surface, the contour lines and an HTML legend. Pointing at the surface calls
 * the Listener, which rebuilds the profile panel and the time-series panel from those same fields.
 * When a series with parameter ELEV is present, every view switches from depth to elevation by
 * subtracting depths from that water-surface series.
 */
package hec.dssgui.waterquality;

import com.ixnebex.paint.function.BiFunction;
import com.ixnebex.paint.function.ColorGradient;
import com.ixnebex.paint.function.Function;
import com.ixnebex.paint.function.FunctionSurface;
import com.ixnebex.paint.function.TableFunction;
import com.ixnebex.paint.function.TimeDepthTable;
import com.ixnebex.paint.isoclineg2dplot.ContourLines;
import com.ixnebex.paint.isoclineg2dplot.IsoclineG2dObject;
import com.ixnebex.paint.isoclineg2dplot.IsoclinePlot;
import com.ixnebex.paint.isoclineg2dplot.PointerMouseAdapter;

import hec.data.Parameter;
import hec.geometry.WorldRect;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TitleDrawProp;
import hec.gfx2d.ToolbarButtonProp;
import hec.gfx2d.ViewportToolbar;
import hec.gfx2d.ViewportToolbarProp;
import hec.heclib.dss.DSSPathname;
import hec.heclib.util.HecTime;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import rma.util.RMAConst;
import rma.util.RMAIO;

/**
 * The constructor only lays out empty panels, so nothing is drawn until setData has run. All three
 * plot panels are rebuilt from scratch by setData and by each Listener call, not updated in place.
 */
public class WaterQualityProfilePlotWindow extends JFrame {

    /**
     * Toggles the contour overlay through setContourLinesVisible, which does nothing until setData
     * has built the overlay.
     */
    JCheckBox showContourLines;
    /**
     * Takes the parameter of the last non-elevation container seen by setData, and is used in
     * titles and axis labels.
     */
    String waterQualityValueParameter = "";

    private JEditorPane htmlPane;
    private JPanel legendPanel;

    /**
     * Created by setData and null before it, which is why setContourLinesVisible checks for null.
     */
    private ContourLines contours;

    /**
     * The y range given to every profile plot. In depth mode it is the depth range; with a water
     * surface it runs from the lowest surface minus the deepest depth up to the highest surface.
     */
    double minDepthElevationBounds;
    double maxDepthElevationBounds;
    /**
     * The smallest and largest depth parsed from the series locations.
     */
    private double minDepthBounds;
    private double maxDepthBounds;

    /**
     * The range of valid values across all series. The colour gradient, the profile's x axis and
     * the time series' y axis all use it, so every view shares one scale.
     */
    double minZValue;
    double maxZValue;

    /**
     * For each date, row 0 holds the depths in ascending order and row 1 holds the values at those
     * depths, with UNDEF_DOUBLE where a depth has no value. setData adds to this map without
     * clearing it.
     */
    NavigableMap<LocalDateTime, double[][]> dateToDepthTemperature = new TreeMap<>();

    /**
     * Each profile date mapped to the integer time it was read with.
     */
    NavigableMap<LocalDateTime, Integer> dateToTime = new TreeMap<>();

    /**
     * Maps each depth to its container, sorted by ascending depth. The column order of every
     * profile array follows this key order.
     */
    NavigableMap<Double, TimeSeriesContainer> depthTempTs;

    /**
     * Pairs epoch seconds with the water-surface elevation. A non-null value switches the surface,
     * the contours, the axes and the Listener to elevation mode.
     */
    TableFunction wseFunction = null;

    /**
     * Units of the value series, shown on the profile and time-series labels.
     */
    String waterQualityValueUnits;
    /**
     * Holds the text that follows the depth number in the location, used as the units of the y
     * axis.
     */
    String waterQualityLocationUnits;

    G2dPanel tempGradientPanel;
    G2dPanel depthTempPanel;
    G2dPanel tempTimeSeriesPanel;

    PairedDataSet depthTempPDC = null;

    TimeSeriesDataSet tempTimeSeries = null;

    public WaterQualityProfilePlotWindow() {
        super();
        buildLayout();
    }

    /**
     * Puts a legend above the profile plot on one side of the split pane, and a time series above
     * the colour surface on the other side.
     */
    private void buildLayout() {
        Container content = this.getContentPane();
        content.setLayout(new GridBagLayout());

        // The split pane keeps its default horizontal orientation, so the "top" component set
        // below is actually the left side.
        JSplitPane splitPane = new JSplitPane();
        splitPane.setDividerLocation(0.33);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 0);
        content.add(splitPane, gridBagConstraints);

        JPanel topPanel = new JPanel(new GridBagLayout());
        JPanel bottomPanel = new JPanel(new GridBagLayout());

        splitPane.setTopComponent(topPanel);
        splitPane.setBottomComponent(bottomPanel);

        // The legend reports the colour surface's preferred size, so the two columns of the split
        // pane are asked for the same size.
        legendPanel = new JPanel() {
            @Override
            public Dimension getPreferredSize() {
                return tempGradientPanel.getPreferredSize();
            }

        };
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        topPanel.add(legendPanel, gridBagConstraints);
        legendPanel.setLayout(new GridBagLayout());

        htmlPane = new JEditorPane();
        JScrollPane htmlPaneScrollPane = new JScrollPane(htmlPane);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        legendPanel.add(htmlPaneScrollPane, gridBagConstraints);
        htmlPane.setContentType("text/html");

        showContourLines = new JCheckBox("Show Contour Lines");
        showContourLines.setSelected(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.fill = GridBagConstraints.NONE;
        gridBagConstraints.weightx = 0.0;
        gridBagConstraints.weighty = 0.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        legendPanel.add(this.showContourLines, gridBagConstraints);
        showContourLines.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                setContourLinesVisible(showContourLines.isSelected());
            }

        });

        // Only the height is tied to the colour surface. The width stays the panel's own preferred
        // width.
        depthTempPanel = new G2dPanel() {

            @Override
            public Dimension getPreferredSize() {

                Dimension size = super.getPreferredSize();
                size.height = tempGradientPanel.getPreferredSize().height;
                return size;
            }

        };

        depthTempPanel.setTitle("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 0);
        topPanel.add(depthTempPanel, gridBagConstraints);

        tempGradientPanel = new G2dPanel();

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHEAST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        bottomPanel.add(tempGradientPanel, gridBagConstraints);

        tempTimeSeriesPanel = new G2dPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 1;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTHEAST;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        bottomPanel.add(tempTimeSeriesPanel, gridBagConstraints);
    }

    /**
     * Shows the empty layout with no data loaded.
     */
    public static void main(String[] args) {
        WaterQualityProfilePlotWindow window = new WaterQualityProfilePlotWindow();
        window.setLocation(500, 500);
        window.setSize(750, 300);
        window.setVisible(true);
    }

    final void setContourLinesVisible(boolean visible) {
        // contours only exist once data has been set
        if (this.contours == null) {
            return;
        }
        this.contours.setShowContourLines(visible);
    }

    /**
     * Splits the containers into at most one elevation series and the value series that carry a
     * depth in their location. It then fills the per-date profiles, draws the surface and
     * contours, shows the latest profile and writes the legend.
     */
    public void setData(List<TimeSeriesContainer> containers) {

        TimeSeriesContainer elevationContainer = null;

        depthTempTs = new TreeMap<>();
        String location = "";
        String elevationReference = "";
        // For a location plus sublocation of "RES-D10,5M", group 1 is "RES-", group 2 is "D",
        // group 3 "10,5" becomes 10.5 and group 4 is "M". Because group 1 is greedy, the last
        // letter that is followed by digits is the one chosen.
        Pattern location_elev_pattern = Pattern.compile("(.*)([D|H|E])(\\d+\\,?\\d*)(.*)"); //For the location. D means Depth, E means Elevation, H means Height
        Double depthForSeries = 0.0;
        double[] depthValues = new double[0];
        List<Double> depthList = new ArrayList<>();
        // Only the first ELEV container becomes the water surface. A later ELEV container takes
        // the else branch and is parsed like a value series.
        for (TimeSeriesContainer container : containers) {
            String test = container.location + container.subLocation;
            if ("ELEV".equalsIgnoreCase(container.parameter) && elevationContainer == null) {
                elevationContainer = container;
            } else {
                // Set before the match test, so the last processed container decides the parameter
                // and units even if its location does not match.
                waterQualityValueParameter = container.parameter;
                waterQualityValueUnits = container.units;

                Matcher matcher = location_elev_pattern.matcher(test);
                Double depth = 0.0;
                if (matcher.matches() && matcher.groupCount() == 4) {
                    location = matcher.group(1);
                    elevationReference = matcher.group(2);//D, E or H
                    String depthString = matcher.group(3);
                    depth = Double.valueOf(depthString.replace(',', '.'));
                    waterQualityLocationUnits = matcher.group(4);
                    depthList.add(depth);
                    // A repeated depth replaces the earlier container in the map, while depthList
                    // keeps both entries.
                    depthTempTs.put(depth, container);
                }
            }
        }

        // Kept in input order, not sorted, and used only to build one contour line per entry.
        depthValues = new double[depthList.size()];
        for (int i = 0; i < depthValues.length; i++) {
            depthValues[i] = depthList.get(i);
        }


        // Without a matching series the method returns before drawing, so the panels keep whatever
        // they showed before.
        if (depthTempTs.isEmpty()) {
            return;
        }

        //Maps HEC times to dates.
        NavigableMap<Integer, LocalDateTime> julianDateToDateTimeMap = new TreeMap<>();
        // The text from HecTime must match this pattern in English month names; otherwise
        // LocalDateTime.parse throws DateTimeParseException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMMyyyy, HH:mm", Locale.ENGLISH);

        // The column index for the current series. Because depthTempTs is walked in ascending key
        // order, column k holds the k-th smallest depth, which matches the columns pre-filled from
        // keySet below.
        int containerKey = 0;
        minDepthBounds = Integer.MAX_VALUE;
        maxDepthBounds = Integer.MIN_VALUE;

        minZValue = Double.MAX_VALUE;
        maxZValue = -Double.MAX_VALUE;

        for (Map.Entry<Double, TimeSeriesContainer> entry : depthTempTs.entrySet()) {
            depthForSeries = 0.0;
            TimeSeriesContainer container = entry.getValue();
            String test = container.location + container.subLocation;

            Matcher matcher = location_elev_pattern.matcher(test);

            // Parses the location again, so depthForSeries equals the map key of this entry.
            if (matcher.matches() && matcher.groupCount() >= 3) {
                depthForSeries = Double.valueOf(matcher.group(3).replace(',', '.'));
            }

            minDepthBounds = Math.min(depthForSeries, minDepthBounds);
            maxDepthBounds = Math.max(depthForSeries, maxDepthBounds);

            // These are the depth-mode y bounds; the water-surface branch below overwrites them.
            minDepthElevationBounds = minDepthBounds;

            maxDepthElevationBounds = maxDepthBounds;

            for (int i = 0; i < container.numberValues; i++) {
                // Caches each integer time's date for this call, so each distinct time is
                // converted once and recorded in dateToTime only the first time it is seen.
                LocalDateTime date = julianDateToDateTimeMap.get(container.times[i]);
                if (date == null) {
                    HecTime t = new HecTime();
                    t.set(container.times[i], container.getTimeGranularitySeconds(), container.getJulianBaseDate());
                    String dateTime = t.dateAndTime(4);
                    date = LocalDateTime.parse(dateTime, formatter);
                    julianDateToDateTimeMap.put(container.times[i], date);
                    dateToTime.put(date, container.times[i]);
                }
                double[][] depthTemps = dateToDepthTemperature.get(date);
                if (depthTemps == null) {
                    // A depth with no value at this date keeps its depth and an undefined value.
                    depthTemps = new double[2][depthTempTs.size()];
                    int column = 0;
                    for (double depth : depthTempTs.keySet()) {
                        depthTemps[0][column] = depth;
                        depthTemps[1][column++] = RMAConst.UNDEF_DOUBLE;
                    }
                    dateToDepthTemperature.put(date, depthTemps);
                }
                depthTemps[0][containerKey] = depthForSeries;
                depthTemps[1][containerKey] = container.values[i];

                // Only valid values widen the range, so UNDEF entries never stretch the colour
                // scale.
                if (RMAConst.isValidValue(container.values[i])) {
                    minZValue = Math.min(container.values[i], minZValue);
                    maxZValue = Math.max(container.values[i], maxZValue);
                }


            }
            containerKey++;
        }

        // The dates come out ordered by integer time and are paired with their profile arrays.
        // This loop runs before the water-surface loop, so it sees only dates from the value
        // series.
        List<LocalDateTime> dates = new ArrayList<>();
        List<double[][]> depthTemps = new ArrayList<>();
        for (Map.Entry<Integer, LocalDateTime> dateEntry : julianDateToDateTimeMap.entrySet()) {
            dates.add(dateEntry.getValue());
            depthTemps.add(dateToDepthTemperature.get(dateEntry.getValue()));
        }

        // The x range is in epoch seconds at UTC from the first to the last date, and 0 when there
        // are no dates.
        long min = dates.isEmpty() ? 0 : dates.get(0).toEpochSecond(ZoneOffset.UTC);
        long max = dates.isEmpty() ? 0 : dates.get(dates.size() - 1).toEpochSecond(ZoneOffset.UTC);
        // The argument order is west, north, east, south, as the rebuild below and its reads of
        // bounds.s and bounds.n show.
        WorldRect bounds = new WorldRect(min, maxDepthBounds, max, minDepthBounds);//min/max y will be changed if there is a specified wse
        TimeDepthTable depthFunction = new TimeDepthTable(dates, depthTemps);

        Object table = depthFunction;

        if (elevationContainer != null) { // then we have to make a temp surface table and our depth function has to change.

            // Uses every surface value, valid or not, to find the elevation range.
            double minElevation = Integer.MAX_VALUE;
            double maxElevation = Integer.MIN_VALUE;
            double[][] wseValues = new double[2][elevationContainer.numberValues];
            for (int i = 0; i < elevationContainer.numberValues; i++) {
                minElevation = Math.min(elevationContainer.values[i], minElevation);
                maxElevation = Math.max(elevationContainer.values[i], maxElevation);
                LocalDateTime date = julianDateToDateTimeMap.get(elevationContainer.times[i]);
                if (date == null) {
                    HecTime t = new HecTime();
                    t.set(elevationContainer.times[i], elevationContainer.getTimeGranularitySeconds(), elevationContainer.getJulianBaseDate());
                    String dateTime = t.dateAndTime(4);
                    date = LocalDateTime.parse(dateTime, formatter);
                    julianDateToDateTimeMap.put(elevationContainer.times[i], date);
                }
                // Dates that appear only in the water-surface series are converted here, but they
                // are not added to dateToTime.
                wseValues[0][i] = date.toEpochSecond(ZoneOffset.UTC);
                wseValues[1][i] = elevationContainer.values[i];
            }

            wseFunction = new TableFunction(wseValues);
            // The surface is evaluated through both the water-surface function and the depth table
            // instead of the depth table alone.
            table = new FunctionSurface((Function) wseFunction, depthFunction);
            // With the surface between 100 and 110 and the deepest series at 20, the y range
            // becomes 80 to 110.
            bounds = new WorldRect(bounds.w, maxElevation, bounds.e, minElevation - maxDepthBounds);
            minDepthElevationBounds = bounds.s;
            maxDepthElevationBounds = bounds.n;
        }

        IsoclinePlot plot = new IsoclinePlot();
        plot.setYAxisName(wseFunction != null ? "Elevation (" + waterQualityLocationUnits + ")" : "Depth(" + waterQualityLocationUnits + ")");
        plot.setYParameterId(wseFunction != null ? Parameter.PARAMID_ELEV : Parameter.PARAMID_DEPTH);

        // The same listener serves pointer events on the surface and the initial draw below.
        Listener listener = new Listener();
        plot.addPointOverListener(listener);

        plot.setData((BiFunction) table, bounds);

        List<Double> colorBounds = new ArrayList<>();
        // With a minimum of 4 and a maximum of 24, the bounds are 4, 10.6, 17.2 and 24, coloured
        // blue, green, yellow and red.
        double binWidthForColors = (maxZValue - minZValue);
        colorBounds.add(minZValue);
        colorBounds.add(minZValue + 0.33 * binWidthForColors);
        colorBounds.add(minZValue + 0.66 * binWidthForColors);
        colorBounds.add(minZValue + 1.0 * binWidthForColors);
        ColorGradient gradient = new ColorGradient(colorBounds, Arrays.asList(Color.BLUE, Color.GREEN, Color.YELLOW, Color.RED));
        plot.setColorGradient(gradient);

        this.contours = new ContourLines();
        contours.setYAxisName(plot.getYAxisName());
        contours.setYParameterId(plot.getYParameterId());

        // Each depth gets a line: in elevation mode it follows the water surface minus that depth,
        // and in depth mode it is a constant depth.
        List<Function<Double, Double>> functions = new ArrayList<>();
        for (double depth : depthValues) {
            if (wseFunction != null) {
                functions.add(new DepthToElevationTimeSeries(depth, (Function) wseFunction));
            } else {
                functions.add(new ConstantDepthFunctionTimeSeries(depth));
            }
        }

        contours.setData(functions, bounds);

        // Draws the latest profile first. In depth mode the y passed is column 0, the shallowest
        // depth. In elevation mode it is the surface elevation, so the Listener works out a depth
        // of 0 there.
        Map.Entry<LocalDateTime, double[][]> mostRecentEntry = dateToDepthTemperature.lastEntry();
        if (mostRecentEntry != null) {

            LocalDateTime date = mostRecentEntry.getKey();
            double[][] depthValuesTemps = mostRecentEntry.getValue();
            double seconds = date.toEpochSecond(ZoneOffset.UTC);
            double elev = 0.0;
            if (wseFunction != null) {
                elev = wseFunction.compute(seconds);
            } else {
                elev = depthValuesTemps[0][0];
            }
            listener.pointOver(seconds, elev);
        }

        Vector plotObjects = new Vector<>();
        plotObjects.add(plot);
        plotObjects.add(contours);

        // The panel is hidden while its components are rebuilt and shown again once the title,
        // toolbar and axis are set.
        tempGradientPanel.setVisible(false);
        tempGradientPanel.buildComponents(plotObjects);
        tempGradientPanel.setLegendVisible(false);

        TitleDrawProp gradTitle = new TitleDrawProp();
        gradTitle.setLabel(waterQualityValueParameter);
        gradTitle.setFontSize(14);
        gradTitle.setMaxFontSize(14);
        gradTitle.setMinFontSize(14);
        gradTitle.setDrawTitle(true);
        tempGradientPanel.getTitlePanel().setProperties(gradTitle);

        // Adds a pointer button and a zoom button to the toolbar. Each button's mouse adapter is
        // given by class name, and the pointer adapter is what feeds pointOver.
        ViewportToolbar toolbar = tempGradientPanel.getViewportToolbar();
        ViewportToolbarProp toolbarProp = new ViewportToolbarProp();
        
        ToolbarButtonProp buttonProp = new ToolbarButtonProp();
        buttonProp.up = "Images/Point.gif";
        buttonProp.down = "Images/Point.gif";
        buttonProp.over = "Images/Point.gif";
        buttonProp.on = "Images/Point.gif";
        buttonProp.adapter = PointerMouseAdapter.class.getName();
        toolbarProp.addButtonProp(buttonProp);
        
        buttonProp = new ToolbarButtonProp();
        buttonProp.up = "Images/ZoomUp.gif";
        buttonProp.down = "Images/ZoomDown.gif";
        buttonProp.over = "Images/ZoomUp.gif";
        buttonProp.on = "Images/ZoomDown.gif";
        buttonProp.adapter = "hec.gfx2d.G2dZoomAdapter";
        toolbarProp.addButtonProp(buttonProp);
        toolbar.configureToolbar(toolbarProp);

        // The y axis is reversed only when depths are plotted, so the surface is on top either way.
        tempGradientPanel.getViewportAxis(tempGradientPanel.getViewports()[0], 2).setReversed(wseFunction == null);
        tempGradientPanel.setVisible(true);

        // Builds the legend HTML from the first, shallowest, series' DSS pathname parts, the
        // parsed depths and the water-surface pathname.
        StringBuilder text = new StringBuilder();
        text.append("<html><head><style>div.a {     text-indent: 10px;    white-space: nowrap}</style></head><body>");
        text.append("<h2>Location: </h2>");
        DSSPathname pathname = depthTempTs.size() > 0 ? new DSSPathname(depthTempTs.firstEntry().getValue().fullName) : new DSSPathname();

        if (!pathname.aPart().isEmpty()) {
            text.append("<div class=\"a\">").append(pathname.aPart()).append("</div>");
        }

        if (!pathname.bPart().isEmpty()) {
            // Writes the location parsed from the last matched series, not the B part itself.
            text.append("<div class=\"a\">").append(location).append("</div>");
        }

        // The letter comes from the last matched series, and any letter other than D or E reads as
        // Height. Depths print through Double.toString, for example "Depth 0.0, 5.0, 10.0".
        if (elevationReference != null && elevationReference.length() > 0) {
            String referenceLocation;
            if (elevationReference.equals("D")) {
                referenceLocation = "Depth";
            } else if (elevationReference.equals("E")) {
                referenceLocation = "Elevation";
            } else {
                referenceLocation = "Height";
            }

            text.append("<div class=\"a\">").append(referenceLocation).append(" ");
            Set<Double> depthKeys = depthTempTs.keySet();
            boolean first = true;
            for (Double depthKey : depthKeys) {
                if (!first) {
                    text.append(", ");
                }
                text.append(depthKey);
                first = false;
            }

        }

        if (!pathname.cPart().isEmpty()) {
            text.append("<div class=\"a\">").append(pathname.cPart()).append("</div>");
        }

        if (!pathname.ePart().isEmpty()) {
            text.append("<div class=\"a\">").append(pathname.ePart()).append("</div>");
        }

        if (!pathname.fPart().isEmpty()) {
            text.append("<div class=\"a\">").append(pathname.fPart()).append("</div>");
        }

        // Names the water-surface series by its full pathname.
        if (elevationContainer != null) {
            text.append("<h3><u>Water Surface Elevation</u></h3>").
                    append(elevationContainer.fullName);
        }

        text.append("</body></html>");
        htmlPane.setText(text.toString());

    }

    /**
     * Receives x as epoch seconds and y as the plot's vertical coordinate, and rebuilds the
     * profile panel and the time-series panel for that point.
     */
    class Listener implements IsoclineG2dObject.PointOverListener {

        private Listener() {
        }

        @Override
        public void pointOver(Double xPoint, Double yPoint) {
            //convert x from seconds since epoch
            LocalDateTime pickedDateTime = LocalDateTime.ofEpochSecond(xPoint.longValue(), 0, ZoneOffset.UTC);
            double pickedElevation = yPoint;
            boolean noWse = wseFunction == null;
            String yAxisLabel = "Depth";

            // Picks the latest profile at or before the picked time.
            Map.Entry<LocalDateTime, double[][]> entry = dateToDepthTemperature.floorEntry(pickedDateTime);
            double[][] pairedValues = entry.getValue();
            double[][] punchValues = new double[2][pairedValues[0].length];
            // Converts depths to elevations: with a surface of 105 and depths 0, 5 and 10, the
            // profile is drawn at 105, 100 and 95. pickedElevation then holds the picked point's
            // depth below the surface.
            if (wseFunction != null) {
                double wseAtPickedTime = wseFunction.compute((double) pickedDateTime.toEpochSecond(ZoneOffset.UTC));
                pickedElevation = wseAtPickedTime - yPoint;
                yAxisLabel = "Elevation";
                for (int j = 0; j < punchValues[0].length; j++) {
                    punchValues[0][j] = wseAtPickedTime - pairedValues[0][j];
                    punchValues[1][j] = pairedValues[1][j];
                }

            } else {
                // Copies the arrays, so the container built below never shares arrays with
                // dateToDepthTemperature.
                System.arraycopy(pairedValues[0], 0, punchValues[0], 0, punchValues[0].length);
                System.arraycopy(pairedValues[1], 0, punchValues[1], 0, punchValues[1].length);

            }

            pairedValues = punchValues;
            LocalDateTime dateTime = entry.getKey();
            PairedDataContainer pdc = new PairedDataContainer();
            // Values go on x and depths or elevations on y, so the profile is drawn as a vertical
            // curve.
            pdc.xOrdinates = pairedValues[1];
            pdc.yOrdinates = new double[][]{pairedValues[0]};

            pdc.xunits = waterQualityValueParameter + " (" + waterQualityValueUnits + ")";
            pdc.yunits = yAxisLabel + " (" + waterQualityLocationUnits + ")";

            pdc.curveVisible = new boolean[]{true};
            pdc.numberCurves = 1;
            pdc.numberOrdinates = pairedValues[0].length;

            depthTempPanel.setVisible(false);
            // Fixes the axes to the shared value range and y bounds, so moving between dates never
            // rescales the profile plot.
            depthTempPDC = new PairedDataSet(pdc) {
                @Override
                public WorldRect getBounds() {
                    WorldRect r = super.getBounds();
                    r.w = minZValue;
                    r.e = maxZValue;
                    r.n = maxDepthElevationBounds;
                    r.s = minDepthElevationBounds;
                    return r;
                }
            };

            depthTempPDC.setName(dateTime.toString());

            depthTempPanel.buildComponents(Collections.singletonList(depthTempPDC));

            depthTempPanel.getViewportAxis(depthTempPanel.getViewports()[0], 2).setReversed(noWse);
            depthTempPanel.setLegendVisible(false);
            depthTempPanel.setVisible(true);

            //Label the panel
            TitleDrawProp drawProp = new TitleDrawProp();
            drawProp.setLabel(yAxisLabel + " vs " + waterQualityValueParameter + " at Time: " + dateTime.toString());
            drawProp.setFontSize(14);
            drawProp.setMaxFontSize(14);
            drawProp.setMinFontSize(14);
            drawProp.setDrawTitle(true);
            depthTempPanel.getTitlePanel().setProperties(drawProp);

            //build time series graph
            tempTimeSeriesPanel.setVisible(false);
            TimeSeriesContainer tsc;

            // For each profile date, works out how far the picked elevation lies below that date's
            // surface. For example, a surface of 105 and a y of 98 give a depth of 7, and the
            // profile table is computed at 7. A point above the surface, or an undefined result,
            // becomes NEGATIVE_INFINITY.
            if (wseFunction != null) {
                int[] times = new int[dateToDepthTemperature.size()];
                double[] values = new double[dateToDepthTemperature.size()];

                Set<Map.Entry<LocalDateTime, double[][]>> dtTemps = dateToDepthTemperature.entrySet();
                int idx = 0;
                Map.Entry<Double, TimeSeriesContainer> tsToUseForInfo = depthTempTs.firstEntry();
                for (Map.Entry<LocalDateTime, double[][]> dtTemp : dtTemps) {
                    LocalDateTime date = dtTemp.getKey();
                    double elevAtDate = wseFunction.compute((double) date.toEpochSecond(ZoneOffset.UTC));
                    double depAtDate = elevAtDate - yPoint;
                    double[][] tempProfileAtDate = dtTemp.getValue();
                    if (depAtDate >= 0) {
                        TableFunction profileAtTime = new TableFunction(tempProfileAtDate);
                        double tempAtElev = profileAtTime.compute(depAtDate);
                        values[idx] = tempAtElev;
                        if (RMAConst.isUndefinedValue(values[idx])) {
                            values[idx] = Double.NEGATIVE_INFINITY;
                        }
                    } else {
                        values[idx] = Double.NEGATIVE_INFINITY;
                    }

                    // Each profile date keeps the integer time it was read with.
                    times[idx] = dateToTime.get(date);
                    idx++;
                }
                tsc = new TimeSeriesContainer();
                // Copies the shallowest series' metadata into the new container, then replaces its
                // times and values with one entry per profile date.
                tsToUseForInfo.getValue().clone(tsc);
                tsc.times = times;
                tsc.values = values;
                tsc.numberValues = times.length;
            } else {
                // In depth mode a stored series is reused as is. With one series it is always that
                // series; otherwise it is the deepest series at or above the picked depth. A pick
                // shallower than every series gets an empty container.
                Map.Entry<Double, TimeSeriesContainer> tsToUse = null;
                if (depthTempTs.size() == 1) {
                    tsToUse = depthTempTs.firstEntry();
                } else if (depthTempTs.isEmpty()) {
                    tsToUse = null;
                } else {
                    tsToUse = depthTempTs.floorEntry(pickedElevation);
                }

                tsc = tsToUse != null ? tsToUse.getValue() : new TimeSeriesContainer();
            }
            // Fixes the y range to the shared value range, so every picked depth is plotted on the
            // same scale.
            tempTimeSeries = new TimeSeriesDataSet(tsc) {
                @Override
                public WorldRect getBounds() {

                    WorldRect r = super.getBounds();
                    r.s = minZValue;
                    r.n = maxZValue;

                    return r;
                }
            };

            tempTimeSeriesPanel.buildComponents(Collections.singletonList(tempTimeSeries));
            // The "###.00" pattern prints 7 as "7.00" and 98.456 as "98.46". y is a depth in depth
            // mode and an elevation in elevation mode.
            tempTimeSeries.setName(waterQualityValueParameter + " at " + yAxisLabel + ": "
                    + new DecimalFormat("###.00").format(yPoint) + " " + waterQualityLocationUnits);
            tempTimeSeriesPanel.setLegendVisible(false);

            //Label the panel
            TitleDrawProp tsTitleProp = new TitleDrawProp();
            tsTitleProp.setLabel(waterQualityValueParameter + " at " + yAxisLabel + ": "
                    + new DecimalFormat("###.00").format(yPoint) + " " + waterQualityLocationUnits);
            tsTitleProp.setFontSize(14);
            tsTitleProp.setMaxFontSize(14);
            tsTitleProp.setMinFontSize(14);
            tsTitleProp.setDrawTitle(true);
            tempTimeSeriesPanel.getTitlePanel().setProperties(tsTitleProp);

            tempTimeSeriesPanel.setVisible(true);

        }

    }

    /**
     * Gives the elevation of a fixed depth over time: with a surface of 105 at time x and a depth
     * of 5, it returns 100.
     */
    class DepthToElevationTimeSeries implements Function<Double, Double> {

        private final double depth;
        private final Function<Double, Double> waterSurfaceFunction;

        public DepthToElevationTimeSeries(double depth, Function<Double, Double> tableFunction) {
            this.depth = depth;
            this.waterSurfaceFunction = tableFunction;
        }

        @Override
        public Double compute(Double x) {
            return waterSurfaceFunction.compute(x) - depth;
        }

    }

    /**
     * Returns the same depth for every x, which draws a horizontal contour line in depth mode.
     */
    class ConstantDepthFunctionTimeSeries implements Function<Double, Double> {

        private final double depth;

        public ConstantDepthFunctionTimeSeries(double depth) {
            this.depth = depth;
        }

        @Override
        public Double compute(Double x) {
            return depth;
        }

    }
}
