package hec.dataTable;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecDoubleArray;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JOptionPane;

/**
 * The ValueColumn displays a column of numbers for a dataTable.  User may edit a cell to replace any double value.  The column may
 * contain missing values, which are kept as undefined.
 * The <code>HecDoubleArray</code> stores and handles the data.
 * @see hec.heclib.util.HecDoubleArray
 * @see hec.heclib.util.HecDouble
 */
public class ValueColumn extends DataColumn
{
    protected HecDoubleArray _values   = new HecDoubleArray();
    private String originalTimeZoneId;
	/**
	 * Creates a ValueColumn from the input container.
	 */
    public ValueColumn(TimeSeriesContainer tsc)
    {
		super(tsc);
        if (tsc.values != null) 
        	_values.set(tsc.values);
        if (tsc.precision != -1)
        	_values.setPrecision(tsc.precision);
        if (tsc.times != null)
        	_times.set(tsc.times, tsc.timeGranularitySeconds, tsc.julianBaseDate);
        if (tsc.timeZoneID != null && tsc.timeZoneID.length() > 0) {
        	TimeZone tz = TimeZone.getTimeZone(tsc.timeZoneID);
        	if (tz != null) {
        		_times.setTimeZone(tz);
        	}
        }
        checkPrecision();
    }

	/**
	 * Update the container with data in this value column and its sub-associates.
	 * @see hec.io.TimeSeriesContainer
	 * @param lastOrdinate - Number of trailing rows to leave out when useLastDefined is false.
	 * @param useLastDefined - Should we use the last defined value to update the container
	 * @return error code (0=OK,n=error)
	 */
    @Override
    public int updateContainer(int lastOrdinate, int[] comparisons, boolean useLastDefined)
    {
        int o1 = 0;
        int o2;
        if (useLastDefined)
        	o2 = _values.lastDefined();
        else {
	        // o2 is the last row kept. For example, with 10 elements and lastOrdinate 2, o2 is 7.
	        // It never falls below the last defined value. If it lies past that value on a row
	        // with an undefined time, it falls back to the last defined time.
	        o2 = _values.numberElements() - lastOrdinate - 1;
	        if (o2 < _values.lastDefined())
	        	o2 = _values.lastDefined();
	        else if (o2 > _values.lastDefined() && !_times.element(o2).isDefined())
	        	o2 = _times.lastDefined();
        }

        // A negative index means the column has no rows, and the container is left untouched.
        if (o2 < 0) return 0; //no values in this column.

        // The container's old times, quality and notes are taken before set replaces them, so they
        // can be remapped by time onto the new rows below.
        int[] ts = _container.times;
        int[] q1 = _container.quality;
        int[][] q2 = _container.quality7;
        int[][] n1 = _container.inotes;
        String[] n2 = _container.cnotes;

        // Define the array for the final container data
        // -- A column can not expand the container, only constrict it
        int npts = o2 - o1 + 1;
        // With o1 at 0, npts is o2 + 1. The arrays can only shrink here, never grow.
        _container.numberValues = npts;
        if (npts < _values.numberElements()) {
            _values.resize(npts);
        }

        // Check on times when doing a subset
        if (npts < _times.numberElements())
        {
            _times.resize(npts);
        }

        // These are placeholders until they are derived from the final times below.
        _container.julianBaseDate = 0;
        _container.timeGranularitySeconds = 60;

       // Load the data array.
       // First, check the view time zone.
        TimeZone tz = null;
        // The view time zone is switched to the container's zone only while the container is
        // filled, and it is restored right after set.
        TimeZone vtz = _times.getViewTimeZone();
        if (vtz != null && _container.timeZoneID != null) {
        	// No guarantee that the time zone here can be constructed with the ID.
        	// however, if the view TZ is from a container, it should be constructable.
        	tz = TimeZone.getTimeZone(_container.timeZoneID);
            _times.setViewTimeZone(tz);
        }
        
        //check start and end time for container

        HecTime sTime = _container.getStartTime();
        // Start and end times are only widened here. The end time is overwritten by the last
        // stored time further down.
        if (_times.element(o1).lessThan(sTime))
            _container.setStartTime(_times.element(o1));

        HecTime eTime = _container.getEndTime();
        if (_times.element(o2).greaterThan(eTime))
            _container.setEndTime(_times.element(o2));

        int iStatus = 0;

        _container.set(_values.getDoubleArray(), _times);
        if (tz != null) _times.setViewTimeZone(vtz);

        if (iStatus > 0) return iStatus;

        //Inherit precision from the value column
        if (_container.precision == -1)
            _container.precision = _values.precision();
        if (_container.precision < _values.precision())
            _container.precision = _values.precision();

        // Quality and note arrays are rebuilt at the new length only when the container already
        // had them, filled with zeros or empty strings.
        if (q1 != null)
        {
            _container.quality = new int[npts];
            for (int i = 0; i < npts; i++)
                _container.quality[i] = 0;
        }
        if (q2  !=  null)
        {
            _container.quality7 = new int[npts][_container.sizeEachQuality7];
            for (int i=0; i<npts; i++)
                for (int j=0; j<_container.sizeEachQuality7; j++)
                    _container.quality7[i][j] = 0;
        }
        if (n1 != null)
        {
            _container.inotes = new int[npts][_container.sizeEachNote];
            for (int i = 0; i < npts; i++)
                for (int j = 0; j < _container.sizeEachNote; j++)
                    _container.inotes[i][j] = 0;
        }
        if (n2 != null)
        {
            _container.cnotes = new String[npts];
            for (int i = 0; i < npts; i++)
                _container.cnotes[i] = "";
        }


        // Old quality and notes are carried to the row whose time matches. Entries whose time is
        // not found, or that fall past the new length, are dropped.
        HecTimeArray comparisonTimes  = new HecTimeArray();
        comparisonTimes.set(_times);
        HecTime comparisonTime = new HecTime();

        int nvals = (ts == null) ? 0 : ts.length;
        int index;
        for (int i = 0; i < nvals; ++i)
        {
           comparisonTime.set(ts[i]);
           index = comparisonTimes.index(comparisonTime,true,_container.interval);
            if (q1  !=  null && index > -1 && index < _container.quality.length)
                if (i < q1.length)
                    _container.quality[index] = q1[i];
            if (q2 != null && index > -1 && index < _container.quality7.length)
                if (i < q2.length)
                    for (int k = 0; k < _container.sizeEachQuality7; ++k)
                        _container.quality7[index][k] = q2[i][k];
            if (n1  !=  null && index > -1 && index < _container.inotes.length)
                if (i < n1.length)
                    for (int k = 0; k < _container.sizeEachNote; ++k)
                        _container.inotes[index][k] = n1[i][k];
            if (n2  !=  null && index > -1 && index < _container.cnotes.length)
                if (i < n2.length)
                    _container.cnotes[index] = n2[i];
        }


        // When no granularity can be derived, the container keeps base date 0 and 60-second
        // granularity.
        int[] comparison = TimeSeriesContainer.getJulianDateAndTimeGranularity(_times,_container.values.length);
        if (comparison != null)
        {
            _container.julianBaseDate = comparison[0];
            _container.timeGranularitySeconds = comparison[1];
        }
        if (_container.endTime != _container.times[_container.times.length - 1])
        {
            _container.endTime = _container.times[_container.times.length - 1];
        }


        // The time zone is written back from the column. Without one, the container's zone ID is
        // cleared.
        if (_times.hasTimeZone()) {
        	TimeZone zone = _times.getTimeZone();
        	_container.timeZoneID = zone.getID();
        	_container.timeZoneRawOffset = zone.getRawOffset();
        }
        else _container.timeZoneID = null;

        return 0;
    }


    //***************** DataColumn method overrides *****************
    @Override
    public int getNumberValues() { return _values.numberElements(); }
    @Override
    public String getUnits()
    {
        return _container.units;
    }
    @Override
    public String getType()
    {
        return _container.type;
    }
    @Override
    public String getValue(int ordinate, boolean format)
    {
		return getObject(ordinate).toString();
	}
    @Override
    protected Object getObject(int ordinate)
    {
    	// Invalid or undefined rows yield a new undefined value that carries the column precision,
    	// so display formatting stays consistent.
    	if (isValidElement(ordinate) && _values.element(ordinate).isDefined())
    		return _values.element(ordinate);
    	else
    	{
    		int precision = _values.precision();
    		HecDouble hd = new HecDouble();
    		hd.setPrecision(precision);
    		return hd;
    	}
    }
	
    @Override
    public int setValue(int ordinate, Object data, StringBuffer error)
    {
        String str = data.toString();
        int iStatus = 0;


        if (isValidElement(ordinate))
        {
            int dbl = ordinate;
            HecDouble hd = _values.element(dbl); //collect current value


            // A blank entry clears the cell.
            if (str == null)
                hd.setUndefined();
            else if (str.length() == 0)
                hd.setUndefined();
            else
            {
    			if(data instanceof HecDouble)
    				hd.set((HecDouble)data);	
    			else
    				iStatus = hd.set(str);

                // An entered -901.0 is treated the same as a blank cell.
                if (hd.value() == -901.0)
                    hd.setUndefined(); //check for undefined
            }

    		//Just in case, check for incomplete values;
    		if ((iStatus != 0) && (str.equals("M") || str.equals("-M-")))
    		{
    			// "M" or "-M-" that failed to parse is accepted as a missing value instead of an
    			// error.
    			hd.setUndefined();
    			iStatus = 0;
    		}


    		//finished editing
    		if (iStatus == 0)
            {
    			_values.set(dbl, hd);
				_dataChanged = true;
            }
    		else
    		{
    			String etxt = "Invalid number: " + str + ";  ordinate = " + ordinate;
    			System.out.println( etxt );
                // Without an error buffer, a warning dialog is shown and -1 is returned. With one,
                // the message is appended only while the buffer is shorter than 10 characters, so
                // only the first error is recorded.
                if (error == null)
                {
			        JOptionPane.showMessageDialog(null, etxt, "Table error",
						              JOptionPane.WARNING_MESSAGE);
                    return -1;
                }
                else
                {
                    if (error.length() < 10)
                        error.append(etxt);
                }
    		}
            return iStatus;
		}
		// Rows outside the column return -1 and nothing changes.
		return -1;
    }

	/**
	 * Sets the units for this column.
	 */
    @Override
    public void setUnits(String units)
    {
        _container.units = units;
        _dataChanged = true;
    }
	/**
	 * Sets the internally defined type for this column.
	 */
    @Override
    public void setType(String type)
    {
        _container.type = type;
        _dataChanged = true;
    }

	/**
	* Get the <code>HecDoubleArray</code> that contains the column data.
	* @return The HecDoubleArray that stores the data.
	*/
    public HecDoubleArray getDataArray() { return _values; }

	/**
	 * Set the display decimal precision for this column.
	 * An attempt is made to determine the precision if the input value is -1.
	 * @param precision	The number of decimals to use in display values.
	 * @see hec.heclib.util.HecDouble
	 */
	public void setDecimalPosition(int precision) {
		if (_values != null) {
			_values.setPrecision(precision);
			// Passing -1 clears the precision and then re-estimates it from the values.
			if (precision == -1) checkPrecision();
		}
	}
	
	/**
	 * Get the display decimal precision for this column.
	 * @return Number of digits after decimal point for display.
	 */
	public int getDecimalPosition() {
		if (_values != null) return _values.precision();
		else return -1;
	}

	/**
	 * If the current precision is less than 0, determine a precision level that is required
	 * for all the values in this column.  This method is called on ValueColumn construction.
	 */
	public void checkPrecision() {
		if (_values == null) return;
        if (_values.precision() > -1) return;
        // Units in inches always display two decimals
        String units = _container.units;
        // Units starting with "INCH", in any case, skip estimation.
        if (units != null && units.toUpperCase().startsWith("INCH")) {
        	_values.setPrecision(2);
        	return;
        }
        	
		int precision = _values.estimatePrecision();
		_values.setPrecision(precision);	
	}

    //******************* Modular Editing handling methods ********************
	@Override
	public void appendRows(int numberRows)
	{
		super.appendRows(numberRows);
		// Values are resized after the base class handles the row change, so they follow the same
		// row edit.
		_values.resize(_values.numberElements() + numberRows);
	}

	@Override
	public void insertRowsBefore(int ordinal, int numberRows)
	{
		super.insertRowsBefore(ordinal, numberRows);
		_values.resize(_values.numberElements() + numberRows, ordinal);
	}
	
	@Override
	public void insertRowsBefore(int ordinal, int numberRows, HecTimeArray times)
	{
		super.insertRowsBefore(ordinal, numberRows, times);
		_values.resize(_values.numberElements() + numberRows, ordinal);
	}
		
	@Override
	public void deleteRows(int ordinal, int numberRows)
	{
		super.deleteRows(ordinal, numberRows);
		_values.resize(_values.numberElements() - numberRows, ordinal);
	}

	public String getOriginalTimeZoneId() {
		return originalTimeZoneId;
	}

	public void setOriginalTimeZoneId(String originalTimeZoneId) {
		this.originalTimeZoneId = originalTimeZoneId;
	}
}
