package hec.data;

import rma.util.RMAIO;

/**
 * An int value together with a parameter id and a unit system.
 */
public class IntParameter 
{
    /**
     * Integer.MIN_VALUE marks an unset value, id or unit system.
     */
    private int value; //the int value this parameter holds
    private int parameterId; //parameter id
    private int unitSystem; //unit system
    
    
    /**
     * Constructs an empty Int parameter.  
     * it will have an invalid value and no unit system
     * or parameter
     */
    public IntParameter()
    {
        value = Integer.MIN_VALUE;
        parameterId = Integer.MIN_VALUE;
        unitSystem = Integer.MIN_VALUE;
    }
    
    
    /**
     * Constructs an int parameter based on the input int and id
     * it will have no unit system
     * @param i
     * @param id
     */
    public IntParameter(int i, int id)
    {
        // The unit system keeps Java's default 0 here, not the Integer.MIN_VALUE marker the no-arg
        // constructor sets.
        value = i;
        parameterId = id;
    }

    
    /**
     * sets the parameter id of this object, indicating what kind of data the
     * int is representing
     * @param id
     */
    public void setParameterId(int id)
    {
        parameterId = id;
    }
    
    
    /**
     * Sets the int to be represented by this parameter
     * @param i
     */
    public void setValue(int i)
    {
        value = i;
    }    

    
    /**
     * Takes a String of an int and sets it as the Int
     * @param asciiInt
     */
    public void setValue(String asciiInt)
    {
        setValue(RMAIO.parseInt(asciiInt));
    }    
    
    
    /**
     * Returns an Int containing the Int of this parameter 
     * @return value
     */
    public int getValue()
    {
        return value;
    }

    
    /**
     * Returns the parameter id of this Object, indicating what kind of data the
     * int is representing
     * @return parameterId
     */    
    public int getParameterId() 
    {
        return parameterId;
    }    
    
    
    /**
     * Sets the unit system of the parameter
     * @param unitSystem
     */
    public void setUnitSystem(int unitSystem)
    {
        // Stored as given, with no check that it is a known unit system.
        this.unitSystem = unitSystem;
    }
    
    
    /**
     * retrieves the units system for the parameter
     * @return unit system
     */
    public int getUnitSystem()
    {
        return unitSystem;
    }    
}
