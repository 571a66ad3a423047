/*
 * Tab offering general data operations, chosen from a combo whose entries double as card names in
 * a CardLayout. buildPanel creates one card panel per operation; selecting an operation shows its
 * card and asks the parent frame to refresh its data set selections. compute wraps computeOps,
 * which loads each selected data set into a time series or paired data HecMath, applies the chosen
 * operation using values read from that card, and writes the results back through _parent.
 * getSelectedDataSets, getSelectedIndices and clearSelection dispatch on the same operation
 * strings to reach the matching card.
 */
package hec.dssgui;

import hec.heclib.util.HecDouble;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.PairedDataMath;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.list.RmaListModel;

public class GeneralTab extends MathPanel {

	/**
	 * Each constant is both a combo entry and the name its card is added under, so the text must
	 * match exactly for cl.show and for the equals dispatch below.
	 */
	public static final String UNITS_CONVERSION = "Units Conversion";
	public static final String SET_UNITS = "Set Units";
	public static final String SET_TYPE = "Set Type";

	public static final String ESTIMATE_MISSING = "Estimate Missing Values";
	public static final String REPLACE_VALUES = "Replace Specific Values";
	public static final String SCREEN_MIN_MAX = "Screen using Minimum and Maximum";
	public static final String SCREEN_FORWARD_MOVING_AVE = "Screen with Forward Moving Average";

	public static final String MERGE_TIMESERIES = "Merge Time Series";
	public static final String MERGE_PAIREDDATA = "Merge Paired Data";

	public static final String PAIRED_DATA_OPERATIONS = "Paried Data Operations";
	public static final String GENERATE_DATA_PAIRS = "Generate Data Pairs";

	private static final String ROUND_TO_NEAREST_WHOLE_NUMBER = "Round to Nearest Whole Number";

	private static final String TRUNCATE_TO_WHOLE_NUMBER = "Truncate to Whole Number";

	private static final String ROUND_OFF = "Round Off";


	/**
	 * The order here is the combo order; index 0, UNITS_CONVERSION, is the default selected at the
	 * end of buildPanel.
	 */
	private static String[] _operators = { UNITS_CONVERSION, SET_UNITS, SET_TYPE,
		ROUND_TO_NEAREST_WHOLE_NUMBER, TRUNCATE_TO_WHOLE_NUMBER, ROUND_OFF, 
		ESTIMATE_MISSING, REPLACE_VALUES, SCREEN_MIN_MAX, SCREEN_FORWARD_MOVING_AVE,
		MERGE_TIMESERIES, MERGE_PAIREDDATA, PAIRED_DATA_OPERATIONS, GENERATE_DATA_PAIRS};

	private GeneralTab$UnitsConversionPanel _unitsConvertPanel;
	private GeneralTab$SetTypePanel _setTypePanel;
	private GeneralTab$SetUnitsPanel _setUnitsPanel;

	private GeneralTab$EstimateForMissingPanel _estimatePanel;
	private GeneralTab$DoubleFieldPanel _replaceSpecificValuesPanel;
	private GeneralTab$ScreenMinMaxPanel _screenMinMaxPanel;
	private GeneralTab$ScreenForwardMovingPanel _screenForwardPanel;

	private MathPanel$MultipleDataSetListPanel _mergeTimeSeriesPanel;
	private GeneralTab$MergePairedDataPanel _mergePairedDataPanel;
	private GeneralTab$GenerateDataPairsPanel _generateDataPairsPanel;
	private GeneralTab$PairedDataOpsPanel _pairedDataOpsPanel;

	/**
	 * These two operations take no parameters, so their cards are plain data set list panels.
	 */
	private MathPanel$DataSetListPanel _roundToNearestWholeNumber;
	private MathPanel$DataSetListPanel _truncateToWholeNumberPanel;
	private GeneralTab$DoubleFieldPanel _roundOffPanel;

	/**
	 * True only while compute is running computeOps.
	 */
	protected boolean _computing = false;

	
	public GeneralTab(MathFrame2 parent) {
		super(parent);
	}

	
	/**
	 * Build the gui for this panel.
	 */
	protected void buildPanel() {
		// The inherited layout is built first; everything below configures _opCombo and adds cards
		// to _cardPanel.
		super.buildPanel();
		
		_opCombo.setModel(new RmaListModel(false, (Object[]) _operators));
		// Shows all 14 operations without a scrollbar.
		_opCombo.setMaximumRowCount(_operators.length);

		// Assumes _cardPanel uses a CardLayout; the cast fails otherwise. cl is captured by the
		// combo listener below.
		CardLayout cl = (CardLayout)(_cardPanel.getLayout());

		_unitsConvertPanel = new GeneralTab$UnitsConversionPanel(this);
		_cardPanel.add(UNITS_CONVERSION, _unitsConvertPanel);

		_setTypePanel = new GeneralTab$SetTypePanel(this);
		_cardPanel.add(SET_TYPE, _setTypePanel);

		_setUnitsPanel = new GeneralTab$SetUnitsPanel(this);
		_cardPanel.add(SET_UNITS, _setUnitsPanel);

		
		_roundToNearestWholeNumber = new MathPanel$DataSetListPanel(this);
		_cardPanel.add(ROUND_TO_NEAREST_WHOLE_NUMBER, _roundToNearestWholeNumber);

		_truncateToWholeNumberPanel = new MathPanel$DataSetListPanel(this);
		_cardPanel.add(TRUNCATE_TO_WHOLE_NUMBER, _truncateToWholeNumberPanel);

		// computeOps reads two integers from this card through getConstantInt and
		// get2ndConstantInt and passes them to roundOff.
		_roundOffPanel = new GeneralTab$DoubleFieldPanel(this, true);
		_roundOffPanel.setLabelText("Number Significant Digits:", 'N');
		_roundOffPanel.setLabel2Text("Power of 10s Place:", 'P');
		_cardPanel.add(ROUND_OFF, _roundOffPanel);

		_estimatePanel = new GeneralTab$EstimateForMissingPanel(this);
		_cardPanel.add(ESTIMATE_MISSING, _estimatePanel);

		// computeOps turns the texts of both fields into HecDouble values for
		// replaceSpecificValues.
		_replaceSpecificValuesPanel = new GeneralTab$DoubleFieldPanel(this, false);
		_replaceSpecificValuesPanel.setLabelText("Value to be replaced:", 'R');
		_replaceSpecificValuesPanel.setLabel2Text("Value to replace with:", 'W');
		_replaceSpecificValuesPanel._messageLabel.setText("Leave blank for missing values");
		_cardPanel.add(REPLACE_VALUES, _replaceSpecificValuesPanel);

		_screenMinMaxPanel = new GeneralTab$ScreenMinMaxPanel(this);
		_cardPanel.add(SCREEN_MIN_MAX, _screenMinMaxPanel);

		_screenForwardPanel = new GeneralTab$ScreenForwardMovingPanel(this);
		_cardPanel.add(SCREEN_FORWARD_MOVING_AVE, _screenForwardPanel);

		_mergeTimeSeriesPanel = new MathPanel$MultipleDataSetListPanel(this);
		_cardPanel.add(MERGE_TIMESERIES, _mergeTimeSeriesPanel);

		_mergePairedDataPanel = new GeneralTab$MergePairedDataPanel(this);
		// Restricts both the list and the selected container to paired data, and hides the
		// selected container display.
		_mergePairedDataPanel.setShowSelectedContainer(false);
		_mergePairedDataPanel.setListClassType(PairedDataContainer.class);
		_mergePairedDataPanel.setSelectedClassType(PairedDataContainer.class);
		_mergePairedDataPanel.setDataSetLabel("Paired Data", 'P');
		_cardPanel.add(MERGE_PAIREDDATA, _mergePairedDataPanel);

		_generateDataPairsPanel = new GeneralTab$GenerateDataPairsPanel(this);
		_cardPanel.add(GENERATE_DATA_PAIRS, _generateDataPairsPanel);

		_pairedDataOpsPanel = new GeneralTab$PairedDataOpsPanel(this);
		_cardPanel.add(PAIRED_DATA_OPERATIONS, _pairedDataOpsPanel);

		// The selection is cleared before the listener is attached, so selecting index 0
		// afterwards is a real change; that fires the listener and shows the first card.
		_opCombo.setSelectedIndex(-1);
		_opCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				String selectedItem = (String)_opCombo.getSelectedItem();
				// The combo text is used directly as the card name.
				cl.show(_cardPanel, selectedItem);
				_parent.setDataSetListSelections();
			}
		});
		_opCombo.setSelectedIndex(0); //default to units conversion

	}


	/**
	 * Compute the selected item.
	 * The _computing flag is set while the compute runs.
	 * 
	 * @return The compute boolean status.
	 */
	public boolean compute() {
		// The flag spans the whole loop in computeOps; computeOps also clears it itself on its
		// success path.
		_computing = true;
		boolean computeOK = computeOps();
		_computing = false;
		return computeOK;
	}


	/**
	 * Performs the selected operation on each selected data set and
	 * updates the data set list with the results.
	 * @return The compute boolean status.
	 */
	protected boolean computeOps() {
		// data1 receives each result in a fresh container matching the input's type. data holds
		// the HecMath result, and after the loop it reflects only the last set processed.
		DataContainer data1 = null, data2 = null;
		HecMath math = null;
		HecMath data = null;
		String item = (String)_opCombo.getSelectedItem();

		// Indices come from the visible card's list, and dat is parallel to them, so dat[i] is the
		// set at indices[i].
		int indices[] = getSelectedIndices();
		
		DataContainer[] dat = _parent.getDataSets(indices);
		for (int i=0; i<indices.length; i++) {

			data2 = dat[i];

			if (data2 instanceof TimeSeriesContainer) {
				math = _tsmath;
				data1 = new TimeSeriesContainer();
			}
			else if (data2 instanceof PairedDataContainer) {
				math = _pdmath;
				data1 = new PairedDataContainer();
			}

			// math starts null, so this returns false when no time series or paired data set has
			// been met yet.
			if (math == null) 
				return false;
			
			try {
				// A loading failure aborts the whole compute; sets updated in earlier iterations
				// keep their changes.
				math.setData(data2);
			}
			catch (HecMathException e) {
				System.out.println("compute: Exception : " + e);
				return false;
			}
	
			// prepare for an exception ...
			try {
			
				// if units conversion for this data set, switch to the opposite
				if (UNITS_CONVERSION.equals(item)) {
					// Converts to the opposite unit system. When the data is neither English nor
					// metric, data is cleared and this set is not updated.
					if (math.isEnglish())
						data = math.convertToMetricUnits();
					else if (math.isMetric())
						data = math.convertToEnglishUnits();
					else
						data = null;
				}
				
				else if (SET_TYPE.equals(item)) {
					// Only time series get the new type; a paired data set passes through
					// unchanged but is still written back at the end of the loop body.
					String type = _setTypePanel.getType();
					if (data2 instanceof TimeSeriesContainer) {
						((TimeSeriesContainer)data2).type = type;
						data2.modified = true;
					}
					
					math.setData(data2);
					data = math;
				}
				
				else if (SET_UNITS.equals(item)) {
					String units = _setUnitsPanel.getUnits();
					double mult = _setUnitsPanel.getMultiplier();
					
					if (data2 instanceof TimeSeriesContainer) {
						TimeSeriesContainer tsc = (TimeSeriesContainer)data2;
						tsc.units = units;
						// Example: values [2.0, UNDEFINED_DOUBLE, 3.0] with a multiplier of 2.54
						// become [5.08, UNDEFINED_DOUBLE, 7.62].
						for (int ii=0; ii<tsc.values.length; ++ii) {
							// missing values are left unchanged
							if (tsc.values[ii] != TimeSeriesContainer.UNDEFINED_DOUBLE)
								tsc.values[ii] *= mult;
						}
						tsc.modified = true;
					}

					// The edited container is reloaded so math, and therefore data, carries the
					// new units and values.
					math.setData(data2);
					data = math;
				}
				
				else if (ROUND_OFF.equals(item)) {
					// If either field is undefined the compute ends with false; the casts below
					// drop any fraction.
					double f = _roundOffPanel.getConstantInt();
					if (f == HecDouble.UNDEFINED_DOUBLE)
						return false;
					double g = _roundOffPanel.get2ndConstantInt();
					if (g == HecDouble.UNDEFINED_DOUBLE)
						return false;
					data = math.roundOff((int)f, (int)g);
				}
				else if (ROUND_TO_NEAREST_WHOLE_NUMBER.equals(item)) {
					data = math.round();
				}
				else if (TRUNCATE_TO_WHOLE_NUMBER.equals(item)) {
					data = math.truncate();
				}
				else if (ESTIMATE_MISSING.equals(item)) {
					// Uses _tsmath directly; the panel's isForPrecip chooses between the
					// precipitation estimator and the general one.
					int f = _estimatePanel.getMaxMissing();
					if (_estimatePanel.isForPrecip())
						data = _tsmath.estimateForMissingPrecipValues(f);
					else
						data = _tsmath.estimateForMissingValues(f);
				}
				else if (REPLACE_VALUES.equals(item)) {
					// Both field texts become HecDouble values; this card's message says to leave
					// a field blank for missing values.
					data = math.replaceSpecificValues(
						new HecDouble(_replaceSpecificValuesPanel.getConstantText()), 
						new HecDouble(_replaceSpecificValuesPanel.getConstant2Text()));
				}
				else if (SCREEN_MIN_MAX.equals(item)) {
					@SuppressWarnings("unused")
					String qualityFlag = _screenMinMaxPanel.getQualityFlag();
					// Blank limits are widened: min to -Double.MAX_VALUE, and max and change to
					// Double.MAX_VALUE. Example: min blank, max 100 and change blank give bounds
					// of -MAX_VALUE, 100 and MAX_VALUE, so only the maximum limits anything.
					double minValueLimit = _screenMinMaxPanel.getMinValueLimit();
					if ( minValueLimit == HecDouble.UNDEFINED_DOUBLE ) {
						minValueLimit = -Double.MAX_VALUE;
					}
					double maxValueLimit = _screenMinMaxPanel.getMaxValueLimit();
					if ( maxValueLimit == HecDouble.UNDEFINED_DOUBLE ) {
						maxValueLimit = Double.MAX_VALUE;
					}
					double changeLimit   = _screenMinMaxPanel.getChangeValueLimit();
					if ( changeLimit == HecDouble.UNDEFINED_DOUBLE ) {
						changeLimit = Double.MAX_VALUE;
					}
					data = _tsmath.screenWithMaxMin(
						minValueLimit, maxValueLimit, changeLimit, _screenMinMaxPanel.getReplaceValueCheckbox(), 
						_screenMinMaxPanel.getReplacementValue(), _screenMinMaxPanel.getQualityFlag());
				}
				else if (SCREEN_FORWARD_MOVING_AVE.equals(item)) {
					@SuppressWarnings("unused")
					String qualityFlag = _screenMinMaxPanel.getQualityFlag();
					data = _tsmath.screenWithForwardMovingAverage(
						_screenForwardPanel.getNumberToAverageOver(), _screenForwardPanel.getChangeValueLimit(), 
						_screenForwardPanel.getInvalidToMissing(), _screenForwardPanel.getQualityFlag());
				}
				else if (MERGE_TIMESERIES.equals(item)) {
					// The selected data set is merged with the current set. A non-null result
					// replaces the selected data set, and continue skips the generic write-back at
					// the end of the loop body.
					HecMath selMath = HecMath.createInstance(_parent.getSelectedDataSet());
					data = selMath.mergeTimeSeries(_tsmath);
					if (data != null) {
						TimeSeriesContainer tsc = new TimeSeriesContainer();
						data.getData(tsc);
						_parent.updateSelectedDataSet(tsc);
					
						// no need to go any farther because the selected item did not
						// need to be addded.
						continue;
					}
				}
				else if (MERGE_PAIREDDATA.equals(item)) {
					// Both paired data branches return at once after adding a new data set, so
					// only the first selected index is processed and no existing set is
					// overwritten.
					HecMath selMath = HecMath.createInstance(_mergePairedDataPanel.getSelectedDataContainer());
					selMath.setCurve(_mergePairedDataPanel.getPairedDataCurve());
					data = _pdmath.mergePairedDataSets(selMath);
					if (data != null) {
						PairedDataContainer pdc = new PairedDataContainer();
						data.getData(pdc);
						pdc.modified = true;
						_parent.addDataSet(pdc);
						clearSelection();
						return true;
					}
				}
				else if (GENERATE_DATA_PAIRS.equals(item)) {
					HecMath selMath = HecMath.createInstance(_generateDataPairsPanel.getSelectedDataContainer());
					boolean sort = _generateDataPairsPanel.isSorted();
					data = _tsmath.generateDataPairs(selMath, sort );
					if (data != null) {
						PairedDataContainer pdc = new PairedDataContainer();
						data.getData(pdc);
						pdc.modified = true;
						_parent.addDataSet(pdc);
						clearSelection();
						return true;
					}
				}
				else if (PAIRED_DATA_OPERATIONS.equals(item)) {
					int X=0;
					// Anything other than paired data ends the compute with false before any panel
					// value is read.
					if (!(math instanceof PairedDataMath)) return false;
					X = _pairedDataOpsPanel.getSwitchXY();
					boolean R = _pairedDataOpsPanel.reorder();
					int D = _pairedDataOpsPanel.getResample();
					boolean O = _pairedDataOpsPanel.getSwap();
					int[] I = _pairedDataOpsPanel.getSelectedDeletions();
					// A null deletion list throws, and the catch below shows it as a Compute Error
					// dialog.
					if ((I == null))
						throw new HecMathException("Delete Curve selected, but no curves chosen");

					PairedDataMath selMath = (PairedDataMath)math;
					data = selMath.pairedDataOps(R, D, O, I, X);
					
				}

				if (data != null) {
					
					// The result is copied into the fresh data1 and flagged modified; then the set
					// at indices[i] is selected before updateSelectedDataSet is called with data1.
					data.getData(data1);
					data1.modified = true;
					_parent.setSelectedIndex(indices[i]);
					_parent.updateSelectedDataSet(data1);
				}
			}
			catch (Exception e) {
				// Any operation error shows a dialog and returns false; sets processed before the
				// error keep their updates.
				System.out.println("compute: Exception " + e);
				JOptionPane.showMessageDialog(
					this, e.toString(), "Compute Error", JOptionPane.ERROR_MESSAGE);		
				
				return false;
			}

		}	// end of all selected indices
		
		if (item.equals(UNITS_CONVERSION)) {
			// Units conversion refreshes its list once, after all sets are converted.
			_unitsConvertPanel.updateDataList();
		}
		
		// Tests only the last iteration's result. An empty selection, or a last set that is
		// neither English nor metric, returns false even if earlier sets were converted.
		if (data == null) {
			return false;
		}
		
		_computing = false;
		
		// update the selected data set with the computed data
		if (PAIRED_DATA_OPERATIONS.equals(item)) {
			// Paired data operations write the last result to the selected data set a second time.
			_parent.updateSelectedDataSet(data1);
		}
		
		return true;
	}


	/**
	 * Return the selected data sets for the current operation.
	 * @return The list of selected data sets.
	 */
	public Vector getSelectedDataSets() {
		String item = (String)_opCombo.getSelectedItem();
		if (item.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
			return _roundToNearestWholeNumber.getSelectedDataSets();
		}
		else if (item.equals(SET_TYPE)) {
			return _setTypePanel.getSelectedDataSets();
		}
		else if (item.equals(SET_UNITS)) {
			return _setUnitsPanel.getSelectedDataSets();
		}
		else if (item.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
			return _truncateToWholeNumberPanel.getSelectedDataSets();
		}
		else if (item.equals(ROUND_OFF)) {
			return _roundOffPanel.getSelectedDataSets();
		}
		else if (item.equals(ESTIMATE_MISSING)) {
			return _estimatePanel.getSelectedDataSets();
		}
		else if (item.equals(SCREEN_MIN_MAX)) {
			return _screenMinMaxPanel.getSelectedDataSets();
		}
		else if (item.equals(SCREEN_FORWARD_MOVING_AVE)) {
			return _screenForwardPanel.getSelectedDataSets();
		}
		else if (item.equals(MERGE_TIMESERIES)) {
			return _mergeTimeSeriesPanel.getSelectedDataSets();
		}
		else if (item.equals(PAIRED_DATA_OPERATIONS)) {
			return _pairedDataOpsPanel.getSelectedDataSets();
		}
		else if (item.equals(UNITS_CONVERSION)) {
			// Units conversion reports the parent's modified data sets rather than a list
			// selection.
			return _parent.getModifiedDataSets();
		}
		else
			return super.getSelectedDataSets();
	}


	/**
	 * Return the indices of the selected data sets for the current operation.
	 * @return The list of indices of the selected data sets.
	 */
	public int[] getSelectedIndices() {
		String item = (String)_opCombo.getSelectedItem();
		if (item.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
			return _roundToNearestWholeNumber.getSelectedIndices();
		}
		else if (item.equals(SET_TYPE)) {
			return _setTypePanel.getSelectedIndices();
		}
		else if (item.equals(SET_UNITS)) {
			return _setUnitsPanel.getSelectedIndices();
		}
		else if (item.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
			return _truncateToWholeNumberPanel.getSelectedIndices();
		}
		else if (item.equals(ROUND_OFF)) {
			return _roundOffPanel.getSelectedIndices();
		}
		else if (item.equals(ESTIMATE_MISSING)) {
			return _estimatePanel.getSelectedIndices();
		}
		else if (item.equals(SCREEN_MIN_MAX)) {
			return _screenMinMaxPanel.getSelectedIndices();
		}
		else if (item.equals(MERGE_TIMESERIES)) {
			return _mergeTimeSeriesPanel.getSelectedIndices();
		}
		else if (item.equals(PAIRED_DATA_OPERATIONS)) {
			return _pairedDataOpsPanel.getSelectedIndices();
		}
		else if (item.equals(SCREEN_FORWARD_MOVING_AVE)) {
			return _screenForwardPanel.getSelectedIndices();
		}
		else if (item.equals(UNITS_CONVERSION)) {
			return _unitsConvertPanel.getSelectedIndices();
		}
		else {
			// Operations without a branch fall back to the visible card's list, and then to the
			// base class.
			MathPanel$MathCardListPanel panel = getVisibleCardListPanel();
			if (panel != null) 
				return panel.getSelectedIndices();
			return super.getSelectedIndices();
		}
	}


	private MathPanel$MathCardListPanel getVisibleCardListPanel() {
		MathPanel$MathCardListPanel panel = null;
		// With a CardLayout only the shown card is visible, so the first visible list card is the
		// current one. The method returns null when the card panel is hidden or no such card is
		// found.
		if (_cardPanel != null && _cardPanel.isVisible()) {
			Component[] comps = _cardPanel.getComponents();
			for (Component c : comps) {
				if (c instanceof MathPanel$MathCardListPanel && c.isVisible()) 
					return (MathPanel$MathCardListPanel)c;
			}
		}
		return panel;
	}


	/**
	 * Clear the data set selection of the panel for the current operation.
	 */
	public void clearSelection() {
		String item = (String)_opCombo.getSelectedItem();
		// Operations with no branch here, such as UNITS_CONVERSION, MERGE_PAIREDDATA and
		// GENERATE_DATA_PAIRS, leave their selection unchanged.
		if (item.equals(ROUND_TO_NEAREST_WHOLE_NUMBER)) {
			_roundToNearestWholeNumber.getDataSetList().clearSelection();
		}
		else if (item.equals(SET_UNITS)) {
			_setUnitsPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(SET_TYPE)) {
			_setTypePanel.getDataSetList().clearSelection();
		}
		else if (item.equals(TRUNCATE_TO_WHOLE_NUMBER)) {
			_truncateToWholeNumberPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(ROUND_OFF)) {
			_roundOffPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(ESTIMATE_MISSING)) {
			_estimatePanel.getDataSetList().clearSelection();
		}
		else if (item.equals(SCREEN_MIN_MAX)) {
			_screenMinMaxPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(MERGE_TIMESERIES)) {
			_mergeTimeSeriesPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(PAIRED_DATA_OPERATIONS)) {
			_pairedDataOpsPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(SCREEN_FORWARD_MOVING_AVE)) {
			_screenForwardPanel.getDataSetList().clearSelection();
		}
		else if (item.equals(REPLACE_VALUES)) {
			_replaceSpecificValuesPanel.getDataSetList().clearSelection();
		}
	}
	
	@Override
	public String getTabName() {
		return "General";
	}
	
}
