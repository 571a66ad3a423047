/*
 * Shows a histogram of a sample in a window with controls for binning, display bounds, optional
 * distribution fitting, series colour, saving, printing and summary statistics. Every constructor
 * hands the sample to updateData, which creates or re-initialises the HistogramChart, builds the
 * widgets and menus only on the first call, redraws, shows the window and then resets the controls
 * to their defaults. User edits flow from the spinner, combo box, check boxes and bound fields
 * into updateBinning, histMinFieldAction and histMaxFieldAction, which push settings into the
 * chart and redraw through updateHistChart. That method copies the chart's bin count, bin size and
 * histogram back into the dialog, so the controls and the cached _hist stay in step with what is
 * drawn.
 */
package hec.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.editor.ChartEditor;

import rma.stats.DistributionTypes;
import rma.stats.HistDist;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJFrame;
import rma.util.PrintUtilities;

@SuppressWarnings("serial")
public class HistogramPlotDialog extends RmaJFrame {

    /**
     * Its listener is attached in buildComponents; reset unchecks it with setSelected, which fires
     * no action event, so reset clears the bound itself rather than relying on this box.
     */
    private JCheckBox _histMinCheckBox; // check box of histogram minimum value
    // to indicate whether to
    // use the lowest Xmin
    private JCheckBox _histMaxCheckBox; // check box of histogram maximum value
    // to indicate whether to
    // use the greatest Xmax

    private JComboBox _binComboBox; // combo box to allow user to set either
    // number of bins or bin sizes

    private RmaJDecimalField _histMinField; // text field for histogram minimum
    // value
    private RmaJDecimalField _histMaxField; // text field for histogram maximum
    // value
    protected HistogramChart _histChart; // histogram chart being displayed
    /**
     * Reference taken from the chart after each plot in updateData and after each redraw in
     * updateHistChart; it supplies the min and max put into the bound fields and the text of the
     * statistics window.
     */
    protected HistDist _hist; // histogram of the displayed chart

    /**
     * Replaced by a new pane each time the statistics window is opened, so it only refers to the
     * most recent window.
     */
    private JTextPane _statsPane;

    private ChartEditor _chartPropertiesEditor;

    /**
     * Passed to the chart when it is created or re-initialised in updateData; reset sets it back
     * to 1 and sends it to the chart again.
     */
    protected int _histogramType = 1;
    /**
     * Chooses the branch taken in updateBinning and is changed by the bin combo box listener and
     * by reset.
     */
    protected int _binType = 0; // 0 = number of bins, 1 = bin size
    /**
     * Reset pushes this count to the chart every time, so new data in updateData always starts at
     * this count.
     */
    private int _nbinsDefault = 20; // default number of bins
    private double _binSizeDefault = 1.; // default bin size
    /**
     * Both values are overwritten from the chart by updateHistChart after every redraw, so the
     * initial values only matter until the first redraw.
     */
    private int _nbins = _nbinsDefault; // number of bins
    private double _binSize = _binSizeDefault; // size of each bin

    // the lowest and greatest values of a sample/timeSeries
    private static final double UNDEFINED_DOUBLE = -Float.MAX_VALUE;
    /**
     * Both bounds use UNDEFINED_DOUBLE, the most negative finite float value, as the marker for no
     * bound; an unchecked box, an emptied field and reset all store it and hand it to the chart.
     */
    private double _Xmin = UNDEFINED_DOUBLE; // lowest value to display
    private double _Xmax = UNDEFINED_DOUBLE; // greatest value to display

    /**
     * Stays false until the first updateData completes; it guards buildComponents and the Series
     * menu set-up so later updateData calls only re-plot the existing widgets.
     */
    protected boolean chartCreated = false;

    /**
     * Null until a colour is picked through one of the Series menu tools; those listeners store
     * the colour here before calling the chart's setSeriesColor.
     */
    Color _seriesColor;
    private JFrame _colorFrame;
    private JPanel _colorPanel;
    JColorChooser _colorChooser;

    // menu
    protected JMenuBar _menuBar = new JMenuBar();
    /**
     * Filled in buildComponents and added to the bar in File, Edit, View order; updateData appends
     * Series and Help afterwards, which fixes the final menu order.
     */
    private JMenu _fileMenu = new JMenu("File");
    private JMenu _viewMenu = new JMenu("View");
    private JMenu _editMenu = new JMenu("Edit");
    protected JMenu _helpMenu = new JMenu("Help");

    /**
     * Each call of colorWheelChooser replaces both with new instances.
     */
    private ColorWheel colorWheel;
    ColorPanel colorPanel;
    /**
     * Rebuilt by updateBinning on every binning change so the range and step follow the current
     * count or size.
     */
    private SpinnerNumberModel _spinnerModel;
    private int _nbinsMin, _nbinsMax, _nbinsStep;
    private JSpinner _binsField;
    private double _binSizeMin, _binSizeMax, _binSizeStep;
    /**
     * Each group makes its radio buttons mutually exclusive, so at most one plot type and one
     * fitting method are selected.
     */
    private final ButtonGroup plotTypesButtonGroup = new ButtonGroup();
    private final ButtonGroup fittingTypesButtonGroup = new ButtonGroup();
    private JCheckBox _distributionFittingCheckBox;
    private JComboBox distributionType;
    private JRadioButton rdbtnCDF, rdbtnPDF, rdbtnPP, rdbtnQQ, _rdbtnStandardProductMoments, _rdbtnLmoments;
    /**
     * Read by buildComponents to decide whether the fitting panel is built; constructors set it
     * before calling updateData, since setting it later has no effect on an already built window.
     */
    private boolean _displayDistributionFittingPanel=true;
    /**
     * Stored by the constructors that take a type, before the first updateData runs.
     */
    protected DistributionPlotTypes _distributionPlotType;

    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param sample - Sample used to generate histogram
     */
    public HistogramPlotDialog(List sample) {
    	// Every constructor ends in updateData, which builds, shows and resets the window, so any
    	// setting the build must honour has to be assigned before that call.
    	super();
		setTitle("Histogram Plotting Tool");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		updateData(sample);
    }
    
    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param sample Sample used to generate histogram
     * @param b Denotes whether to display distribution fitting panel
     */
    public HistogramPlotDialog(List sample,boolean b) {
    	super();
		setTitle("Histogram Plotting Tool");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Set before updateData because buildComponents reads it while laying out the options
		// panel.
		_displayDistributionFittingPanel = b;
		updateData(sample);
    }
    
    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param sample Sample used to generate histogram
     * @param type The type of distribution plot to generate
     */
    public HistogramPlotDialog(List sample, DistributionPlotTypes type) {
    	super();
		setTitle("Histogram Plotting Tool");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Stored before updateData so the type is already in place when the dialog is first built
		// and plotted.
		setDistributionPlotType(type);
		updateData(sample);
    }
    
    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param sample Sample used to generate histogram
     * @param type The type of distribution plot to generate
     * @param b Denotes whether to display distribution fitting panel
     */
    public HistogramPlotDialog(List sample, DistributionPlotTypes type,boolean b) {
    	super();
		setTitle("Histogram Plotting Tool");
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setDistributionPlotType(type);
		_displayDistributionFittingPanel = b;
		updateData(sample);
    }
    
    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param hc HistogramChart used to generate the histogram plot dialog
     * @param sample Sample of data for histogram plotting
     */
    public HistogramPlotDialog(HistogramChart hc, List sample) {
    	super();
        setTitle("Histogram Plotting Tool");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Installing the chart first makes updateData call init on it with the sample instead of
        // constructing a new HistogramChart.
        setHistChart(hc);
        updateData(sample);
        
    }

    /**
     * HistogramPlotDialog constructor. 
     * 
     * @param hc  HistogramChart used to generate the histogram plot dialog
     * @param sample Sample of data for histogram plotting
     * @param b Flag use to denoted whether to display distribution fitting panel
     */
    public HistogramPlotDialog(HistogramChart hc, List sample, boolean b) {
        super();
        setTitle("Histogram Plotting Tool");
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setHistChart(hc);
        _displayDistributionFittingPanel=b;
        updateData(sample);
    }
    
    /**
     * this.updateData() will update histogram with the passed sample.
     * 
     * @param sample Sample of data for histogram plotting
     */
    public void updateData(List sample) {
        // set up initial histogram chart
        if (_histChart == null) {
            // No chart yet: one is built from the sample with the current type and bin mode, and
            // chartCreated is cleared so the widgets are built below.
            _histChart = new HistogramChart(sample, _histogramType, _binType);
            chartCreated = false;
        } else {
        	// An existing chart, whether supplied to a constructor or left from an earlier call,
        	// is re-initialised with the new sample and current settings.
        	_histChart.init(sample, _histogramType, _binType);
        }
        // Plotting comes before reading the histogram so _hist reflects the new sample;
        // buildComponents reads its min and max for the bound fields.
        _histChart.plot();
        _hist = _histChart.getHistogram();
        // set up components
        if (chartCreated == false) {
            // Built only once; the Series and Help menus are then appended after the File, Edit
            // and View menus that buildComponents adds.
            buildComponents();
            // set up series menu, followed by the help menu
            JMenu seriesMenu = new JMenu("Series");
            JMenuItem colorChooserItem = new JMenuItem("Color Selector");
            JMenuItem colorWheelItem = new JMenuItem("Color Wheel");
            
            	seriesMenu.add(colorChooserItem);
            	seriesMenu.add(colorWheelItem);
           
            _menuBar.add(seriesMenu);
            _menuBar.add(_helpMenu);
            // series color chooser action
            colorChooserItem.addActionListener((ActionEvent e) -> {
            	    // Each selection opens a new chooser window; earlier ones stay open.
            	    colorChooser();
            });
     
            // color wheel action
            colorWheelItem.addActionListener((ActionEvent e) -> {
            	    colorWheelChooser();
            });
        }
        // set up finished histogram chart and display it
        updateHistChart();
        // Packing follows the build and redraw so the frame is sized from the laid-out components.
        pack();
        // The window is shown on every call, and the reset that follows restores default binning
        // and clears both bounds, so new data always appears with the default bin count and no
        // limits.
        setVisible(true);

        // update class level variables
        chartCreated = true;

        // reset plot
        this.reset();

        return;
    }

    //sets _seriesColor
    public void setSeriesColor(Color color) {
    	_seriesColor = color;
    }
    // this.getSeriesColor()
    public Color getSeriesColor() {
    	return _seriesColor;
    }
    
    //color chooser using JColorChooser
    public void colorChooser(){
    	// Opens a new stand-alone chooser window on each call, starting from the current series
    	// colour; every change in the chooser's selection model stores the colour first and only
    	// then calls the chart's setSeriesColor.
    	_colorFrame = new JFrame();
    	_colorPanel = new JPanel();
		_colorChooser = new JColorChooser();
		_colorChooser.setColor(_seriesColor);
		_colorChooser.getSelectionModel().addChangeListener((ChangeEvent e) -> {
	   		setSeriesColor(_colorChooser.getColor());
	   		_histChart.setSeriesColor();
		});
		_colorPanel.add(_colorChooser);
		_colorFrame.getContentPane().add(_colorPanel);
		_colorFrame.pack();
		_colorFrame.setVisible(true);
    }
    
    // uses RGB color wheel
    public void colorWheelChooser(){
    	// Each call creates and initialises a new ColorWheel and takes its colour panel; the
    	// series colour is seeded from the panel's current selection before any mouse input
    	// arrives.
    	colorWheel = new ColorWheel();
    	colorWheel.init();
		colorPanel = colorWheel.getColorPanel();
		setSeriesColor(colorPanel.getSelectedColor());
		
		// after the wheel has picked the colour under the mouse, the bars take it
		java.awt.event.MouseAdapter pick = new java.awt.event.MouseAdapter() {
			@Override
			public void mouseReleased(java.awt.event.MouseEvent e) {
				setSeriesColor(colorPanel.getSelectedColor());
				_histChart.setSeriesColor();
			}

			@Override
			public void mouseDragged(java.awt.event.MouseEvent e) {
				// Dragging reuses the release handler, so the bars follow the pointer while it
				// moves over the wheel instead of changing only when the button is released.
				mouseReleased(e);
			}
		};
		// The same adapter is registered for button and motion events; without the motion
		// registration mouseDragged would never be called.
		colorPanel.addMouseListener(pick);
		colorPanel.addMouseMotionListener(pick);
    }
    
    /**
     * this.buildComponents() will build the components of the plot dialog.
     */
    private void buildComponents() {
        // set up GUI components
        JPanel mainPanel = new JPanel();
        JPanel optionsPanel = new JPanel();
        JButton applyButton = new JButton();
        JPanel bottomPanel = new JPanel();
        JMenuItem saveAsMenuItem = new JMenuItem("Save As...");
        JMenuItem printPreviewMenuItem = new JMenuItem("Print Preview");
        JMenuItem printMenuItem = new JMenuItem("Print");
        JMenuItem closeMenuItem = new JMenuItem("Close");
        JMenuItem propertiesMenuItem = new JMenuItem("Properties");
        JMenuItem aboutMenuItem = new JMenuItem("About");
        JMenuItem viewStatsMenuItem = new JMenuItem("Summary Statistics");

        // Zero minimum sizes here and on the buttons and chart let GroupLayout shrink them when
        // the window is made smaller.
        mainPanel.setMinimumSize(new Dimension(0, 0));
        mainPanel.setName("_mainPanel");

        optionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
        optionsPanel.setName("_optionsPanel");

        javax.swing.GroupLayout _histChartLayout = new javax.swing.GroupLayout(_histChart);
        _histChartLayout.setHorizontalGroup(_histChartLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 607, Short.MAX_VALUE));
        _histChartLayout.setVerticalGroup(_histChartLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 396, Short.MAX_VALUE));

        bottomPanel.setName("_bottomPanel");

        JSeparator bottomPanelSeparator = new JSeparator();
        bottomPanelSeparator.setName("bottomPanelSeparator");

        // The button labelled Reset runs reset, which restores default binning and clears both
        // bounds and check boxes.
        applyButton.setText("Reset");
        applyButton.setMinimumSize(new Dimension(0, 0));
        applyButton.setName("_resetButton");
        applyButton.addActionListener((ActionEvent e) -> {
                reset();
        });
        
        JButton autoZoomButton= new JButton();
        autoZoomButton.addActionListener((ActionEvent e) -> {
                // Auto Zoom only rescales the chart view through zoomToAll; binning and bounds are
                // left as they are.
                _histChart.zoomToAll();
        });
        autoZoomButton.setText("Auto Zoom");
        autoZoomButton.setName("_autoZoom");
        autoZoomButton.setMinimumSize(new Dimension(0, 0));
        
        javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(bottomPanel);
        // Horizontally the two buttons sit left to right after a container gap, a trailing gap
        // absorbs extra width, and the separator spans the full width.
        bottomPanelLayout.setHorizontalGroup(bottomPanelLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                bottomPanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addComponent(autoZoomButton, javax.swing.GroupLayout.PREFERRED_SIZE, 121,
                                javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(applyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 75,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap(779, Short.MAX_VALUE))
                .addComponent(bottomPanelSeparator, javax.swing.GroupLayout.Alignment.TRAILING,
                        javax.swing.GroupLayout.DEFAULT_SIZE, 991, Short.MAX_VALUE));
        // Vertically the 2-pixel separator sits above a baseline-aligned row holding both buttons.
        bottomPanelLayout.setVerticalGroup(bottomPanelLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                bottomPanelLayout
                        .createSequentialGroup()
                        .addComponent(bottomPanelSeparator, javax.swing.GroupLayout.PREFERRED_SIZE, 2,
                                javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(bottomPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(applyButton, javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addComponent(autoZoomButton, javax.swing.GroupLayout.PREFERRED_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));
        bottomPanel.setLayout(bottomPanelLayout);
        int width = (int) _histChart.getPreferredSize().getWidth();
        int height = (int) _histChart.getPreferredSize().getHeight();
        width += 200;
        height += 50;

        javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(mainPanel);
        // The options panel keeps a fixed width of 285 while the chart takes the remaining width;
        // vertically both share the space above the bottom bar, which keeps its preferred height.
        mainPanelLayout.setHorizontalGroup(mainPanelLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                mainPanelLayout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                mainPanelLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(bottomPanel, javax.swing.GroupLayout.Alignment.TRAILING,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, 981, Short.MAX_VALUE)
                                        .addGroup(
                                                mainPanelLayout
                                                        .createSequentialGroup()
                                                        .addComponent(optionsPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                285, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(
                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                        .addComponent(_histChart, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                700, Short.MAX_VALUE))).addContainerGap()));
        mainPanelLayout.setVerticalGroup(mainPanelLayout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                mainPanelLayout
                        .createSequentialGroup()
                        .addGroup(
                                mainPanelLayout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                        .addComponent(optionsPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 633,
                                                Short.MAX_VALUE)
                                        .addComponent(_histChart, javax.swing.GroupLayout.Alignment.TRAILING,
                                                javax.swing.GroupLayout.DEFAULT_SIZE, 633, Short.MAX_VALUE))
                        .addGap(10).addComponent(bottomPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
                                javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(4)));

        // histogram options panel
        GridBagLayout gbl_optionsPanel = new GridBagLayout();
        // Two content columns; row 0 holds the bin mode combo box and spinner, row 1 the minimum
        // controls, row 2 the maximum controls and row 3 the fitting panel. The trailing
        // Double.MIN_VALUE weights belong to the extra zero-size column and row.
        gbl_optionsPanel.columnWidths = new int[] { 121, 120, 0 };
        gbl_optionsPanel.rowHeights = new int[] { 20, 24, 24, 207, 23, 0 };
        gbl_optionsPanel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gbl_optionsPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
        optionsPanel.setLayout(gbl_optionsPanel);
    	
       
        _histMinCheckBox = new JCheckBox();
        _histMinCheckBox.setText("Histogram Minimum");
        _histMinCheckBox.setName("_histMinCheckBox");
        _histMinCheckBox.setSelected(false);
        // Checking the box only enables the field, and the bound takes effect when the field fires
        // its action. Unchecking drops the bound, redraws and puts the data minimum back in the
        // field.
        _histMinCheckBox.addActionListener((ActionEvent e) -> {
            if (_histMinCheckBox.isSelected()) {
                _histMinField.setEnabled(true);
            } else {
                _histMinField.setEnabled(false);
                _Xmin = UNDEFINED_DOUBLE;
                _histChart.setXmin(_Xmin);
                updateHistChart();
                // The field is refilled after updateHistChart so it shows the minimum of the
                // histogram just redrawn.
                _histMinField.setValue(_hist.min());
            }
        });
        _binsField = new JSpinner();
        _binsField.setName("_binsField");
        // Seeded on the spinner's default model; the bounded model is installed near the end of
        // this method once the current count is known.
        _binsField.setValue(_histChart.getNumBins());
        // A value change and losing focus both run updateBinning, so the chart is re-binned
        // whichever way the user leaves the spinner.
        _binsField.addChangeListener((ChangeEvent e) -> {
                updateBinning();
        });
        _binsField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                updateBinning();
            }
        });

        _binComboBox = new JComboBox();
        _binComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Number of Bins", "Bin Size" }));
        _binComboBox.setName("_binComboBox");
        // The selection is made before the listener is attached, so this initial choice does not
        // run updateBinning during construction.
        _binComboBox.setSelectedIndex(0);
        // Switching mode loads the chart's current count or size into the spinner before
        // updateBinning, so the new mode starts from the histogram already drawn; any label other
        // than the two known ones falls back to number of bins.
        _binComboBox.addActionListener((ActionEvent e) -> {
                if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
                    _binType = 0;
                    _nbins = _histChart.getHistogram().getNumBins();
                    _binsField.setValue(_nbins);

                } else if (_binComboBox.getSelectedItem().equals("Bin Size")) {
                    _binType = 1;
                    _binSize = _histChart.getHistogram().getBinSize();
                    _binsField.setValue(_binSize);
                } else {
                    _binType = 0;
                    _nbins = _histChart.getHistogram().getNumBins();
                    _binsField.setValue(_nbins);
                }
                updateBinning();
        });
        GridBagConstraints gbc__binComboBox = new GridBagConstraints();
        gbc__binComboBox.anchor = GridBagConstraints.NORTHWEST;
        gbc__binComboBox.insets = new Insets(0, 0, 5, 5);
        gbc__binComboBox.gridx = 0;
        gbc__binComboBox.gridy = 0;
        // Combo box at column 0 and spinner at column 1 share row 0.
        optionsPanel.add(_binComboBox, gbc__binComboBox);
        GridBagConstraints gbc__binsField = new GridBagConstraints();
        gbc__binsField.fill = GridBagConstraints.HORIZONTAL;
        gbc__binsField.anchor = GridBagConstraints.NORTH;
        gbc__binsField.insets = new Insets(0, 0, 5, 0);
        gbc__binsField.gridx = 1;
        gbc__binsField.gridy = 0;
        optionsPanel.add(_binsField, gbc__binsField);
        GridBagConstraints gbc__histMinCheckBox = new GridBagConstraints();
        gbc__histMinCheckBox.anchor = GridBagConstraints.SOUTHWEST;
        gbc__histMinCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc__histMinCheckBox.gridx = 0;
        gbc__histMinCheckBox.gridy = 1;
        optionsPanel.add(_histMinCheckBox, gbc__histMinCheckBox);
        // if flag is false, don't add the Distribution Fitting Panel
        if (_displayDistributionFittingPanel) {
        	// The fitting widgets exist only when the flag is true; activateDistributionFitting
        	// and the fitting listeners dereference them, so they must only be reached through
        	// controls inside this panel.
        	JPanel _distributionFittingPanel = new JPanel();
        	_distributionFittingPanel.setBorder(new TitledBorder(UIManager
                    .getBorder("TitledBorder.border"), "Distribution Fitting:", 
                    TitledBorder.LEADING, TitledBorder.TOP, null, null));
        	GridBagLayout gbl__distributionFittingPanel = new GridBagLayout();
        	gbl__distributionFittingPanel.columnWidths = new int[]{21, 142, 6, 0};
        	gbl__distributionFittingPanel.rowHeights = new int[]{21, 74, 56, 0};
        	gbl__distributionFittingPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        	gbl__distributionFittingPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        	_distributionFittingPanel.setLayout(gbl__distributionFittingPanel);
        	
            _distributionFittingCheckBox = new JCheckBox();
            _distributionFittingCheckBox.setVerticalAlignment(SwingConstants.TOP);
            // Toggling the box enables or disables the whole fitting group through
            // activateDistributionFitting.
            _distributionFittingCheckBox.addActionListener((ActionEvent e) -> {
        	activateDistributionFitting(_distributionFittingCheckBox.isSelected());
            });
            _distributionFittingCheckBox.setSelected(false);
            _distributionFittingCheckBox.setName("_histMaxCheckBox");
    	    GridBagConstraints gbc__distributionFittingCheckBox = new GridBagConstraints();
    	    gbc__distributionFittingCheckBox.anchor = GridBagConstraints.NORTHWEST;
    	    gbc__distributionFittingCheckBox.insets = new Insets(5, 0, 5, 5);
    	    gbc__distributionFittingCheckBox.gridx = 0;
    	    gbc__distributionFittingCheckBox.gridy = 0;
    	    _distributionFittingPanel.add(_distributionFittingCheckBox, gbc__distributionFittingCheckBox);
    	    
            // Lists every DistributionTypes value, with up to 16 entries visible before the list
            // scrolls.
            distributionType = new RmaJComboBox(DistributionTypes.values());
            distributionType.setAlignmentX(Component.LEFT_ALIGNMENT);
            distributionType.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
            distributionType.setMaximumRowCount(16);
    	    GridBagConstraints gbc_distributionType = new GridBagConstraints();
    	    gbc_distributionType.fill = GridBagConstraints.HORIZONTAL;
    	    gbc_distributionType.anchor = GridBagConstraints.NORTH;
    	    gbc_distributionType.insets = new Insets(5, 0, 5, 0);
    	    gbc_distributionType.gridwidth = 2;
    	    gbc_distributionType.gridx = 1;
    	    gbc_distributionType.gridy = 0;
    	    _distributionFittingPanel.add(distributionType, gbc_distributionType);
    	    // A selected index above -1 means a distribution is chosen, which enables the method
    	    // and plot-type buttons and selects PDF; index -1, set when fitting is turned off,
    	    // disables them. The chart re-plots in both cases.
    	    distributionType.addActionListener((ActionEvent e)->{
    	    	    _rdbtnStandardProductMoments.setEnabled(distributionType.getSelectedIndex()>-1);
    		    _rdbtnLmoments.setEnabled(distributionType.getSelectedIndex()>-1);
    	    	    rdbtnCDF.setEnabled(distributionType.getSelectedIndex()>-1);
			rdbtnPDF.setEnabled(distributionType.getSelectedIndex()>-1);
			rdbtnPP.setEnabled(distributionType.getSelectedIndex()>-1);
			rdbtnQQ.setEnabled(distributionType.getSelectedIndex()>-1);
			rdbtnPDF.setSelected(distributionType.getSelectedIndex()>-1);
			_histChart.plot();
		    });
    	    distributionType.setName("_histogramTypeComboBox");
    	    // Starts disabled; only the fitting check box enables it.
    	    distributionType.setEnabled(false);
            
    	    JPanel fittingMethodPanel = new JPanel();
    	    fittingMethodPanel.setBorder(new TitledBorder(UIManager
                    .getBorder("TitledBorder.border"),
                    "Fitting Methods", TitledBorder.LEADING,
                   TitledBorder.TOP, null, null));
    	   // Fitting methods sit in row 1 across all three columns of the fitting panel.
    	   GridBagConstraints gbc_fittingMethodPanel = new GridBagConstraints();
    	    	gbc_fittingMethodPanel.fill = GridBagConstraints.HORIZONTAL;
    	    	gbc_fittingMethodPanel.anchor = GridBagConstraints.NORTH;
    	    	gbc_fittingMethodPanel.insets = new Insets(5, 0, 5, 0);
    	    	gbc_fittingMethodPanel.gridwidth = 3;
    	    	gbc_fittingMethodPanel.gridx = 0;
    	    	gbc_fittingMethodPanel.gridy = 1;
    	    	_distributionFittingPanel.add(fittingMethodPanel, gbc_fittingMethodPanel);
    	  
    	    	GridBagLayout gbl_FittingMethodPanel = new GridBagLayout();
        	gbl_FittingMethodPanel.columnWidths = new int[]{155, 0};
        	gbl_FittingMethodPanel.rowHeights = new int[]{23, 0, 0};
        	gbl_FittingMethodPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        	gbl_FittingMethodPanel.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
        	fittingMethodPanel.setLayout(gbl_FittingMethodPanel);
        	
            // Both method buttons start disabled and share fittingTypesButtonGroup; selecting
            // either one re-plots the chart.
            _rdbtnStandardProductMoments = new JRadioButton("Standard Product Moments");
            _rdbtnStandardProductMoments.setEnabled(false);
    	    GridBagConstraints gbc_rdbtnStandardProductMoments = new GridBagConstraints();
    	    gbc_rdbtnStandardProductMoments.insets = new Insets(0, 0, 5, 0);
    	    gbc_rdbtnStandardProductMoments.fill = GridBagConstraints.HORIZONTAL;
    	    gbc_rdbtnStandardProductMoments.anchor = GridBagConstraints.NORTH;
    	    gbc_rdbtnStandardProductMoments.gridx = 0;
    	    gbc_rdbtnStandardProductMoments.gridy = 0;
    	    fittingMethodPanel.add(_rdbtnStandardProductMoments, gbc_rdbtnStandardProductMoments);
    	    
            _rdbtnLmoments = new JRadioButton("L-Moments");
            _rdbtnLmoments.setEnabled(false);
            GridBagConstraints gbc_rdbtnLMoments = new GridBagConstraints();
            gbc_rdbtnLMoments.fill = GridBagConstraints.HORIZONTAL;
            gbc_rdbtnLMoments.anchor = GridBagConstraints.NORTH;
            gbc_rdbtnLMoments.gridx = 0;
            gbc_rdbtnLMoments.gridy = 1;
            fittingMethodPanel.add(_rdbtnLmoments, gbc_rdbtnLMoments);
            
            fittingTypesButtonGroup.add(_rdbtnStandardProductMoments);
            _rdbtnStandardProductMoments.addActionListener((ActionEvent a) -> {
                _histChart.plot();
            });
            fittingTypesButtonGroup.add(_rdbtnLmoments);
            _rdbtnLmoments.addActionListener((ActionEvent a) -> {
                _histChart.plot();
            });
            
            
    	    // Plot types sit in row 2 across all three columns, laid out left to right in a
    	    // left-aligned flow.
    	    JPanel plotTypesPanel = new JPanel();
    	    plotTypesPanel.setBorder(new TitledBorder(null, "Plot Types",
                    TitledBorder.LEADING, TitledBorder.TOP, null, null));
    	    FlowLayout flowLayout_plotTypesPanel = (FlowLayout) plotTypesPanel.getLayout();
    	    flowLayout_plotTypesPanel.setAlignment(FlowLayout.LEFT);
    	    GridBagConstraints gbc_plotTypesPanel = new GridBagConstraints();
    	    	gbc_plotTypesPanel.fill = GridBagConstraints.HORIZONTAL;
    	    	gbc_plotTypesPanel.insets = new Insets(5, 0, 5, 0);
    	    	gbc_plotTypesPanel.anchor = GridBagConstraints.NORTH;
    	    	gbc_plotTypesPanel.gridwidth = 3;
    	    	gbc_plotTypesPanel.gridx = 0;
    	    	gbc_plotTypesPanel.gridy = 2;
    	    _distributionFittingPanel.add(plotTypesPanel, gbc_plotTypesPanel);
    	    
    	    // Each plot-type button joins plotTypesButtonGroup, re-plots on selection and starts
    	    // disabled until fitting is turned on.
    	    rdbtnCDF= new JRadioButton("CDF");
    	    plotTypesPanel.add(rdbtnCDF);
    	    rdbtnCDF.addActionListener(af->{
    	    		_histChart.plot();
    	    	});
    	    plotTypesButtonGroup.add(rdbtnCDF);
    	    rdbtnCDF.setEnabled(false);
    	    rdbtnPDF= new JRadioButton("PDF");
    	    plotTypesPanel.add(rdbtnPDF);
    	    rdbtnPDF.addActionListener(af->{
	    		_histChart.plot();
    	    	});
    	    plotTypesButtonGroup.add(rdbtnPDF);
    	    rdbtnPDF.setEnabled(false);
    	    rdbtnPP= new JRadioButton("PP");
    	    plotTypesPanel.add(rdbtnPP);
    	    rdbtnPP.addActionListener(af->{
	    		_histChart.plot();
    	    	});
    	    plotTypesButtonGroup.add(rdbtnPP);
    	    rdbtnPP.setEnabled(false);
    	    rdbtnQQ= new JRadioButton("QQ");
    	    rdbtnQQ.setMargin(new Insets(2, 2, 2, 15));
    	    plotTypesPanel.add(rdbtnQQ);
    	    rdbtnQQ.addActionListener(af->{
	    		_histChart.plot();
    		    	});
    	    plotTypesButtonGroup.add(rdbtnQQ);
    	    rdbtnQQ.setEnabled(false);

    	    GridBagConstraints gbc__distributionFittingPanel = new GridBagConstraints();
    	    // The fitting panel fills row 3 across both option columns.
    	    gbc__distributionFittingPanel.fill = GridBagConstraints.BOTH;
    	    gbc__distributionFittingPanel.insets = new Insets(0, 0, 5, 0);
    	    gbc__distributionFittingPanel.gridwidth = 2;
    	    gbc__distributionFittingPanel.gridx = 0;
    	    gbc__distributionFittingPanel.gridy = 3;
    	    optionsPanel.add(_distributionFittingPanel, gbc__distributionFittingPanel);
        }
        // Both bound fields start with the data's min and max and stay disabled until their check
        // box is ticked.
        _histMinField = new RmaJDecimalField();
        _histMinField.setValue(_hist.min());
        _histMinField.setEnabled(false);
        // Enter applies the bound; losing focus applies it only while the field is enabled, so a
        // disabled field showing the data value never sets a bound.
        _histMinField.addActionListener((ActionEvent e) -> {
                histMinFieldAction();
        });
        _histMinField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                if (_histMinField.isEnabled()) {
                    histMinFieldAction();
                }
            }
        });
        GridBagConstraints gbc__histMinField = new GridBagConstraints();
        gbc__histMinField.anchor = GridBagConstraints.NORTH;
        gbc__histMinField.fill = GridBagConstraints.HORIZONTAL;
        gbc__histMinField.insets = new Insets(0, 0, 5, 0);
        gbc__histMinField.gridx = 1;
        gbc__histMinField.gridy = 1;
        optionsPanel.add(_histMinField, gbc__histMinField);
        _histMaxField = new RmaJDecimalField();
        _histMaxField.setValue(_hist.max());
        _histMaxField.setEnabled(false);
        // Same rules as the minimum field: Enter applies, and focus loss applies only while
        // enabled.
        _histMaxField.addActionListener((ActionEvent e) -> {
                histMaxFieldAction();
        });
        _histMaxField.addFocusListener(new java.awt.event.FocusAdapter() {
            @Override
            public void focusLost(java.awt.event.FocusEvent e) {
                if (_histMaxField.isEnabled()) {
                    histMaxFieldAction();
                }
            }
        });
        _histMaxCheckBox = new JCheckBox();
        _histMaxCheckBox.setText("Histogram Maximum");
        _histMaxCheckBox.setName("_histMaxCheckBox");
        _histMaxCheckBox.setSelected(false);
        // Mirrors the minimum check box: checking only enables the field, and unchecking drops the
        // bound, redraws and restores the data maximum.
        _histMaxCheckBox.addActionListener((ActionEvent e) -> {
                if (_histMaxCheckBox.isSelected()) {
                    _histMaxField.setEnabled(true);
                } else {
                    _histMaxField.setEnabled(false);
                    _Xmax = UNDEFINED_DOUBLE;
                    _histChart.setXmax(_Xmax);
                    updateHistChart();
                    // Refilled after the redraw so it shows the maximum of the histogram just
                    // redrawn.
                    _histMaxField.setValue(_hist.max());
                }
        });
        GridBagConstraints gbc__histMaxCheckBox = new GridBagConstraints();
        gbc__histMaxCheckBox.anchor = GridBagConstraints.SOUTHWEST;
        gbc__histMaxCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc__histMaxCheckBox.gridx = 0;
        gbc__histMaxCheckBox.gridy = 2;
        optionsPanel.add(_histMaxCheckBox, gbc__histMaxCheckBox);
        GridBagConstraints gbc__histMaxField = new GridBagConstraints();
        gbc__histMaxField.anchor = GridBagConstraints.NORTH;
        gbc__histMaxField.fill = GridBagConstraints.HORIZONTAL;
        gbc__histMaxField.insets = new Insets(0, 0, 5, 0);
        gbc__histMaxField.gridx = 1;
        gbc__histMaxField.gridy = 2;
        optionsPanel.add(_histMaxField, gbc__histMaxField);
        mainPanel.setLayout(mainPanelLayout);

        // activating the menu items
        saveAsMenuItem.addActionListener((ActionEvent e) -> {
                // Save As passes the chart's current on-screen height and width, in that order,
                // with the JFreeChart to SaveAsDialog.
                Dimension d = _histChart.getSize();
                JFreeChart jFreeChart = _histChart.getChart();
                new SaveAsDialog(jFreeChart, d.height, d.width);
        });
        printPreviewMenuItem.addActionListener((ActionEvent e) -> {
                // Print preview wraps the displayed JFreeChart in a new ChartPanel sized like the
                // chart component currently on screen.
                JFreeChart jFreeChart = _histChart.getChart();
                ChartPanel chartPanel = new ChartPanel(jFreeChart);
                Dimension d = _histChart.getSize();
                chartPanel.setSize(d.width, d.height);
                new PrintPreview(chartPanel);
        });
        printMenuItem.addActionListener((ActionEvent e) -> {
                PrintUtilities.printComponent(_histChart);
        });
        closeMenuItem.addActionListener((ActionEvent e) -> {
                // Close hides and disposes this frame only; colour and statistics windows it
                // opened are separate frames and stay open.
                setVisible(false);
                dispose();
        });

        viewStatsMenuItem.addActionListener((ActionEvent e) -> {
                // Each click opens a new window with a fresh read-only pane holding
                // _hist.toString() as it is at that moment; the text does not change when the
                // histogram is redrawn later.
                _statsPane=new JTextPane();
                _statsPane.setEditable(false);
            	JFrame frame = new JFrame("Summary Statistics");
            	JPanel panel = new JPanel();
            	frame.setPreferredSize(new Dimension(300, 300));
                panel.setLayout(new BorderLayout());
                panel.add(_statsPane, BorderLayout.CENTER);
            	frame.getContentPane().add(panel, BorderLayout.CENTER);
                // write statistics to stats pane
                _statsPane.setText(_hist.toString());
                frame.pack();
                frame.setVisible(true);
                });
        
        propertiesMenuItem.addActionListener((ActionEvent e) -> {
                // Builds a throwaway ChartPanel around the chart only to obtain JFreeChart's
                // standard popup menu, then queues down-arrow presses on it through
                // setMenuSelectedIndex.
                ChartPanel tempchartPanel = new ChartPanel(_histChart.getChart());
                JPopupMenu tempPopupMenu = tempchartPanel.getPopupMenu();
                setMenuSelectedIndex(tempPopupMenu, 1); // needed because it
                // takes 2 "down
                // arrow" key
                // presses to move
                // down to the
                // "Properties..."
                // menu option
        });

        // display number of bins/bin size depending on bin type
        if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
            // The combo box was set to Number of Bins earlier in this method, so this branch
            // builds an integer model with range 1 to 1,000,000 and a step of one tenth of the
            // current count, at least 1; for example 20 bins gives step 2, and 7 bins gives 0,
            // raised to 1.
            _binsField.setValue(_nbins);
            _nbins = _histChart.getNumBins();
            _nbinsMin = 1;
            _nbinsMax = 1000000;
            _nbinsStep = _nbins / 10;
            if (_nbinsStep < 1) {
                _nbinsStep = 1;
            }
            _spinnerModel = new SpinnerNumberModel(new Integer(_nbins), new Integer(_nbinsMin),
                    new Integer(_nbinsMax), new Integer(_nbinsStep));

        } else {
            _binsField.setValue(_binSize);
            _binSize = _histChart.getNumBins();
            _binSizeMin = .0001;
            _binSizeMax = 1000000.;
            _binSizeStep = _binSize / 10;
            _spinnerModel = new SpinnerNumberModel(new Double(_binSize), new Double(_binSizeMin),
            	    new Double(_binSizeMax), new Double(_binSizeStep));
        }

        // Installing the model replaces the default one, so the spinner now enforces the range and
        // step built above.
        _binsField.setModel(_spinnerModel);

        // change histChart characteristics
        _histChart.setBorder(BorderFactory.createTitledBorder("Histogram"));
        _histChart.setMinimumSize(new Dimension(0, 0));
        _histChart.setName("_histChart");
        // Preferred size of 500 by 400 set here is what pack in updateData uses for the chart
        // area.
        _histChart.setPreferredSize(new Dimension(500, 400));
        _histChart.requestFocusInWindow();
        _histChart.setVisible(true);

        // initialize GUI components
        _fileMenu.setName("_fileMenu");
        saveAsMenuItem.setName("_saveAsMenuItem");
        printPreviewMenuItem.setName("_printPreviewMenuItem");
        printMenuItem.setName("_printMenuItem");
        closeMenuItem.setName("_closeMenuItem");
        _fileMenu.add(saveAsMenuItem);
        _fileMenu.add(printPreviewMenuItem);
        _fileMenu.add(printMenuItem);
        _fileMenu.add(closeMenuItem);
        _editMenu.setName("_editMenu");
        propertiesMenuItem.setName("_propertiesMenuItem");
        _editMenu.add(propertiesMenuItem);
        _viewMenu.setName("_viewMenu");
        viewStatsMenuItem.setName("_viewStatsMenuItem");
        _viewMenu.add(viewStatsMenuItem);
        // _helpMenu initialized at class level
        _helpMenu.setName("_helpMenu");
        aboutMenuItem.setName("_aboutMenuItem");
        _helpMenu.add(aboutMenuItem);
        _menuBar.setName("_menuBar");
        _menuBar.add(_fileMenu);
        _menuBar.add(_editMenu);
        _menuBar.add(_viewMenu);
        setJMenuBar(_menuBar);
        // The main panel becomes the frame content; updateData packs and shows the frame after
        // this returns.
        getContentPane().add(mainPanel);
        return;
    }

    /** Depending upon the value of the check box activates the 
     * use of automating the distribution fitting
     * @param bln - if true turns on distribution fitting
     */
    protected void activateDistributionFitting(Boolean bln) {
	// Index 0 picks the first distribution when fitting turns on and -1 clears the choice when it
	// turns off; the combo box stays enabled only while fitting is on.
	distributionType.setEnabled(bln);
	if (bln) {
	    distributionType.setSelectedIndex(0);
	} else {
	    distributionType.setSelectedIndex(-1);
	}
	_rdbtnStandardProductMoments.setEnabled(bln);
	_rdbtnLmoments.setEnabled(bln);
	// Standard Product Moments and PDF are selected on every call, so a method and a plot type are
	// always chosen once fitting is on.
	_rdbtnStandardProductMoments.setSelected(true);
	rdbtnCDF.setEnabled(bln);
	rdbtnPDF.setEnabled(bln);
	rdbtnPP.setEnabled(bln);
	rdbtnQQ.setEnabled(bln);
	rdbtnPDF.setSelected(true);
    }

    /**
	 * this.updateBinning() will update the bins of the histogram.
	 */
    final void updateBinning() {
        // double to be set as bin size
        // integer to be set as number of bins
        Object newBinUnits = _binsField.getValue();
        // Mode 0: the spinner value becomes a bin count; a Double, as left by bin-size mode, is
        // truncated, so 12.7 gives 12, and any count below 1 is raised to 1.
        if (_binType == 0) {
            if (newBinUnits instanceof Integer) {
                int newNBins = (int) newBinUnits;
                _nbins = newNBins;
            } else { // object instanceof Double
                _nbins = ((Double) newBinUnits).intValue();
            }
            if (_nbins < 1) {
                _nbins = 1;
            }
            // The chart gets the count before the spinner model is rebuilt around it.
            _histChart.setNumBins(_nbins);
            _nbinsMin = 1;
            _nbinsMax = 1000000;
            // Step is one tenth of the count, at least 1; for example 35 bins gives 3, and any
            // count under 10 gives 0, raised to 1.
            _nbinsStep = _nbins / 10;
            if (_nbinsStep < 1) {
                _nbinsStep = 1;
            }
            _spinnerModel = new SpinnerNumberModel(new Integer(_nbins), new Integer(_nbinsMin),
                    new Integer(_nbinsMax), new Integer(_nbinsStep));
            // The new model already holds this count, so setting the same value afterwards fires
            // no change event and does not re-enter updateBinning.
            _binsField.setModel(_spinnerModel);

            _binsField.setValue(new Integer(_nbins));

        } else if (_binType == 1) {
            double newBinSize;
            // Mode 1: an Integer, as left by count mode, is widened to a double; the size goes to
            // the chart unclamped, and the step is a tenth of it, so size 2.5 gives step 0.25.
            if (newBinUnits instanceof Double) {
                newBinSize = (double) newBinUnits;
                _binSize = newBinSize;
            } else { // object instanceof Integer
                _binSize = ((Integer) newBinUnits).doubleValue();
            }
            _histChart.setBinSize(_binSize);
            _binSizeMin = .0001;
            _binSizeMax = 1000000.;
            _binSizeStep = _binSize / 10;
            _spinnerModel = new SpinnerNumberModel(new Double(_binSize), new Double(_binSizeMin),
            	    new Double(_binSizeMax), new Double(_binSizeStep));

            _binsField.setValue(new Double(_binSize));
            _binsField.setModel(_spinnerModel);
        }

        // The mode is passed to the chart after the count or size on every call, even when it did
        // not change.
        _histChart.setBinType(_binType);

    }

    /**
     * this.histMinFieldAction() will update histogram when
     * histogram minimum changes.
     */
    public void histMinFieldAction() {
        // Empty text clears the bound with UNDEFINED_DOUBLE; other text goes through
        // Double.parseDouble, which throws NumberFormatException on non-numeric input before _Xmin
        // or the chart are changed.
        if (!_histMinField.getText().equalsIgnoreCase("")) {
            _Xmin = Double.parseDouble(_histMinField.getText());
        } else {
            _Xmin = UNDEFINED_DOUBLE;
        }
        // The bound is stored on the chart and then redrawn; updateHistChart also refreshes _hist
        // and the bin controls.
        _histChart.setXmin(_Xmin);
        updateHistChart();
    }

    /**
     * this.histMaxFieldAction() will update histogram when
     * histogram maximum changes.
     */
    public void histMaxFieldAction() {
        // Same rules as histMinFieldAction: empty text means no upper bound, and non-numeric text
        // makes parseDouble throw before anything changes.
        if (!_histMaxField.getText().equalsIgnoreCase("")) {
            _Xmax = Double.parseDouble(_histMaxField.getText());
        } else {
            _Xmax = UNDEFINED_DOUBLE;
        }

        _histChart.setXmax(_Xmax);
        updateHistChart();
    }

    /**
     * this.updateHistChart() will update the histogram displays.
     */
    protected void updateHistChart() {
        // Redraws first, then copies the chart's resulting bin count, bin size and histogram into
        // the dialog, so the values shown are those of the chart after the redraw.
        _histChart.update();
        _nbins = _histChart.getNumBins();
        _binSize = _histChart.getBinSize();
        _hist = _histChart.getHistogram();
        // The spinner shows whichever quantity the combo box selects; if the value differs from
        // the spinner's current one, its change listener runs updateBinning with it.
        if (_binComboBox.getSelectedItem().equals("Number of Bins")) {
            _binsField.setValue(new Integer(_nbins));
        } else if (_binComboBox.getSelectedItem().equals("Bin Size")) {
            _binsField.setValue(new Double(_binSize));
        } else {
            _binsField.setValue(_nbins);
        }
        _histChart.setVisible(true);
        return;
    }

    /**
     * any other method may call this.setHistChart() in order to 
     * update current instance of HistogramPlotDialog
     * 
     * @param hc The HistogramChart passed to update the HistogramPlotDialog's 
     * instance of HistogramChart.
     */
    public void setHistChart(HistogramChart hc) {
        // Only stores the reference, without rebuilding or re-plotting, so updateData must follow;
        // because buildComponents runs only once, a chart set after the first updateData is not
        // placed in the window.
        _histChart = hc;
        return;
    }

    /**
     * reset the plot
     */
    protected void reset() {
        // reset to default values and reset plot
        _histogramType = 1;
        // The check boxes are cleared with setSelected, which fires no action events, so the bound
        // clearing below is done here directly.
        _binType = 0;
        _histMinCheckBox.setSelected(false);
        _histMaxCheckBox.setSelected(false);
        // Count, type and mode go to the chart before the spinner and combo box are updated; the
        // combo box listener may then read the chart's count back and call updateBinning.
        _histChart.setNumBins(_nbinsDefault);
        _histChart.setHistogramType(_histogramType);
        _histChart.setBinType(_binType);
        _binsField.setValue(_histChart.getNumBins());
        _binComboBox.setSelectedItem("Number of Bins");
        _Xmin = UNDEFINED_DOUBLE;
        _Xmax = UNDEFINED_DOUBLE;
        _histChart.setXmin(_Xmin);
        _histChart.setXmax(_Xmax);
        _histMinField.setEnabled(false);
        _histMaxField.setEnabled(false);
        // Bounds are cleared on the chart before the redraw, and the fields are filled only after
        // updateHistChart has refreshed _hist, so they show the full data range.
        updateHistChart();
        _histMinField.setValue(_hist.min());
        _histMaxField.setValue(_hist.max());

    }

    /*
     * this method will select the menu item selected by the user according to
     * intVal
     * 
     * param subMenu
     * 
     * param intVal
     */
    public static void setMenuSelectedIndex(final JPopupMenu subMenu, final int intVal) {
        // Queued with invokeLater so the presses run on the event thread after the current event;
        // the loop sends intVal + 1 down-arrow presses, so the value 1 used by the Properties item
        // gives two presses.
        SwingUtilities.invokeLater(() -> {
                for (int i = 0; i < intVal + 1; ++i) {
                    subMenu.dispatchEvent(new KeyEvent(subMenu, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN,
                            '\0'));
                }

        });
    }
    /**
     * Sets the type of distribution plot to create. 
     * @param distributionPlotType	the distribution plot type
     */
    public void setDistributionPlotType(DistributionPlotTypes distributionPlotType) {
	
	// Only stores the type; it triggers no re-plot or rebuild.
	_distributionPlotType = distributionPlotType;
    }

}
