/*
 * Holds one row of quality integers per value, copied from a time series container, and shows each
 * row either as zero-padded hex or as symbolic text depending on the view mode; only the hex form
 * can be edited back. The row count follows the parent column's times: each row-insert or append
 * override first lets the parent change its times, then resize opens zero rows at the same place.
 * After edits, updateContainer writes the rows back as a one-int or multi-int quality array,
 * matching rows by time when counts or times differ.
 */
package hec.dataTable;

import hec.data.tx.QualityTx;
import hec.heclib.util.HecTime;
import hec.heclib.util.HecTimeArray;
import hec.io.TimeSeriesContainer;

import java.util.TimeZone;

import javax.swing.JOptionPane;

public class QualityColumn extends DataColumn
{
        /**
         * One row per value, each holding sizeEachQuality ints; stays null if the container had
         * neither quality form.
         */
        protected int[][] _quality = null;
        /**
         * 1 for the single-int form, the container's per-value width for the multi-int form, and 0
         * when there is no quality; updateContainer picks its output array by whether this is 1.
         */
        protected int sizeEachQuality = 0;
        /**
         * substring(length) of this yields exactly the zeros a hex string of that length needs to
         * reach 8 digits.
         */
        String zeroPadding = "00000000";
        /**
         * 2 selects the editable hex display; any other value gives symbolic text.
         */
        int viewMode;

	public QualityColumn(TimeSeriesContainer tsc,int viewMode)
	{
		super(tsc);
		// The single-int form is used when both forms are present; each value becomes a
		// one-element row.
		if (tsc.quality != null) {
                    //we need to create an array of sizeEachQuality = 1
                    sizeEachQuality = 1;
                    _quality = new int[tsc.numberValues][sizeEachQuality];
                    for (int i = 0; i < tsc.numberValues; i++)
                        _quality[i][0] = tsc.quality[i];
                }
		else if (tsc.quality7 != null && tsc.sizeEachQuality7>0) {
                    
                    sizeEachQuality = tsc.sizeEachQuality7;
                    // make a copy of the data
                    _quality = new int[tsc.numberValues][sizeEachQuality];
                    for (int i = 0; i < tsc.numberValues; i++)for (int j = 0; j < sizeEachQuality; j++)_quality[i][j] = tsc.quality7[i][j];
                }
		if (tsc.times != null)
			_times.set(tsc.times);
		if (tsc.timeZoneID != null && tsc.timeZoneID.length() > 0) {
			TimeZone tz = TimeZone.getTimeZone(tsc.timeZoneID);
			if (tz != null) {
				_times.setTimeZone(tz);
			}
		}
                this.viewMode = viewMode;
	}

    @Override
    public String getName() {
        // The newline puts "Quality" on a second header line below the parent's name.
        if (_container != null) return super.getName() + "\nQuality";
        else
            return "";
    }

	//******************* DataColumn overrides *************************

        // Only the hexadecimal view mode (2) is editable
        @Override
        public boolean isEditable()
        {
            if (viewMode == 2)return true;
            else return false;
        }

	@Override
	public int getNumberValues() { return _quality.length; }
	
	@Override
	public String getValue(int ordinate, boolean tooltip)
	{
            if (!isValidElement(ordinate))
                   return "";

            StringBuffer sb = new StringBuffer();
            // Each int of the row is rendered and joined with two spaces, so a row of 0x1A3 and 0
            // in hex mode reads "0000 01a3  0000 0000".
            for (int k = 0; k < sizeEachQuality; ++k) {
				int quality = _quality[ordinate][k];
				int length = 0;

                StringBuffer hexValue = null;
				if (viewMode == 2) {
					hexValue = new StringBuffer(Integer.toHexString(quality));
					length = hexValue.length();
					if (length < 8) hexValue.insert(0, zeroPadding.substring(length));
					// This 4-and-4 split is accepted back by setValue, which strips spaces before
					// parsing.
					hexValue.insert(4, " ");
					sb.append(hexValue);
				} else {
					StringBuffer strings = new StringBuffer();
					strings.append(QualityTx.getSymbolicString(quality)).append("  ");
					strings.append(QualityTx.getSymbolicTestsString(quality));
					sb.append(strings);
				}
                if (k != sizeEachQuality-1) sb.append("  ");
            }

            return sb.toString();

        }

        @Override
        protected Object getObject(int ordinate)
        {    return getValue(ordinate, false);  }
	
        /**
         * Wraps the row text in HTML and turns each newline into a line break, so a multi-line
         * value shows as several tooltip lines.
         */
        public String getQuailtyToolTip(int ordinate) {
            if (!isValidElement(ordinate))
                return "";
            String qualityRep = getValue(ordinate, false);
            StringBuffer html = new StringBuffer();
            html.append("<html>");
            for (int i = 0; i < qualityRep.length(); i++) {
                char c = qualityRep.charAt(i);
                if (c == '\n')
                    html.append("<BR>");
                else
                    html.append(c);
            }
            html.append("</html>");
            return html.toString();
        }

	/**
	 * Applies QualityTx's clearing to every int of the row and marks the column changed; an
	 * invalid row is ignored.
	 */
	public void clearQuality(int ordinate) {
		if (isValidElement(ordinate)) {                    
                    for (int k = 0; k < _quality[ordinate].length; k++)
                        _quality[ordinate][k] = QualityTx.clearQuality_int(_quality[ordinate][k]);
                    _dataChanged = true;
                }
	}
	
	/**
	 * Spaces are removed and the rest is read as consecutive 8-digit groups, one per int of the
	 * row: for a two-int row, "0000 01a3 8000 0001" gives 0x1A3 and 0x80000001. A group that is
	 * short or does not parse shows a warning and returns -1, leaving ints stored before it
	 * already changed. In symbolic view nothing is stored and 0 is returned.
	 */
	public int setValue(int ordinate, Object data) {
        String strQualityHex = data.toString();
        if (viewMode == 2) {
            int isFillValue = 0;
            StringBuffer strHex = new StringBuffer(8);
            for (int k = 0; k < strQualityHex.length(); k++) {
                char c = strQualityHex.charAt(k);
                if (c != ' ')
                    strHex.append(c);
            }
            strQualityHex = strHex.toString();

            for (int k = 0; k < sizeEachQuality; k ++){
                String strTemp = null;
                int iStatus = 0;
                int value = 0;
                try {
                    strTemp = strQualityHex.substring(k*8,8+k*8);
                    // A leading '8' of each int stands for the top bit. It is swapped for '0' so
                    // parseInt stays within int range, and bit 31 is set again after parsing. For
                    // example, "8000 0001" becomes "00000001", giving 1 | 1 << 31.
                    isFillValue = 0;
                    if (strTemp.charAt(0) == '8') {
                        isFillValue = 1;
                        strTemp = "0" + strTemp.substring(1);
                    }
                    value = Integer.parseInt(strTemp, 16);
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(null, "Invalid Hexadecimal Quality: " + strQualityHex, "", JOptionPane.WARNING_MESSAGE);
                    return -1;
                }
                if (isFillValue != 0) {
                    value |= 1 << 31;
                }
                // For an invalid row every group is still parsed, so bad input is still reported,
                // but nothing is stored.
                if (isValidElement(ordinate)){
                    _quality[ordinate][k] = value;
                    _dataChanged = true;
                    continue;
                }
            }
        } else return 0; //symbolic quality editing is not supported
        return 0;
	}
	
    //******************* Modular Editing handling methods ********************
	@Override
	public void appendRows(int numberRows)
	{
            // Taken before the parent appends, so the zero rows are added after the last existing
            // row.
            int oldSize = _quality.length;

            super.appendRows(numberRows);
            resize(oldSize, numberRows);
	}

	@Override
	public void insertRowsBefore(int ordinal, int numberRows)
	{	
            super.insertRowsBefore(ordinal, numberRows);
            // The parent moves the times first; resize then opens the same gap in the quality
            // rows.
            resize(ordinal, numberRows);
	}
	
	@Override
	public void insertRowsBefore(int ordinal, int numberRows, HecTimeArray times)
	{

            super.insertRowsBefore(ordinal, numberRows, times);
            resize(ordinal, numberRows);

	}

        /**
         * A positive amount inserts that many zero rows starting at index: with 3 old rows, index
         * 1 and amount 2, the 5 new rows are old 0, zero, zero, old 1, old 2. A negative amount
         * drops rows from index onward: 5 old rows, index 1 and amount -2 give old 0, old 3, old
         * 4.
         */
        protected void resize(int index, int amount) {
            int oldSize = _quality.length;
            int numberValues = _quality.length + amount;
            int[][] newQuality = new int[numberValues][sizeEachQuality];
            if (amount > 0) {
                int index2 = index + amount - 1;
                int j = 0;
                for (int i = 0; i < numberValues; i++) {
                    if ((i >= index && i <= index2) || j >= oldSize) {
                        //Insert zero quality for the new rows
                        for (int k = 0; k < sizeEachQuality; k++)
                            newQuality[i][k] = 0;
                    }
                    else {
                        //resized, use old value
                        for (int k = 0; k < sizeEachQuality; k++)
                            newQuality[i][k] = _quality[j][k];
                        j++;
                    }
                }
            }
            else {
                int j = 0;
                int dist = numberValues - oldSize;
                for (int i = 0; i < numberValues; i++) {
                    j = i;
                    if (i >= index)
                        j = i - dist;
                    if (j < oldSize)
                        for (int k = 0; k < sizeEachQuality; k++)
                            newQuality[i][k] = _quality[j][k];
                }
            }

            _quality = newQuality;

        }

    @Override
    public int updateContainer(int lastOrdinate, int[] comparisons, boolean useLastDefined) {

        // Delegates to the one-argument form and always reports success.
        updateContainer(lastOrdinate);
        return 0;
    }

    public void updateContainer(int lastOrdinate)
    {
        // Nothing is written back unless the column was marked changed, as setValue and
        // clearQuality do.
        if (_dataChanged)
        {
            if (_container.numberValues == _quality.length)
            {
                // The direct copy is taken only when the container, the quality rows and the
                // column times all have the same nonzero count and every container time equals the
                // column time at the same index.
                boolean equalData = false;
                if (_quality.length > 0 && _quality.length == _times.numberElements())
                {
                    equalData = true;
                    for (int i=0; i<_container.numberValues; i++)
                    {
                        if (_container.times[i] != _times.element(i).value())
                        {
                            equalData = false;
                            break;
                        }
                    }
                }
                if (equalData)
                {
                    if(sizeEachQuality==1){
                        _container.quality = new int[_container.numberValues];
                        for (int i = 0; i < _container.numberValues; i++)
                            _container.quality[i] = _quality[i][0];
                    }else{
                        _container.quality7 = new int[_container.numberValues][sizeEachQuality];
                        for (int i = 0; i < _container.numberValues; i++)
                            for (int j = 0; j < sizeEachQuality; j++)
                                _container.quality7[i][j] = _quality[i][j];
                    }
                    return;
                }
            }
                    // Otherwise the output starts all zero at the container's size, and each
                    // quality row goes to the container position whose time matches its own, using
                    // the container interval; rows with no matching time are dropped, and
                    // unmatched container values keep zero quality.
                    if(sizeEachQuality==1){
        _container.quality = new int[_container.numberValues];
        for (int i=0; i<_container.numberValues; i++)
            _container.quality[i] = 0;

        HecTimeArray comparisonTimes  = new HecTimeArray();
        comparisonTimes.set(_container.times);
        HecTime comparisonTime = new HecTime();

        int index;
        for (int i=0; i<_times.numberElements(); i++)
        {
            comparisonTime.set(_times.element(i));
            index = comparisonTimes.index(comparisonTime,true,_container.interval);
            if (index > -1)
                _container.quality[index] = _quality[i][0];
        }

       }else{
            // Same time matching for the multi-int form, copying every int of a matched row.
            _container.quality7 = new int[_container.numberValues][sizeEachQuality];
            for (int i=0; i<_container.numberValues; i++)
               for (int j=0; j<sizeEachQuality; j++)
                   _container.quality7[i][j] = 0;

         HecTimeArray comparisonTimes  = new HecTimeArray();
         comparisonTimes.set(_container.times);
         HecTime comparisonTime = new HecTime();

         int index;
         for (int i=0; i<_times.numberElements(); i++)
         {
            comparisonTime.set(_times.element(i));
            index = comparisonTimes.index(comparisonTime,true,_container.interval);
             if (index > -1)
             {
                 for (int j=0; j<sizeEachQuality; j++)
                     _container.quality7[index][j] = _quality[i][j];
             }
         }

       }
        }
    }
}
