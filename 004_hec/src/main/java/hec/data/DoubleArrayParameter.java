package hec.data;

import java.text.DecimalFormat;

import rma.util.RMAIO;

/**
 * Holds an array of doubles with a parameter id, unit system and one precision shared by all
 * values. Double.NEGATIVE_INFINITY marks a missing value and Integer.MIN_VALUE an unset id or unit
 * system.
 */
public class DoubleArrayParameter implements Cloneable
{
	/**
	 * Precision sentinels are negative so they never clash with a real digit count.
	 */
	public static final int PRECISION_NOT_SET = -1;
	public static final int EXPONENTIAL_NUMBER = -2;
	
	private double[] values;
	private int parameterId;
	private int unitSystem;
	private int precision;
	
	/**
	 * Constructs an empty double array parameter
	 * this parameter will hold one array with a single invalid value
	 */
	public DoubleArrayParameter()
	{
		values = new double[1];
		values[0] = Double.NEGATIVE_INFINITY;
		parameterId = Integer.MIN_VALUE;
		unitSystem = Integer.MIN_VALUE;
		precision = PRECISION_NOT_SET;
	}
	
	
	/**
	 * Constructs an double array parameter based on the input array
	 * @param values
	 * @param parameterId
	 */
	public DoubleArrayParameter(double[] values, int parameterId)
	{
		// The array is kept by reference, so later changes by the caller show up here.
		this.values = values;
		this.parameterId = parameterId;
		this.unitSystem = Integer.MIN_VALUE;
		this.precision = PRECISION_NOT_SET;
	}
	
	
	/**
	 * Constructs an double array parameter based on the input array
	 * @param values
	 * @param parameterId
	 * @param unitSystem
	 * @param precision
	 */
	public DoubleArrayParameter(double[] values, int parameterId, int unitSystem, int precision) 
	{
		// an invalid units system is accepted as is
		if(!Units.isValidUnitsSystem(unitSystem))
		{
		}
		this.values = values;
		this.parameterId = parameterId;
		this.unitSystem = unitSystem;
		this.precision = precision;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		DoubleArrayParameter newObj = (DoubleArrayParameter)super.clone();
		
		// A new array is made so the clone and the original never share values.
		newObj.values = new double[values.length];
		System.arraycopy(values,0,newObj.values,0,values.length);
		newObj.parameterId = parameterId;
		newObj.unitSystem = unitSystem;
		newObj.precision = precision;
		
		return newObj;
	}
	
	/**
	 * sets the parameter id of this object, indicating what kind of data the
	 * doubles are representing
	 * @param id
	 */
	public void setParameterId(int id)
	{
		this.parameterId = id;
	}	
	
	
	public void setValue(double d, int index)
	{
		// An index past the end is silently ignored; a negative index still throws.
		if(index > values.length-1)
			return;
		values[index] = d;
		// Precision is shared by every element, so each call overwrites it with the digit count of
		// the last value set.
		precision = findPrecision(d);
	}
	
	
	/**
	 * Sets the array of doubles to be represented by this parameter
	 * @param newValues
	 */
	public void setValues(double[] newValues)
	{
		values = newValues;
	}
	
	
	public int findPrecision(double d)
	{
		// Double.toString always has a '.' for finite values: 3.125 -> 3, 100.0 -> 1, 1.0E10 ->
		// EXPONENTIAL_NUMBER. "NaN" and "Infinity" have none and give 0.
		String dString = Double.toString(d);
		
		int decimalIndex = dString.indexOf(".");
		if(decimalIndex < 0) return 0;
		if(dString.indexOf('E') > 0)
			return EXPONENTIAL_NUMBER;
		if(dString.indexOf('e') > 0)
			return EXPONENTIAL_NUMBER;
		
		return dString.trim().length() - decimalIndex -1;
	}
	

	
	public void setValue(String asciiDouble, int index)
	{
		try
		{
			double d = Double.valueOf(asciiDouble.trim()).doubleValue();		
			setValue(d, index);			
		}
		catch(NumberFormatException e)
		{
			//set the value instead.  if it doesn't work, set invalid value
			try{
				// The fallback parses with the default locale, so grouped text such as "1,234.5"
				// is accepted, and parsing stops at the first character it cannot use.
				DecimalFormat df = new DecimalFormat();
				double d = df.parse(asciiDouble.trim()).doubleValue();
				setValue(d, index);
			}
			catch(Exception e2)
			{
				// Unparseable text stores the missing-value marker, and the return skips the
				// text-based precision below.
				setValue(Double.NEGATIVE_INFINITY, index);
				return;
			}
		}
		// The precision from the typed text overrides the one setValue derived from the double, so
		// "2.50" keeps 2 digits instead of 1.
		int decimalIndex = asciiDouble.indexOf(".");
		if(decimalIndex < 0)
		{
			precision = 0;
			return;
		}
		if ( asciiDouble.indexOf('E') > 0) 
		{
			precision = EXPONENTIAL_NUMBER;
			return;
		}			
		if ( asciiDouble.indexOf('e') > 0) 
		{
			precision = EXPONENTIAL_NUMBER;
			return;
		}		
		precision = asciiDouble.trim().length() - decimalIndex - 1;		
	}
	
	
	/**
	 * Returns the double at the given index of this parameter 
	 * @return value
	 */
	public double getValue(int index)
	{
		// Unlike setValue, an out-of-range index throws here.
		return values[index];
	}
	
	
	/**
	 * Returns a double array containing the doubles of this parameter 
	 * @return values
	 */
	public double[] getValues()
	{
		// Returns the internal array, not a copy; writes through it bypass precision tracking.
		return values;
	}
	
	
	/**
	 * Returns the length of the values
	 * @return length, or -1 if there are no values
	 */
	public int length()
	{
		if(values == null)
			return -1;
		return values.length;
	}
	
	
	/**
	 * Returns the parameter id of this Object, indicating what kind of data the
	 * doubles are representing
	 * @return parameterId
	 */	
	public int getParameterId() 
	{
		return this.parameterId;
	}
	
	
	/**
	 * Sets the unit system of the parameter
	 * @param unitSystem
	 */
	public void setUnitSystem(int unitSystem)
	{
		// an invalid units system is accepted as is
		if(!Units.isValidUnitsSystem(unitSystem))
		{
		}
		this.unitSystem = unitSystem;
	}
	
	
	/**
	 * retrieves the units system for the parameter
	 * @return unit system
	 */
	public int getUnitSystem()
	{
		return this.unitSystem;
	}	
	
	
	/**
	 * Returns this Object's array of doubles as a comma-deliminated String.
	 * @return comma-deliminated String
	 */
	public String toString()
	{
		if(values==null)
			return "";
		StringBuffer sb = new StringBuffer();
		

		for(int i = 0; i < values.length; i++)
		{
			if(values[i] == Double.NEGATIVE_INFINITY)
			{
				// A missing value still takes its comma slot, so three values with the middle one
				// missing give "a, ,c".
				sb.append(" ");
			}
			else if(precision == EXPONENTIAL_NUMBER)
			{
				sb.append(values[i]);				
			}
			else
			{
				sb.append(RMAIO.setPrecision2(values[i],precision));
			}
			if(i < values.length -1)
				sb.append(",");
		}
		
		return sb.toString();
	}
	
	/**
	 * Sets the precision.
	 * @param newval
	 */
	public void setPrecision(int newval) 
	{
		// Every negative input, including EXPONENTIAL_NUMBER, becomes PRECISION_NOT_SET;
		// exponential mode can only come from setValue.
		if(newval < 0)
		{
			precision = PRECISION_NOT_SET;
		}
		else
		{
			precision = newval;
		}
	}
	/**
	 * Returns The precision.
	 * @return int
	 */
	public int getPrecision() 
	{
		return precision;
	}
	
	/**
	 * Converts the double array to the given unit system and returns the array
	 * @param unitSystem
	 * @return double[] array
	 */
	public double[] convertToUnitSystem(int unitSystem)
	{
		// do some sanity checking on the input
		try
		{
			// check for valid unit system
			if(!Units.isValidUnitsSystem(unitSystem))
			{
				throw new IllegalArgumentException("ERROR <ParamDoubleArray.convertToUnitSystem()> : Invalid unit system id " + unitSystem);
			}
			
			if (unitSystem == this.unitSystem) // no need to convert if they are the same unit system!
			{
				// When the systems match, the internal array itself is returned, not a copy.
				return this.values;
			}
		}
		catch(Exception e)
		{
			throw e;
		}
		
		String newUnit = Parameter.getUnitsStringForSystem(parameterId,unitSystem);
		String oldUnit = Parameter.getUnitsStringForSystem(parameterId,this.unitSystem);
		
		try
		{
			// the Units object takes care of the conversion
			Units.convertUnits(values,oldUnit,newUnit);
			this.unitSystem = unitSystem;
			return this.values; //Units changes the actual array 
		}
		catch(Exception e)
		{
			 System.out.println("ERROR <ParamDoubleArray.convertToUnitSystem()> : Exception occured in convertion, returning current value");
			 System.out.println(e.getMessage());
			 e.printStackTrace();
			 
			 // Conversion errors are printed, not thrown, so callers cannot tell a failed
			 // conversion from a successful one.
			 return this.values;
		}				
	}	
		
}
