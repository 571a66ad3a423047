package hec.dssgui;

import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.LinearRegressionStatistics;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import rma.swing.list.RmaListModel;

/**
 * Math tab for statistical operations. Each operation has its own panel,
 * which is shown when the operation is selected in the type combo box.
 */

public class StatisticMathTab extends MathPanel implements MathTab {
    public static final String BASIC = "Basic";
    public static final String LINEAR_REGRESSION = "Linear Regression";
    public static final String CYCLIC_ANALYSIS = "Cyclic Analysis";
    public static final String DURATION_ANAYLSIS = "Duration Analysis";
    public static final String FREQUENCY_PLOT = "Frequency Plot";
    
    /**
     * The order here is the order of the combo box, and index 0 (Basic) is the operation selected
     * when the tab is built.
     */
    private static String[] _operators = {BASIC, LINEAR_REGRESSION,
        CYCLIC_ANALYSIS, DURATION_ANAYLSIS, FREQUENCY_PLOT};
    
    protected static final Color _backgroundColor =
            (Color) UIManager.get("TextField.disabledBackground");

    // One panel per operation
    protected StatisticMathTab$LinearRegressionPanel _linearRegressionPanel;
    protected StatisticMathTab$BasicStatisticsPanel _basicPanel;
    protected StatisticMathTab$CyclicAnalysisPanel _cyclicAnalysisPanel;
    protected StatisticMathTab$DurationAnalysisPanel _durationAnalysisPanel;
    protected StatisticMathTab$FrequencyPlotPanel _frequencyPlotPanel;

    // ----------------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------------
    public StatisticMathTab(MathFrame2 parent) {
        super(parent);
    }

    // ----------------------------------------------------------------------
    // Methods
    // ----------------------------------------------------------------------
    
    /**
     * Builds the contents of the tab.
     */
    protected void buildPanel() {
        super.buildPanel();
        setOpLabelText("Type:", 'T');
        _opCombo.setModel(new RmaListModel(false, _operators));
        // The row count matches the operation count so every operation is visible without
        // scrolling.
        _opCombo.setMaximumRowCount(_operators.length);
        final CardLayout cl = (CardLayout) (_cardPanel.getLayout());
        // Create one panel per operation and add it to the card layout
        // under the operation's name.

        _basicPanel = new StatisticMathTab$BasicStatisticsPanel(this);
        _cardPanel.add(BASIC, _basicPanel);
        
        _linearRegressionPanel = new StatisticMathTab$LinearRegressionPanel(this);
        _cardPanel.add(LINEAR_REGRESSION, _linearRegressionPanel);

        _cyclicAnalysisPanel = new StatisticMathTab$CyclicAnalysisPanel(this);
        _cardPanel.add(CYCLIC_ANALYSIS, _cyclicAnalysisPanel);

        // The parent's list selection must already exist when the tab is built, because the
        // duration analysis panel takes its preferences from it.
        Preferences prefs = _parent.getListSelection().getPreferences();
        _durationAnalysisPanel = new StatisticMathTab$DurationAnalysisPanel(this, prefs);
        _cardPanel.add(DURATION_ANAYLSIS, _durationAnalysisPanel);
        
        _frequencyPlotPanel = new StatisticMathTab$FrequencyPlotPanel(this);
        _cardPanel.add(FREQUENCY_PLOT, _frequencyPlotPanel);
        
        // Clearing the selection before the listener exists means the selection of index 0 below
        // is a change that reaches the listener and brings the Basic card to the front.
        _opCombo.setSelectedIndex(-1);
        // Bring appropriate pane to top when an operation is selected
        _opCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String comboBoxItem = (String) _opCombo.getSelectedItem();
                // Cards are registered under the same strings the combo box lists, so each entry
                // in _operators needs a card added under that exact name.
                cl.show(_cardPanel, comboBoxItem);
            }
        });
        
        // Select the first operation in the combo box (ie, BASIC)
        _opCombo.setSelectedIndex(0);
    }

    FocusListener _fl = new FocusListener() {
        public void focusGained(FocusEvent e) {
        }

        public void focusLost(FocusEvent e) {
        }
    };

    /**
     * Performs the operation selected in the combo box.
     */
    public boolean compute() {
    	
        HecMath hecMath = null;
        String comboBoxItem = (String) _opCombo.getSelectedItem();
        DataContainer dc = _parent.getSelectedDataSet();
        // Determine if the selected data is a time series or a paired data.
        
        if(dc instanceof TimeSeriesContainer)
            hecMath = _tsmath;
        else if(dc instanceof PairedDataContainer)
            hecMath = _pdmath;

        
        // A null data set also lands here, because instanceof is false for null.
        if (hecMath == null)
            // The selected data is neither time series nor paired data
            return false;
        try {
            // The selected data is loaded before any operation runs. A load failure ends the
            // computation with false and no dialog.
            hecMath.setData(dc);
        } catch (HecMathException e) {
            System.out.println("compute: Exception : " + e);
            return false;
        }

        try {

            // Basic, duration analysis and frequency plot report their own panel's result. Linear
            // regression and cyclic analysis fall through to true after displaying their results.
            if (BASIC.equals(comboBoxItem)) {
            	return _basicPanel.compute();
            } else if (LINEAR_REGRESSION.equals(comboBoxItem)) {
                // instantiate a hecmath object from the data selected in the
                // linear regression panel
                HecMath hecMath2 = HecMath.createInstance(_linearRegressionPanel.getSelectedDataContainer());
                // Perform correlation coefficients
                LinearRegressionStatistics lr = _tsmath.correlationCoefficients(hecMath2);
                // Tell the linear regression panel to display results.
                _linearRegressionPanel.displayStatistics(lr);
            } else if (CYCLIC_ANALYSIS.equals(comboBoxItem)) {
            	// Perform the cyclic analysis 
                HecMath[] results = _tsmath.cyclicAnalysis();
                // The results are displayed in the CyclicAnalysisPanel
                _cyclicAnalysisPanel.setResults(results);
            } else if (DURATION_ANAYLSIS.equals(comboBoxItem)) {
            	return _durationAnalysisPanel.compute();
            } else if (FREQUENCY_PLOT.equals(comboBoxItem)) {
            	return _frequencyPlotPanel.compute();
        	}
        	else {
                // With no operation selected, the selected item is null, no name matches, and
                // nothing runs.
                return true;
            }

        } catch (Exception e) {
        	  // Any failure inside an operation is shown to the user and reported as false rather
        	  // than propagated.
        	  e.printStackTrace();
        	  JOptionPane.showMessageDialog(this,     e.toString(),    "Compute Error",    JOptionPane.ERROR_MESSAGE);
            System.out.println("compute: Exception " + e);
            return false;
        }

        return true;
    }

    /**
     * Determines when the user can 'restore data'.  It is only
     * allowed for duration analysis.
     */
	public boolean canRestore() {
		String comboBoxItem = (String) _opCombo.getSelectedItem();
		if (DURATION_ANAYLSIS.equals(comboBoxItem)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * If duration analysis is selected, return the modified data sets,
	 * otherwise the selected data sets.
	 */
	public Vector getSelectedDataSets() {
		String comboBoxItem = (String) _opCombo.getSelectedItem();
		// Duration analysis works on the parent's modified data sets, which ties in with restore
		// being allowed only for that operation.
		if (DURATION_ANAYLSIS.equals(comboBoxItem)) {
			return _parent.getModifiedDataSets();
		} else {
			return super.getSelectedDataSets();
		}
	}
	
    /**
     * Get the Object to be used for an operation. _tsmath is for Time Series
     * data and _pdmath is for paired data sets. Returns null for any other
     * kind of data.
     * 
     * @param dc
     *            DataContainer to be used
     */
    final HecMath getHecMath(DataContainer dc) {
        // Both branches replace the data held by the shared _tsmath or _pdmath, so other users of
        // those objects see the new data. Null is returned for other container types or when
        // loading fails.
        HecMath hm = null;
        try {
            if (dc instanceof TimeSeriesContainer) {
                _tsmath.setData(dc);
                hm = _tsmath;
            } else if (dc instanceof PairedDataContainer) {
                _pdmath.setData(dc);
                hm = _pdmath;
            }
        } catch (HecMathException ex) {
            System.out.println("getHecMath: error on setData()" + ex);
        }
        return hm;
    }

    /**
     * Returns the name of the tab
     */
    public String getTabName() {
        return "Statistics";
    }

    /**
     * This method is called when the user changes the tab to this tab
     */
    public void tabChangedTo() {
        String comboBoxItem = (String) _opCombo.getSelectedItem();
        // Basic statistics are recomputed on entering the tab for both Basic and Linear
        // Regression, and the result is ignored.
        if (BASIC.equals(comboBoxItem) || LINEAR_REGRESSION.equals(comboBoxItem)) {
            _basicPanel.compute();
        }
    }
}
