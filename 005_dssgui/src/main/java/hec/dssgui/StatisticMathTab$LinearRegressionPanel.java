/*
 * Shows linear regression results between the data set selected in the enclosing tab's parent and
 * a second, dependent time series that the user picks from a list. The list holds only the
 * TimeSeriesContainer entries passed to setDataContainers. isComputable requires the parent's
 * selection to be a time series with the same number of values as the list selection, and writes
 * the reason to the status line. A list selection change, or the panel becoming visible, re-runs
 * that check and enables or disables the tab's compute button. displayStatistics fills seven
 * read-only fields from a LinearRegressionStatistics object, and clearFields empties them.
 */
package hec.dssgui;

import hec.hecmath.LinearRegressionStatistics;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import rma.swing.RmaJDecimalField;
import rma.swing.RmaJIntegerField;
import rma.swing.RmaJList;

/**
 * Panel for linear regression statistics
 */
class StatisticMathTab$LinearRegressionPanel extends MathCardPanel {
    /**
     * Candidate dependent series; setDataContainers fills it with TimeSeriesContainer objects
     * only, which is what lets isComputable and getSelectedDataContainer cast the selected value
     * directly.
     */
    private RmaJList _dataSetList;
    /**
     * This field and the six below are output-only: not editable, filled by displayStatistics and
     * emptied by clearFields.
     */
    private RmaJIntegerField _numberValidValuesTxt;
    private RmaJDecimalField _regressionConstantTxt;
    private RmaJDecimalField _regressionCoefficientTxt;
    private RmaJDecimalField _determinationCoefficientTxt;
    private RmaJDecimalField _standardErrorOfRegressionTxt;
    private RmaJDecimalField _adjustedDeterminationCoefficientTxt;
    private RmaJDecimalField _adjustedStandardErrorOfRegressionTxt;
    /**
     * Enclosing tab, used for its shared focus listener, background colour, parent window, basic
     * panel and compute button.
     */
    final StatisticMathTab statisticMathTab;

    /**
     * statisticMathTab must be assigned before buildPanel runs, because buildPanel reads
     * statisticMathTab._fl for every output field and would fail on a null tab reference.
     */
    StatisticMathTab$LinearRegressionPanel(StatisticMathTab tab) {
		super(tab);
		statisticMathTab = tab;

		buildPanel();
	}

    /**
     * Lays out a grid with labels in column 0 and values in column 1, under a list and separator
     * that span all three columns; the selection listener is attached last, once the list exists.
     */
    protected void buildPanel() {
		JLabel label = new JLabel("Dependent Data Set");
		label.setDisplayedMnemonic('I');
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		// Overrides the minimum size so the list keeps at least 150 by 20 pixels when the grid is
		// squeezed.
		_dataSetList = new RmaJList() {
			public Dimension getMinimumSize() {
				return new Dimension(150, 20);
			}
		};
		label.setLabelFor(_dataSetList);
		// Single selection because isComputable and getSelectedDataContainer read exactly one
		// selected value.
		_dataSetList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		// Against the weighty of 1.0 on the last row, the list's 1.5 gives it 1.5 / 2.5 = 60% of
		// any extra height and the bottom row 40%.
		constraints.weighty = 1.5;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0,5,0,5);
		JScrollPane pane = new JScrollPane(_dataSetList);
		add(pane, constraints);

		JSeparator separator = new JSeparator();
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 3;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(separator, constraints);

		label = new JLabel("Number of Valid Values:");
		label.setDisplayedMnemonic('N');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_numberValidValuesTxt = new RmaJIntegerField();
		_numberValidValuesTxt.setColumns(10);
		_numberValidValuesTxt.addFocusListener(statisticMathTab._fl);
		_numberValidValuesTxt.setEditable(false);
		_numberValidValuesTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_numberValidValuesTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_numberValidValuesTxt, constraints);

		// A label of blank spaces fills column 2 of row 3, giving the third column that the list
		// and separator span some width.
		label = new JLabel("                ");
		constraints = new GridBagConstraints();
		constraints.gridx = 2;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		label = new JLabel("Regression Constant:");
		label.setDisplayedMnemonic('R');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_regressionConstantTxt = new RmaJDecimalField();
		_regressionConstantTxt.setColumns(10);
		_regressionConstantTxt.addFocusListener(statisticMathTab._fl);
		_regressionConstantTxt.setEditable(false);
		_regressionConstantTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_regressionConstantTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_regressionConstantTxt, constraints);

		label = new JLabel("Regression Coefficient:");
		label.setDisplayedMnemonic('e');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_regressionCoefficientTxt = new RmaJDecimalField();
		_regressionCoefficientTxt.setColumns(10);
		_regressionCoefficientTxt.addFocusListener(statisticMathTab._fl);
		_regressionCoefficientTxt.setEditable(false);
		_regressionCoefficientTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_regressionCoefficientTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_regressionCoefficientTxt, constraints);

		label = new JLabel("Determination Coefficient:");
		label.setDisplayedMnemonic('D');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_determinationCoefficientTxt = new RmaJDecimalField();
		_determinationCoefficientTxt.setColumns(10);
		_determinationCoefficientTxt.addFocusListener(statisticMathTab._fl);
		_determinationCoefficientTxt.setEditable(false);
		_determinationCoefficientTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_determinationCoefficientTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_determinationCoefficientTxt, constraints);

		label = new JLabel("Standard Error of Regression:");
		label.setDisplayedMnemonic('S');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_standardErrorOfRegressionTxt = new RmaJDecimalField();
		_standardErrorOfRegressionTxt.setColumns(10);
		_standardErrorOfRegressionTxt.addFocusListener(statisticMathTab._fl);
		_standardErrorOfRegressionTxt.setEditable(false);
		_standardErrorOfRegressionTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_standardErrorOfRegressionTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_standardErrorOfRegressionTxt, constraints);

		label = new JLabel("Adjusted Determination Coefficient:");
		label.setDisplayedMnemonic('A');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_adjustedDeterminationCoefficientTxt = new RmaJDecimalField();
		_adjustedDeterminationCoefficientTxt.setColumns(10);
		_adjustedDeterminationCoefficientTxt.addFocusListener(statisticMathTab._fl);
		_adjustedDeterminationCoefficientTxt.setEditable(false);
		_adjustedDeterminationCoefficientTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_adjustedDeterminationCoefficientTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 8;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_adjustedDeterminationCoefficientTxt, constraints);

		label = new JLabel("Adjusted Standard Error of Regression:");
		label.setDisplayedMnemonic('d');
		constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 9;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.NONE;
		constraints.insets = new Insets(5,5,0,5);
		add(label, constraints);

		_adjustedStandardErrorOfRegressionTxt = new RmaJDecimalField();
		_adjustedStandardErrorOfRegressionTxt.setColumns(10);
		_adjustedStandardErrorOfRegressionTxt.addFocusListener(statisticMathTab._fl);
		_adjustedStandardErrorOfRegressionTxt.setEditable(false);
		_adjustedStandardErrorOfRegressionTxt.setBackground(StatisticMathTab._backgroundColor);
		label.setLabelFor(_adjustedStandardErrorOfRegressionTxt);
		constraints = new GridBagConstraints();
		constraints.gridx = 1;
		constraints.gridy = 9;
		constraints.gridwidth = 1;
		constraints.weightx = 1.0;
		// The last row takes the remaining vertical weight, and with the NORTHWEST anchor the
		// value rows stay packed under the separator.
		constraints.weighty = 1.0;
		constraints.anchor = GridBagConstraints.NORTHWEST;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(5,5,0,5);
		add(_adjustedStandardErrorOfRegressionTxt, constraints);

		//hookup handlers to detect changes from user
		_dataSetList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while the selection is still being dragged are skipped, so
				// the compute button and status line update once per final selection.
				if (!e.getValueIsAdjusting()) {
					statisticMathTab.setComputeButtonEnabled(isComputable());
				}
			}
		});
	}

	/**
	 * When shown, this panel re-applies its own rule to the shared compute button, because the
	 * button belongs to the tab; hiding the panel leaves the button as it is.
	 */
	public void setVisible(boolean aFlag) {
		super.setVisible(aFlag);
		if (aFlag) {
			statisticMathTab.setComputeButtonEnabled(isComputable());
		}
	}

	/**
	 * dc only decides whether the panel is enabled; the computability check reads the parent's
	 * selected data set itself, not dc. When computable, the computation runs through the tab's
	 * basic panel; otherwise the old results are erased.
	 */
	public void setSelectedDataContainer(DataContainer dc) {
		setEnabled(dc instanceof TimeSeriesContainer);
		if (isComputable()) {
			statisticMathTab._basicPanel.compute();
		} else {
			clearFields();
		}
	}

	/**
	 * A null vector gives an empty list; otherwise each non-time-series entry is dropped. For
	 * example, three containers of which one is not a TimeSeriesContainer yield a two-entry list.
	 */
	public void setDataContainers(Vector dataContainers) {
		if (dataContainers == null) {
			this._dataSetList.setModel(new DefaultListModel());
		} else {
			DefaultListModel model = new DefaultListModel();
			for (int i=0; i<dataContainers.size(); i++) {
				if (dataContainers.get(i) instanceof TimeSeriesContainer) {
					model.addElement(dataContainers.get(i));
				}
			}
			this._dataSetList.setModel(model);
		}
	}

	/**
	 * Returns null when nothing is selected in the list.
	 */
	public DataContainer getSelectedDataContainer() {
	    return (DataContainer)_dataSetList.getSelectedValue();
	}

    /**
     * A null stats object clears the fields instead of showing stale numbers.
     */
    void displayStatistics(LinearRegressionStatistics stats) {
		if (stats == null) {
			clearFields();
		} else {
			_numberValidValuesTxt.setValue(stats.numberValidValues);
			_regressionConstantTxt.setValue(stats.regressionConstant);
			_regressionCoefficientTxt.setValue(stats.regressionCoefficient);
			_determinationCoefficientTxt.setValue(stats.determinationCoefficient);
			_standardErrorOfRegressionTxt.setValue(stats.standardErrorOfRegression);
			_adjustedDeterminationCoefficientTxt.setValue(stats.adjustedDeterminationCoefficient);
			_adjustedStandardErrorOfRegressionTxt.setValue(stats.adjustedStandardErrorOfRegression);
		}
    }

    /**
     * Clears the displayed text directly rather than setting a numeric value.
     */
    void clearFields() {
    	_numberValidValuesTxt.setText("");
    	_regressionConstantTxt.setText("");
    	_regressionCoefficientTxt.setText("");
    	_determinationCoefficientTxt.setText("");
    	_standardErrorOfRegressionTxt.setText("");
    	_adjustedDeterminationCoefficientTxt.setText("");
    	_adjustedStandardErrorOfRegressionTxt.setText("");
    }

	/**
	 * Reports one of four outcomes on the status line as a side effect: parent selection not a
	 * time series, empty list selection, length mismatch, or an empty message on success. For
	 * example, a parent series of 100 values and a list series of 96 returns false with
	 * "TimeSeries not the same length".
	 */
	public boolean isComputable() {
	    DataContainer dc = statisticMathTab._parent.getSelectedDataSet();
		if (dc instanceof TimeSeriesContainer) {
		    TimeSeriesContainer tsc = (TimeSeriesContainer)dc;
		    TimeSeriesContainer listTsc = (TimeSeriesContainer)_dataSetList.getSelectedValue();
		    if (listTsc == null) {
		        setStatusLineText("Nothing selected in DataSet list");
		        return false;
		    }
		    // Only the array lengths are compared; the times of the two series are not checked
		    // against each other.
		    boolean sameLength = tsc.values.length  == listTsc.values.length;
		    if (!sameLength) {
		        setStatusLineText("TimeSeries not the same length");
		    } else {
		        setStatusLineText("");
		    }
			return sameLength;

		} else {
			setStatusLineText("Selected DataSet not a TimeSeries");
			return false;
		}
	}
}
