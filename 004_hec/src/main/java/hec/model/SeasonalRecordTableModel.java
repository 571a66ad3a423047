/*
 * Shows seasonal curve records as editable table rows and writes edited rows back into records. A
 * SeasonalRecord gives a date column plus one value column, and a SeasonalRecordExt gives a date
 * column plus one column per curve. The fill methods turn minute times into day labels, skip the
 * record's last point, and append ten blank rows for new entries. The storeData methods do the
 * reverse: they give the yearless dates years starting at 1900, convert them back to minutes and
 * append a closing point. The record last loaded supplies the parameter id and unit system used by
 * getValueAt, getColumnParameter, getUnitSystem and storeData.
 */
package hec.model;

import hec.data.ParamDouble;
import hec.heclib.util.Heclib;
import hec.heclib.util.stringContainer;

import java.util.Vector;

import rma.swing.table.RmaTableModel;
import rma.swing.table.RmaTableModelInterface;
import rma.util.RMAIO;

public class SeasonalRecordTableModel 
	extends RmaTableModel
	implements RmaTableModelInterface{

	/**
	 * Set only by fillFromRecord and never cleared, so it stays null if only a SeasonalRecordExt
	 * has been loaded, and then getValueAt and getColumnParameter do no parameter handling.
	 */
	SeasonalRecord _seasonalRecord;
	
	/**
	 * Read only by storeData(SeasonalRecordExt), to copy its parameter id and unit system onto the
	 * output record.
	 */
	SeasonalRecordExt _seasonalRecordExt;
	
	public SeasonalRecordTableModel ()
	{
		super();
	}
	
	public SeasonalRecordTableModel (String[] headers, boolean [] columnEditable)
	{
		super(headers, new Object [][] {}, columnEditable);
	}
	
	public SeasonalRecordTableModel (String[] headers, SeasonalRecord seasonalRecord, boolean [] columnEditable)
	{

		// Passes an empty noDataString, so the placeholder row shown for a record without data has
		// an empty first cell.
		this(headers, seasonalRecord, columnEditable, "");
	}
	
	public SeasonalRecordTableModel (String[] headers, SeasonalRecordExt seasonalRecordExt, boolean[] columnEditable)
	{
		this(headers, seasonalRecordExt, columnEditable, "");
	}
	
	public SeasonalRecordTableModel (String[] headers, SeasonalRecord seasonalRecord, 
										boolean [] columnEditable, String noDataString)
	{
		super(headers, new Object[][] {}, columnEditable);
		fillFromRecord(seasonalRecord, noDataString);
	}
	
	public SeasonalRecordTableModel (String[] headers, SeasonalRecordExt seasonalRecordExt, 
									boolean [] columnEditable,  String noDataString)
	{
		super(headers, new Object[][] {}, columnEditable);
		fillFromExt(seasonalRecordExt, noDataString);
	}
	
	public void setSeasonalRecord(SeasonalRecord seasonalRecord, String noDataString)
	{
		// A null record is ignored and the table keeps its rows; otherwise clearAll runs first so
		// that rows from the previous record do not pile up.
		if (seasonalRecord != null){
			clearAll();
			fillFromRecord( seasonalRecord, noDataString);
			this.fireTableDataChanged();
		}
	}
	
	
	public void setSeasonalRecord(SeasonalRecordExt seasonalRecordExt, String noDataString)
	{
		if (seasonalRecordExt != null){
			clearAll();
			fillFromExt( seasonalRecordExt, noDataString);
			this.fireTableDataChanged();
		}
	}
	
	private void fillFromRecord(SeasonalRecord seasonalRecord, String noDataString)
	{
		// Pull in the curve data
		_seasonalRecord = seasonalRecord;
		int[] timeArray = seasonalRecord.getTimeArray();
		double[] dataArray = seasonalRecord.getDataArray();
		if (timeArray != null && dataArray != null){
			int numItems = timeArray.length;
			// The record's last point is not shown; storeData appends a closing point again. An
			// empty time array gives -1 here, so no rows are added and the numItems check below
			// adds no placeholder row.
			numItems--;
			stringContainer month = new stringContainer();
			int minutes;
			int days;
			for (int i = 0; i < numItems; i ++){
				Vector row = new Vector(2);
				// Times equal to Integer.MIN_VALUE mean a missing time, and the whole entry is
				// skipped.
				if (timeArray[i] != Integer.MIN_VALUE ){
					// Minutes become whole days, e.g. 2880 minutes gives day 2; only the first
					// five characters of the Hec_juldat string are kept as the label.
					days = timeArray[i]/1440;
					minutes = timeArray[i] - days * 1440;
					row.add(Heclib.Hec_juldat(days, 4).substring(0,5));
					// NEGATIVE_INFINITY is the missing-value marker and is shown as an empty cell;
					// other values keep the number of decimals their text form has.
					if (dataArray[i] != Double.NEGATIVE_INFINITY){
						row.add(new ParamDouble(dataArray[i], seasonalRecord.getParameterId(), 
									seasonalRecord.getUnitSystem(), countDecimalPlaces(dataArray[i])));
					}else{
						row.add("");
					}
					addRow(row);
				}
			}
			//if there are no valid numbers then put in some dummy default data
			if (numItems == 0){
				Vector row = new Vector(getColumnCount());
				row.addElement(noDataString);
				addRow(row);
			}
			for(int i = 0; i < 10; i++){
				Vector newRow = new Vector(getColumnCount());
				addRow(newRow);
			}


		}else{
			Vector row = new Vector(getColumnCount());
			row.addElement(noDataString);
			addRow(row);
			// Starts at 1 because the placeholder row already counts, so this branch also gives
			// ten rows.
			for(int i = 1; i < 10; i++){
				Vector newRow = new Vector(getColumnCount());
				addRow(newRow);
			}
		}
	}

	private void fillFromExt(SeasonalRecordExt seasonalRecordExt, String noDataString)
	{
		// Pull in the curve data
		_seasonalRecordExt = seasonalRecordExt;
		int[] timeArray = seasonalRecordExt.getTimeArray();
		double[][] dataArray = seasonalRecordExt.getDataArray();
		String[] curveLabels = seasonalRecordExt.getCurveLabels();
		if (timeArray != null && dataArray != null){
			int numItems = timeArray.length;
			// Unlike fillFromRecord, a single-entry time array still shows its one row, and only
			// an empty array leads to the placeholder row.
			if (numItems > 1) numItems --;
			stringContainer month = new stringContainer();
			int minutes, days;
			// Value columns are the table columns minus the date column, capped at the number of
			// curves: 4 table columns and 2 curves give 2 values per row. dataArray is indexed as
			// [curve][time].
			int numColumnsExpected = getColumnCount() - 1;
			if (dataArray != null && dataArray.length < numColumnsExpected)
				numColumnsExpected = dataArray.length;
			for (int i = 0; i < numItems; i ++){
				Vector row = new Vector(2);
				if (timeArray[i] != Integer.MIN_VALUE ){
					days = timeArray[i]/1440;
					minutes = timeArray[i] - days * 1440;
					row.add(Heclib.Hec_juldat(days, 4).substring(0,5));
					for (int j = 0; j < numColumnsExpected; j++){
						if (j >= dataArray.length){
							row.add("");
						}else{
							if (dataArray[j][i] != Double.NEGATIVE_INFINITY){
								row.add(new ParamDouble(dataArray[j][i], seasonalRecordExt.getParameterId(), 
										seasonalRecordExt.getUnitSystem(), countDecimalPlaces(dataArray[j][i])));
							}else{
								row.add("");
							}
						}
					}
					addRow(row);
				}
			}
			//if there are no valid numbers then put in some dummy default data
			if (numItems == 0){
				Vector row = new Vector(getColumnCount());
				row.addElement(noDataString);
				addRow(row);
			}

			for(int i = 0; i < 10; i++){
				Vector newRow = new Vector(getColumnCount());
				addRow(newRow);
			}


		}else{
			Vector row = new Vector(getColumnCount());
			row.addElement(noDataString);
			addRow(row);
			for(int i = 1; i < 10; i++){
				Vector newRow = new Vector(getColumnCount());
				addRow(newRow);
			}
		}
	}
	/**
	 * Counts every character after the point in Double.toString, so 12.5 gives 1, 3.0 gives 1 and
	 * 1.0E10 gives 4.
	 */
	public int countDecimalPlaces( double number) {
	    String str = Double.toString( number);
	    int len = str.length();
	    int pos = str.indexOf( ".");
	    return( pos < 0 ? 0 : len - pos - 1);
	}


	
	public void setColumnParameters( int[] parameters ) {

		// parameters[1] belongs to the first value column; it is copied into the record so
		// getValueAt and getColumnParameter report it.
		super.setColumnParameters(parameters);
		//now add the parameters to the seasonal record
		if (parameters != null && parameters.length > 1 && _seasonalRecord != null){
			_seasonalRecord.setParameterId(parameters[1]);
		}
	}

	public int getColumnParameter(int col)
	{
		// The date column and a table with no SeasonalRecord give -1, and every value column
		// shares the record's parameter id.
		if( _seasonalRecord == null ) return -1;
		if( col > 0 ) return _seasonalRecord.getParameterId();

		return -1;
	}
	
	public Object getValueAt(int row, int col)
	{
		Object obj = super.getValueAt(row, col);
		//if a curve then it is a param double object
		//otherwise convert the value to a param double object
		if (col == 0) return obj;
		// Cells typed by the user hold plain objects, so they are parsed and wrapped with the
		// record's parameter and unit system when read.
		if (!(obj instanceof ParamDouble) && _seasonalRecord != null){
			//not a param double object yet - make one
			double value = RMAIO.parseDouble(obj);
			ParamDouble param = new ParamDouble(value, _seasonalRecord.getParameterId());
			param.setUnitSystem(_seasonalRecord.getUnitSystem());
			return param; 
		}
		return obj;
	}
	
    // Required interface
    public RmaTableModel getModel() { return this; }
	
	public void storeData(SeasonalRecord record)
	{
		//first determine how many rows of good data 
		Vector dataVector = getDataVector();
		// Only rows whose date and first value cell are both non-empty are counted, and one extra
		// slot is kept for the closing point.
		int numberRows = 0;
		for(int i = 0; i < dataVector.size(); i++){
			Vector row = (Vector)dataVector.elementAt(i);
			Object dateObj = row.elementAt(0);
			Object recordObj = row.elementAt(1);
			if (dateObj != null && !dateObj.toString().equals("") &&
				recordObj != null && !recordObj.toString().equals("")){
				numberRows++;
			}
		}
		int [] manualMinutes = new int[numberRows + 1];
		double [] manualValues = new double[numberRows + 1];
		// Seasonal dates carry no year, so 1900 is used as the starting year.
		int year = 1900;
		int counter = -1;
		int[] century = new int[3]; 
		int[] iyear = new int[1]; 

		String previousStringDate  = "";
		String stringDate;
		for (int i = 0; i < dataVector.size(); i++){
			Vector row = (Vector) dataVector.elementAt(i);
			stringDate = (String) row.elementAt(0);
			Object os = row.elementAt(1);
			if (stringDate != null && !stringDate.equals("") &&
				os != null && !os.toString().equals("")){
				counter++;
				if (i == 0) {
					previousStringDate = stringDate;
					stringDate = stringDate + Integer.toString(year);
				}else{
					int[] startDay = new int[1];
					int[] thisDay = new int[1];
					Heclib.Hec_datjul(stringDate, startDay);
					Heclib.Hec_datjul(previousStringDate, thisDay);
					//if (day < lastDay) must have stepped to next year
					//since seasonal part rolls over every year.
					if (startDay[0] < thisDay[0]) year++;
					previousStringDate = stringDate;
					stringDate = stringDate + Integer.toString(year);
				}
				//if the row has a date and a value
				if (stringDate != null && !stringDate.equals("") &&
					os != null && !os.toString().equals("")){
					Heclib.Hec_datjul(stringDate, iyear);
					int daysSince1900 = iyear[0];
					// A day number of Integer.MIN_VALUE is kept as the time, paired with
					// NEGATIVE_INFINITY, the same markers the fill methods treat as missing.
					if (daysSince1900 == Integer.MIN_VALUE){
						manualMinutes[counter] = daysSince1900;
						manualValues[counter] = Double.NEGATIVE_INFINITY;
					}else{
						manualMinutes[counter] = daysSince1900 * 1440;
						manualValues[counter] = RMAIO.parseDouble(os);
					}
				}
			}
		}
		
		//number of years the seasonal data spans; the closing point repeats the
		//first value that many years after the first time
		int numberYears = 1;
		// 525960 minutes is 365.25 days. With the first point at 0 and the last at 576000 (day
		// 400), numberYears is 576000/525960 + 1 = 2, so the closing point is 2 * 525600 minutes
		// after the first. With no rows, slot 0 gets a closing time of 525600 and value 0.
		if (numberRows > 1)
			numberYears = (manualMinutes [numberRows - 1] - manualMinutes [0])/ 525960 + 1;
		manualMinutes[numberRows] = manualMinutes[0] + numberYears * 1440 * 365;
		manualValues[numberRows] = manualValues[0];
		
		record.setArrays(manualMinutes, manualValues);
		// Without a loaded SeasonalRecord, the target record keeps its own parameter id and unit
		// system.
		if(_seasonalRecord != null){
			record.setParameterId(_seasonalRecord.getParameterId());
			record.setUnitSystem(_seasonalRecord.getUnitSystem());	
		}
	}
	
	public void storeData(SeasonalRecordExt record)
	{
		//first determine how many rows of good data 
		Vector dataVector = getDataVector();
		int numberRows = 0;
		for(int i = 0; i < dataVector.size(); i++){
			Vector row = (Vector)dataVector.elementAt(i);
			Object dateObj = row.elementAt(0);
			Object recordObj = row.elementAt(1);
			if (dateObj != null && !dateObj.toString().equals("") &&
				recordObj != null && !recordObj.toString().equals("")){
				numberRows++;
			}
		}
		int numberColumns = 0;
		int numberTimesToUse = dataVector.size();
		// With data, only the first numberRows + 1 table rows are read, and value columns are
		// counted from the table's column count.
		if (dataVector.size() > 0 && numberRows > 0){
			numberColumns = getColumnCount() - 1;
			numberTimesToUse = Math.min(numberRows + 1, dataVector.size());
		}
		int [] manualMinutes = new int[numberRows + 1];
		double [][] manualValues;
		String [] curveLabels;
		if (numberColumns > 0) {
			manualValues = new double[numberColumns][numberRows + 1];
			curveLabels = new String[numberColumns];
		}
		else {	
			//need to have at least one column even if empty
			manualValues = new double[1][numberRows + 1];
			curveLabels = new String[1];
		}
		
		int year = 1900;
		int counter = -1;
		int[] century = new int[3]; 
		int[] iyear = new int[1]; 

		String previousStringDate  = "";
		String stringDate;
		for (int row = 0; row < numberTimesToUse; row++){
			Vector rowVector = (Vector) dataVector.elementAt(row);
			stringDate = (String) rowVector.elementAt(0);
			Object os = rowVector.elementAt(1);
			if (stringDate != null && !stringDate.equals("") && os != null && !os.toString().equals("")){
				counter++;
				if (row == 0) {
					previousStringDate = stringDate;
					stringDate = stringDate + Integer.toString(year);
				}else{
					int[] startDay = new int[1];
					int[] thisDay = new int[1];
					Heclib.Hec_datjul(stringDate, startDay);
					Heclib.Hec_datjul(previousStringDate, thisDay);
					//if (day < lastDay) must have stepped to next year
					//since seasonal part rolls over every year.
					if (startDay[0] < thisDay[0]) year++;
					previousStringDate = stringDate;
					stringDate = stringDate + Integer.toString(year);
				}
				//we have a date and a value in the first column
				for (int col = 1; col < numberColumns + 1; col++){
					Object obj = rowVector.elementAt(col);
					if (stringDate != null && !stringDate.equals("") &&	obj != null && !obj.toString().equals("")){
						//we create the date from the seasonal date and the year
						Heclib.Hec_datjul(stringDate, iyear);
						int daysSince1900 = iyear[0];
						if (daysSince1900 == Integer.MIN_VALUE){
							manualMinutes[counter] = daysSince1900;
							manualValues[col - 1][counter] = Double.NEGATIVE_INFINITY;
						}else{
							manualMinutes[counter] = daysSince1900 * 1440;
							manualValues[col - 1][counter] = RMAIO.parseDouble(obj);
						}
						//we are storing curve labels by header names here
						curveLabels[col - 1] =  getColumnName(col);
					}else{
						manualValues[col - 1][counter] = Double.NEGATIVE_INFINITY;
					}
				}
			}
		}
		
		//number of years the seasonal data spans; the closing point repeats the
		//first value that many years after the first time
		int numberYears = 1;
		if (numberRows > 1)
			numberYears = (manualMinutes [numberRows - 1] - manualMinutes [0])/ 525960 + 1;
		manualMinutes[numberRows] = manualMinutes[0] + numberYears * 1440 * 365;

		// Each curve's closing value repeats its first value; the empty placeholder curve keeps
		// its closing value of 0.
		for (int col = 0; col < numberColumns; col++)
			manualValues[col][numberRows] = manualValues[col][0];
		record.setArrays(manualMinutes, manualValues, curveLabels);
		
		//keep record unit system and parameter
		if(_seasonalRecordExt != null){
			record.setParameterId(_seasonalRecordExt.getParameterId());
			record.setUnitSystem(_seasonalRecordExt.getUnitSystem());
		}
	}
	

	@Override
	public int getUnitSystem() {
		// Returns the loaded SeasonalRecord's unit system; a loaded SeasonalRecordExt is not
		// consulted here.
		if(_seasonalRecord != null)
			return _seasonalRecord.getUnitSystem();
		else
			return super.getUnitSystem();
	}
	
	
}
