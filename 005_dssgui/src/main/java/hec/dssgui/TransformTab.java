/*
 * Provides the time functions tab: a combo of operations, each with its own settings card shown
 * through a CardLayout keyed by the operation's label. compute runs the selected operation on each
 * selected data set through the shared TimeSeriesMath object, reading the settings from the
 * matching card. Most results replace the data set in its row. Extract and pattern results are
 * added as a new data set after the first one. Time shifts are collected as pairs and saved
 * afterwards through a dialog that removes the originals or saves under another name. Selection,
 * index and computable queries are forwarded to the card of the current operation.
 */
package hec.dssgui;

import hec.heclib.dss.DSSPathname;
import hec.hecmath.HecMath;
import hec.hecmath.HecMathException;
import hec.hecmath.TimeSeriesMath;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import rma.swing.list.RmaListModel;

public class TransformTab extends MathPanel 
    implements MathTab
{
	// labels must line up with functions
	static final String _functionStrings[] = {
		"Interpolate at end of Period", "Maximum for Period", "Minimum for Period",
		"Average over Period", "Accumulation over Period", "Volume for Period",
		"Integration over Period","Number of Valid Data over Period"
	};
	static final String _functions[] = {
		"INT", "MAX", "MIN", "AVE", "ACC", "VOL", "ITG", "NUM"
	};


    public static final String CHANGE_INTERVAL = "Change Time Interval";
    public static final String VALUE_OVER_PERIOD = "Min/Max/Avg/... Over Period";
    public static final String IRREGULAR_TO_REGULAR = "Irregular to Regular";
    public static final String REGULAR_TO_IRREGULAR = "Regular to Irregular";
    public static final String IRREGULAR_TO_PSEUDO = "Irregular to Pseudo-regular";
    public static final String PSEUDO_TO_IRREGULAR = "Pseudo-regular to Irregular";
    public static final String TIME_COPY = "Copy in Time";
    public static final String TIME_SHIFT = "Shift in Time";
    public static final String EXTRACT_TIMESERIES = "Extract Time Series";
    public static final String TO_IRREGULAR_PATTERN = "To Irregular using Pattern";
    /**
     * Order here is the order in the operation combo; index 0, VALUE_OVER_PERIOD, is the operation
     * selected when the tab is built.
     */
    private static String[] _operators =
    {
        VALUE_OVER_PERIOD, TIME_COPY, TIME_SHIFT, CHANGE_INTERVAL, 
        IRREGULAR_TO_REGULAR, REGULAR_TO_IRREGULAR,
        IRREGULAR_TO_PSEUDO, PSEUDO_TO_IRREGULAR, 
        TO_IRREGULAR_PATTERN, EXTRACT_TIMESERIES
    };

    protected TransformTab$TransformTSPanel _transformTSPanel;
    protected TransformTab$IrregularToRegularPanel _irregular2RegularPanel;
    protected TransformTab$IrregularToPseudoPanel _irregularToPseudoPanel;
    protected TransformTab$PseudoToIrregularPanel _pseudoToIrregularPanel;
    protected TransformTab$TimeShiftPanel _timeShiftPanel;
    /**
     * Shift and copy use the same panel class; only the operation word passed at construction
     * differs.
     */
    protected TransformTab$TimeShiftPanel _timeCopyPanel;
    protected TransformTab$ExtractTimeSeriesPanel _extractTimeSeriesPanel;
    protected TransformTab$TransformTimeSeriesPanel _transFormTimeSeriesPanel;
    protected TransformTab$InterpolateAtRegularPanel _interpolateAtRegularPanel;
    protected TransformTab$RegularToIrregularPanel _regularToIrregularPanel;

    public TransformTab(MathFrame2 parent)
    {
        super(parent);
    }

    @Override
    protected void buildPanel()
    {
        super.buildPanel();
 
        // Each card is added under its operation label, so cards.show can switch cards directly
        // with the combo's selected item.
        _opCombo.setModel(new RmaListModel(false, _operators));
        _opCombo.setMaximumRowCount(_operators.length);
        CardLayout cards = (CardLayout)_cardPanel.getLayout();
        
        _interpolateAtRegularPanel = new TransformTab$InterpolateAtRegularPanel(this);
        _cardPanel.add(CHANGE_INTERVAL, _interpolateAtRegularPanel);

        _irregular2RegularPanel = new TransformTab$IrregularToRegularPanel(this);
        _cardPanel.add(IRREGULAR_TO_REGULAR, _irregular2RegularPanel);
        
        _irregularToPseudoPanel = new TransformTab$IrregularToPseudoPanel(this);
        _cardPanel.add(IRREGULAR_TO_PSEUDO, _irregularToPseudoPanel);
        
        _pseudoToIrregularPanel = new TransformTab$PseudoToIrregularPanel(this);
        _cardPanel.add(PSEUDO_TO_IRREGULAR, _pseudoToIrregularPanel);
        
        _transformTSPanel = new TransformTab$TransformTSPanel(this);
        _cardPanel.add(VALUE_OVER_PERIOD, _transformTSPanel);
        
        _regularToIrregularPanel = new TransformTab$RegularToIrregularPanel(this);
        _cardPanel.add(REGULAR_TO_IRREGULAR, _regularToIrregularPanel);
        
        _timeShiftPanel = new TransformTab$TimeShiftPanel(this, "Shift");
        _cardPanel.add(TIME_SHIFT, _timeShiftPanel);

        _timeCopyPanel = new TransformTab$TimeShiftPanel(this, "Copy");
        _cardPanel.add(TIME_COPY, _timeCopyPanel);
        
		_extractTimeSeriesPanel = new TransformTab$ExtractTimeSeriesPanel(this);
		_cardPanel.add(EXTRACT_TIMESERIES, _extractTimeSeriesPanel);
		
		_transFormTimeSeriesPanel = new TransformTab$TransformTimeSeriesPanel(this);
		// The pattern card lists and selects only time series, and labels its list as the data set
		// providing the time pattern.
		_transFormTimeSeriesPanel.setShowSelectedContainer(false);
		_transFormTimeSeriesPanel.setListClassType(TimeSeriesContainer.class); 
		_transFormTimeSeriesPanel.setSelectedClassType(TimeSeriesContainer.class);
		_transFormTimeSeriesPanel.setDataSetLabel("Data Set for Time Pattern", 'D');
		_cardPanel.add(TO_IRREGULAR_PATTERN, _transFormTimeSeriesPanel);

        // The selection is cleared before the listener is attached and set to 0 afterwards, so
        // that the change from -1 to 0 fires the listener once and shows the first card.
        _opCombo.setSelectedIndex(-1);
        _opCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt)
            {
                String item = (String)_opCombo.getSelectedItem();
                // After switching cards, the card's enabled state follows whether any data set is
                // selected for the operation, and the compute button is refreshed.
                cards.show(_cardPanel, item);
                int[] selected = getSelectedIndices();
                MathCardPanel panel = (MathCardPanel)_cardPanel.getComponent(0);
                panel.setEnabled(selected.length > 0);
                if(!panel.isEnabled())
                    clearSelection();
                setComputeButtonEnabled(isComputable());
            }
        });

        _opCombo.setSelectedIndex(0);

    }

    /**
     * Clears the data set list selection of the card for the current operation; other operations
     * fall through with no branch taken.
     */
    protected void clearSelection()
    {
        String item = (String)_opCombo.getSelectedItem();

        if(item.equals(TIME_SHIFT))
            _timeShiftPanel.getDataSetList().clearSelection();
        else if(item.equals(TIME_COPY))
            _timeCopyPanel.getDataSetList().clearSelection();
        else if(item.equals(CHANGE_INTERVAL))
            _interpolateAtRegularPanel.getDataSetList().clearSelection();
        else if(item.equals(VALUE_OVER_PERIOD))
            _transformTSPanel.getDataSetList().clearSelection();
        else if(item.equals(IRREGULAR_TO_REGULAR))
            _irregular2RegularPanel.getDataSetList().clearSelection();      
        else if(item.equals(REGULAR_TO_IRREGULAR))
            _regularToIrregularPanel.getDataSetList().clearSelection();
        else if(IRREGULAR_TO_PSEUDO.equals(item))
        	_irregularToPseudoPanel.getDataSetList().clearSelection();
        else if(PSEUDO_TO_IRREGULAR.equals(item))
        	_pseudoToIrregularPanel.getDataSetList().clearSelection();
    }
    
    @Override
    public boolean compute()
    {
		int i;
    	TimeSeriesMath cts = null;
    	HecMath hm = null;
    	// save time-shifted data sets for later
    	List<TimeSeriesContainer> savedDataSets = new ArrayList<TimeSeriesContainer>();
    	List<TimeSeriesContainer> copiedDataSets = new ArrayList<TimeSeriesContainer>();
    	String operator = (String)_opCombo.getSelectedItem();
    	int[] rows = getSelectedIndices(); // index and row are the same
        DataContainer[] dataContainers = _parent.getDataSets(rows);

        // Each selected row is processed in turn; a non-time-series stops the whole compute and
        // returns false, leaving rows already updated as they are.
        for(i=0; i<rows.length; ++i)
        {
            DataContainer dc = dataContainers[i];
            if(!(dc instanceof TimeSeriesContainer)) 
                return false;

            cts = _tsmath;
            
            TimeSeriesContainer newTimeSeries = new TimeSeriesContainer();

            try
            {
                // The shared TimeSeriesMath object is loaded with the current data set before any
                // operation reads from it.
                cts.setData(dc);
            }
            catch(HecMathException hme)
            {
                System.out.println("compute: Exception : "+hme);
                return false;
            }

            try
            {
                if(VALUE_OVER_PERIOD.equals(operator))
                {
                	_transformTSPanel.setSelectedDataContainer(dc);
                	boolean irregular = _transformTSPanel.isSetAsIrregular();
                	if(_transformTSPanel.getFunction()=="ACC" && ((TimeSeriesContainer)dc).type.equalsIgnoreCase("INST-CUM")){
                		int res = JOptionPane.showConfirmDialog(this, "Selected time series data is of type INST-CUM.  Performing an \naccumulation of this type of data may not produce the desired result." +
                				"\n\n Do you wish to continue with the compute?", "Performing Accumulation on INST-CUM data", JOptionPane.YES_NO_OPTION);
                		if(res==JOptionPane.NO_OPTION){
                			return false;
                		}
                	}
                    // A "Water Year" choice is computed as a yearly transform on data shifted
                    // forward, then shifted back and marked in the F part; the forward shift
                    // reassigns _tsmath itself.
                    String timeInterval = _transformTSPanel.getTimeIntervalString();
                    boolean doEndOfWaterYear = false;
                    if(timeInterval.equals("Water Year")){
                    	timeInterval = "1YEAR";
                    	doEndOfWaterYear = true;
                    	// shift forward by 92 days so the water year lines up with the calendar year,
                    	// then shift back after the compute and mark the F part with WY
                    	_tsmath = (TimeSeriesMath) _tsmath.shiftInTime("92Days");
                    }
                    hm = _tsmath.transformTimeSeries(timeInterval,
                                _transformTSPanel.getTimeOffsetString(),
                                _transformTSPanel.getFunction(), irregular);
                    if(doEndOfWaterYear){
                    	hm = hm.shiftInTime("-92Days");
                    	DSSPathname pathname = new DSSPathname(hm.getPath());
                    	String fpart = pathname.getFPart();
                    	pathname.setFPart(fpart+" - WY");
                    	hm.setPathname(pathname.pathname());
                    }
                    // The irregular conversion runs after the water year handling, so it works on
                    // the shifted-back result.
                    if(irregular){
                    	hm = hm.convertToIrregular(_transformTSPanel.getBlockSize());
                    }
                }
                else if(IRREGULAR_TO_REGULAR.equals(operator))
                {
                	_irregular2RegularPanel.setSelectedDataContainer(dc);
                	// The snap path passes both tolerances; the interpolate path passes only
                	// interval and offset.
                	if(_irregular2RegularPanel.isSnapSelected()){
                        hm = _tsmath.
                        		snapToRegularInterval(_irregular2RegularPanel.getTimeIntervalString(),
                        				_irregular2RegularPanel.getTimeOffsetString(),
                        				_irregular2RegularPanel.getTimeBackString(),
                        				_irregular2RegularPanel.getTimeForwardString());
                	} else {
                		hm = _tsmath.
                        interpolateDataAtRegularInterval(_irregular2RegularPanel.getTimeIntervalString(),
                                _irregular2RegularPanel.getTimeOffsetString());
                	}
                }
				else if (IRREGULAR_TO_PSEUDO.equals(operator)) {
					_irregularToPseudoPanel.setSelectedDataContainer(dc);
					hm = _irregularToPseudoPanel.compute(_tsmath);
					// The pseudo-regular conversions force a catalog update after the card
					// computes its result.
					_parent.setForceCatalogUpdate(true);
				}
				else if (PSEUDO_TO_IRREGULAR.equals(operator)) {
					_pseudoToIrregularPanel.setSelectedDataContainer(dc);
					hm = _pseudoToIrregularPanel.compute(_tsmath);
					_parent.setForceCatalogUpdate(true);
				}
                else if(TIME_COPY.equals(operator))
                {
                	_timeCopyPanel.setSelectedDataContainer(dc);
                    String shift = _timeCopyPanel.getTimeShiftString();
                    hm = _tsmath.shiftInTime(shift);
                }                
                else if(TIME_SHIFT.equals(operator))
                {
                    _timeShiftPanel.setSelectedDataContainer(dc);
                    // saving TS with missing values to replace data just moved
                    TimeSeriesContainer missingValuesTS = (TimeSeriesContainer)((TimeSeriesContainer)dc).clone();
                    String shift = _timeShiftPanel.getTimeShiftString();
                    HecMath hm2 = _tsmath.shiftInTime(shift);
                    for (int j=0; j<missingValuesTS.numberValues; j++){
                    	missingValuesTS.values[j] = -3.4028234663852886E+38;
                    }
                    missingValuesTS.modified = true;
                    savedDataSets.add(missingValuesTS);
                    TimeSeriesContainer newDataSet = (TimeSeriesContainer)hm2.getData();
                    newDataSet.modified = true;
                    savedDataSets.add(newDataSet);
                    copiedDataSets.add(newDataSet); // easy way to keep index correct
                    hm = null;
                }
                else if(CHANGE_INTERVAL.equals(operator))
                {
                    _interpolateAtRegularPanel.setSelectedDataContainer(dc);
                    hm = _tsmath.
                            interpolateDataAtRegularInterval(_interpolateAtRegularPanel.getTimeIntervalString(),
                                _interpolateAtRegularPanel.getTimeOffsetString());
                }
                else if(REGULAR_TO_IRREGULAR.equals(operator))
                {
                    _regularToIrregularPanel.setSelectedDataContainer(dc);
                    hm = _tsmath.convertToIrregular(_regularToIrregularPanel.getTimeIntervalString());
                }
                else if(EXTRACT_TIMESERIES.equals(operator))
                {
                	_extractTimeSeriesPanel.setSelectedDataContainer(dc);
                	String timeLevelString = _extractTimeSeriesPanel.getTimeLevelString();
                	String dateString = _extractTimeSeriesPanel.getRange();
                	boolean inPeriod = _extractTimeSeriesPanel.isInclusive();
                	int intervalWindow = _extractTimeSeriesPanel.getIntervalWindow();
                	boolean isIrregular = _extractTimeSeriesPanel.getIsIrregular();
                	// Extraction and the pattern transform add the result as a new data set and
                	// return after the first selected data set.
                	hm = _tsmath.extractTimeSeriesDataForTimeSpecification(timeLevelString,
                			dateString, inPeriod, intervalWindow, isIrregular);
                	if (hm != null) {
                		TimeSeriesContainer newTimeSeries2 = new TimeSeriesContainer();
                		hm.getData(newTimeSeries2);
                		newTimeSeries2.modified = true;
                		_parent.addDataSet(newTimeSeries2);
                		return true; // done
                	}
                }
        		else if (TO_IRREGULAR_PATTERN.equals(operator))
                {
        			// The pattern series comes from the pattern card's own selected container, and
        			// the irregular flag passed to the transform is always true.
        			HecMath basePattern = HecMath.createInstance(_transFormTimeSeriesPanel.getSelectedDataContainer());
        			hm = _tsmath.transformTimeSeries(basePattern, _transFormTimeSeriesPanel.getFunction(), true);
                	if (hm != null) {
                		TimeSeriesContainer newTimeSeries2 = new TimeSeriesContainer();
                		hm.getData(newTimeSeries2);
                		newTimeSeries2.modified = true;
                		_parent.addDataSet(newTimeSeries2);
                		return true; // done
                	}
                }

                // The result replaces the data set in its own row; an empty result or one whose
                // values are all the missing-value flag is treated as an error instead.
                if(hm != null)
                {
                    hm.getData(newTimeSeries);
                    if(newTimeSeries.values == null ||
                        newTimeSeries.values.length < 1 ||
                        valuesAreMissing(newTimeSeries.values))
                    {
                        throw new Exception("No valid values computed");
                    }
                    _parent.setSelectedIndex(rows[i]);
                    _parent.updateSelectedDataSet(newTimeSeries);
                }
            }
            catch(Exception e)
            {
                // Any failure shows a dialog naming the operator and returns false; rows already
                // processed keep their updated data.
                System.out.println("Compute: Exception. Operator: "+operator+" "+e);
                JOptionPane.showMessageDialog(this, e.toString(), "Compute Error.  Operator:" + operator, JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        
        // Time shifts finish through the save dialog; for other operations the return value
        // reflects only the last processed data set.
        if (TIME_SHIFT.equals(operator)) {
        	return saveShiftedDataSets(rows, savedDataSets, copiedDataSets);
        } else {
        	return (hm != null);
        }
    }
    
    // true when every value is the missing-value flag
    private static boolean valuesAreMissing(double[] values)
    {
        // Returns true for an empty array; compute checks the length first, so an empty result is
        // caught there instead.
        for (int j = 0; j < values.length; j++)
        {
            if (values[j] != -3.4028234663852886E+38)
                return false;
        }
        return true;
    }
    
    /**
     * Special save handler for shifted datasets.
     * 
     * CWMS time series are skipped with a message. For the rest the user must either
     * remove the original data or save the shifted data with a different name.
     * @param modifiedIndices data set indices, one per shifted data set
     * @param tscsToBeSaved pairs of missing-value copy and shifted data set
     * @param copiedDataSets the shifted data sets
     * @return true for success
     */
    private boolean saveShiftedDataSets(int[] modifiedIndices, List<TimeSeriesContainer> tscsToBeSaved, List<TimeSeriesContainer> copiedDataSets){
		String[] options;
    	TimeSeriesContainer[] containers;
        Vector<TimeSeriesContainer> dataSets;
		boolean cwmsErrorShown = false;
    	List<TimeSeriesContainer> deletedList = new ArrayList<TimeSeriesContainer>();
    	List<TimeSeriesContainer> newList = new ArrayList<TimeSeriesContainer>();
		List<Integer> updateList = new ArrayList<Integer>();
		List<String> cwmsList = new ArrayList<String>();
		// Entries are read in pairs, 2i being the missing-value copy and 2i+1 the shifted series,
		// and pair i matches copiedDataSets and modifiedIndices at index i.
		for (int i=0; i<tscsToBeSaved.size()/2; i++){
    		TimeSeriesContainer deleteTSC = tscsToBeSaved.get(2*i);
    		TimeSeriesContainer saveTSC = tscsToBeSaved.get(2*i+1);
    		DSSPathname dssPathname = new DSSPathname(deleteTSC.fullName);
			// check for CWMS and don't save if tsid
			if(dssPathname.isCwmsTsId()){
				cwmsErrorShown = true;
				cwmsList.add(deleteTSC.fullName);
			} else {
				deletedList.add(deleteTSC);
				deletedList.add(saveTSC);
				newList.add(copiedDataSets.get(i)); // these are the tsc objects to select
				updateList.add(modifiedIndices[i]);
			}
		}
		if(cwmsErrorShown){
			StringBuilder cwmsMessage = new StringBuilder();
			cwmsMessage.append("Timeshift function is disabled for CWMS Database timeseries:");
			// At most three names are listed, for example five CWMS series show three names and
			// "...", while the count in the text stays 5.
			for (int i=0; i<(cwmsList.size()>3?3:cwmsList.size()); i++){
				cwmsMessage.append("\n");
				cwmsMessage.append(cwmsList.get(i));
			}
			if(cwmsList.size()>3){
				cwmsMessage.append("\n...");
			}
			cwmsMessage.append("\nPlease export the "+cwmsList.size()+" CWMS timeseries into a DSS file and shift time in DSS"
					+"\nand import the timeseries back into CWMS database");
			JOptionPane.showMessageDialog(this, cwmsMessage.toString(), "Time Shift Function Disabled for CWMS Database", JOptionPane.INFORMATION_MESSAGE);
			// When every shifted series was CWMS there is nothing left to save, so the method
			// returns false without asking.
			if (updateList.isEmpty()) {
				return false;
			}
		}
    	String message = "Compute complete.\nTime Shift requires original data to be removed before saving shifted data.\n" +
				"Okay to remove original and save shifted data now,\nor save with a different name?";
    	options = new String[]{"Remove","Save As","Cancel"};
    	// Remove saves the whole deletedList, both missing-value copies and shifted series; Save
    	// As saves only the shifted series. Cancel and closing the dialog both reach the default
    	// branch.
    	switch (JOptionPane.showOptionDialog(this, message, "Save to Disk", JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0])){
    	case 0:
    		_parent.saveAction(new Vector<TimeSeriesContainer>(deletedList));
    		finishSavedDataSets(newList, updateList);
    		return true;
    	case 1:
    		containers = newList.toArray(new TimeSeriesContainer[newList.size()]);
    		dataSets = new Vector<TimeSeriesContainer>(Arrays.asList(containers));
    		_parent.save(dataSets, true);
    		finishSavedDataSets(newList, updateList);
    		return true;
    	default:
            JOptionPane.showMessageDialog(this, "Operation canceled.");
            return false;
    	}
    }
    
    /**
     * Reselect modified datasets and update in math panel.  Also force catalog
     * reload.
     */
    private void finishSavedDataSets(List<TimeSeriesContainer> newList, List<Integer> updateList){
    	// newList and updateList are filled together, so entry i of each refers to the same
    	// shifted series and its row.
    	TimeSeriesContainer tsc;
    	for (int i=0; i<newList.size(); i++){
    		tsc = newList.get(i);
    		// The modified flag is cleared both before and after the update so the series is left
    		// unmodified once it is placed back in its row.
    		tsc.modified = false;
    		_parent.setSelectedIndex(updateList.get(i));
    		_parent.updateSelectedDataSet(tsc);
    		tsc.modified = false;
    	}
    	// The parent is marked unmodified and a catalog reload is forced once all rows are
    	// updated.
    	_parent.setModified(false);
    	_parent.setForceCatalogUpdate(true);
    }
    
    @Override
    public Vector getSelectedDataSets()
    {
        // Forwards to the card of the current operation; extract and pattern are not listed and
        // fall to the superclass.
        String item = (String)_opCombo.getSelectedItem();
        if(item.equals(TIME_SHIFT))
            return _timeShiftPanel.getSelectedDataSets();
        if(item.equals(TIME_COPY))
            return _timeCopyPanel.getSelectedDataSets();
        if(item.equals(CHANGE_INTERVAL))
            return _interpolateAtRegularPanel.getSelectedDataSets();
        if(item.equals(VALUE_OVER_PERIOD))
            return _transformTSPanel.getSelectedDataSets();
        if(item.equals(IRREGULAR_TO_REGULAR))
            return _irregular2RegularPanel.getSelectedDataSets();
        if(item.equals(REGULAR_TO_IRREGULAR))
            return _regularToIrregularPanel.getSelectedDataSets();
        if(IRREGULAR_TO_PSEUDO.equals(item))
        	return _irregularToPseudoPanel.getSelectedDataSets();
        if(PSEUDO_TO_IRREGULAR.equals(item))
        	return _pseudoToIrregularPanel.getSelectedDataSets();
        
        return super.getSelectedDataSets();
    }

    @Override
    public int[] getSelectedIndices()
    {
        // Follows the same operation-to-card mapping as getSelectedDataSets, so indices and data
        // sets come from the same card.
        String item = (String)_opCombo.getSelectedItem();
        if(item.equals(TIME_SHIFT))
            return _timeShiftPanel.getSelectedIndices();
        if(item.equals(TIME_COPY))
            return _timeCopyPanel.getSelectedIndices();
        if(item.equals(CHANGE_INTERVAL))
            return _interpolateAtRegularPanel.getSelectedIndices();
        if(item.equals(VALUE_OVER_PERIOD))
            return _transformTSPanel.getSelectedIndices();
        if(item.equals(IRREGULAR_TO_REGULAR))
            return _irregular2RegularPanel.getSelectedIndices();
        if(item.equals(REGULAR_TO_IRREGULAR))
            return _regularToIrregularPanel.getSelectedIndices();
        if(IRREGULAR_TO_PSEUDO.equals(item))
        	return _irregularToPseudoPanel.getSelectedIndices();
        if(PSEUDO_TO_IRREGULAR.equals(item))
        	return _pseudoToIrregularPanel.getSelectedIndices();
        
        return super.getSelectedIndices();
    }
    
    @Override
    public String getTabName()
    {
        return "Time Functions";
    }
    
    @Override
    public boolean isComputable()
    {
        // CardLayout keeps only the shown card visible, so the first visible ComputablePanel is
        // the current operation's card; false is returned when none is visible.
        int nComponents = _cardPanel.getComponentCount();
        for(int i=0; i<nComponents; ++i)
        {
            Component c = _cardPanel.getComponent(i);
            if(c.isVisible() && c instanceof ComputablePanel)
                return ((ComputablePanel)c).isComputable();
        }
        return false;
    }
}
