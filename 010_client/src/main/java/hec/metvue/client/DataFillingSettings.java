/*
 * Holds the choice of how gaps in a record's data are filled (no filling, the closest grid's
 * value, or a fixed value) together with that fixed value. When no option has been set or loaded,
 * the option is derived on first read from the record's DSS data type: PER_CUM or an unknown type
 * gives USE_DEFAULT, any other type gives USE_NEAREST_VALUE. load and save move both values
 * through a DataFillingSettings child element, keyed by the enum constant name. The setters raise
 * a modified flag only on a real change, and load clears it when it finds that element.
 */
package hec.metvue.client;

import hec.heclib.dss.DssDataType;

import org.jdom2.Element;

@SuppressWarnings( "FloatingPointEquality" )
public class DataFillingSettings
{
    public enum DataFillOptions
    {
        NO_FILLING( "No Filling" ),
        USE_NEAREST_VALUE( "Closest Grid" ),
        USE_DEFAULT( "Default Value" );

        private String _displayName;

        private DataFillOptions( String displayName )
        {
            _displayName = displayName;
        }

        public String getDisplayName()
        {
            return _displayName;
        }

        /**
         * Returns the display names in declaration order, so index i matches values()[i].
         */
        public static String[] getStringValues()
        {
            DataFillOptions[] options = DataFillOptions.values();
            String[] stringOptions = new String[ options.length ];

            for( int i = 0; i < options.length; i++ )
            {
                DataFillOptions option = options[ i ];
                stringOptions[ i ] = option.getDisplayName();
            }

            return stringOptions;
        }

        /**
         * Exact, case-sensitive match on the display name; returns null when no option matches,
         * including for a null argument.
         */
        public static DataFillOptions getValueFromDisplayName( String displayName )
        {
            DataFillOptions toReturn = null;

            for( DataFillOptions option : DataFillOptions.values() )
            {
                if( option.getDisplayName().equals( displayName ) )
                {
                    toReturn = option;
                    break;
                }
            }

            return toReturn;
        }

    }

    private static final String ELEMENT_NAME = "DataFillingSettings";
    private static final String FILL_OPTION_ATTR = "FillOption";
    private static final String FILL_VALUE_ATTR = "FillValue";

    /**
     * Null means not yet chosen; getFillOption fills it in from dssDataType on first read.
     */
    private DataFillOptions fillOption = null;
    private double fillValue = 0;
    private DssDataType dssDataType;

    // Set when the fill option or value changes; cleared after loading and on request.
    private boolean modified;


    /**
     * Constructor
     * 
     * @param dssDataType data type of the specified record
     */
    public DataFillingSettings( DssDataType dssDataType )
    {
        this.dssDataType = dssDataType;
    }
    
    /**
     *  Update the DSS data type for the specified record
     * @param dssDataType data type of the specified record
     */
    public void setDssDataType( DssDataType dssDataType )
    {
        this.dssDataType = dssDataType;
    }

    /**
     * Runs lazily, so it uses whatever data type is current at the first read, not the one given
     * at construction.
     */
    private void setDefaultFillOption()
    {
        if( dssDataType == null || DssDataType.PER_CUM.equals( dssDataType ) )
        {
            fillOption = DataFillOptions.USE_DEFAULT;
        }
        else
        {
            fillOption = DataFillOptions.USE_NEAREST_VALUE;
        }
    }

    /**
     * Copy constructor
     * 
     * @param other Object to be cloned
     */
    public DataFillingSettings( DataFillingSettings other )
    {
        // The modified flag is not copied, so the copy starts unmodified.
        this.fillOption = other.fillOption;
        this.fillValue = other.fillValue;
        this.dssDataType = other.dssDataType;
    }

    public DataFillOptions getFillOption()
    {
        if( fillOption == null )
        {
            setDefaultFillOption();
        }
        return fillOption;
    }

    /**
     * Null and the current option are ignored, so the flag only rises on a real change.
     */
    public void setFillOption( DataFillOptions option )
    {
        if( option != null && !option.equals( fillOption ) )
        {
            fillOption = option;
            setModified( true );
        }
    }

    public double getFillValue()
    {
        return fillValue;
    }

    public void setFillValue( double value )
    {
        // Exact comparison: setting the same value again leaves the flag alone.
        if( fillValue != value )
        {
            fillValue = value;
            setModified( true );
        }
    }

    public void setModified( boolean modified )
    {
        this.modified = modified;
    }
    
    public boolean isModified()
    {
        return modified;
    }

    /**
     * Reads what save writes; the option must be a constant name such as USE_DEFAULT, since
     * valueOf throws IllegalArgumentException on anything else, and a malformed number makes
     * parseDouble throw.
     */
    public void load( Element element, DssDataType dataType )
    {
        dssDataType = dataType;
        Element child = element.getChild( ELEMENT_NAME );

        if( child != null )
        {
            String optionValue = child.getAttributeValue( FILL_OPTION_ATTR );
            if( optionValue != null )
            {
                setFillOption( DataFillOptions.valueOf( optionValue ) );
            }
            String fillValueText = child.getAttributeValue( FILL_VALUE_ATTR );
            if( fillValueText != null )
            {
                setFillValue( Double.parseDouble( fillValueText ) );
            }
            // The setters above raise the flag, so it is cleared here to mark the loaded state as
            // unchanged.
            setModified( false );
        }
        else
        {
            // Without a saved element the option comes straight from the type and the flag is left
            // as it was; unlike setDefaultFillOption, a null type here gives USE_NEAREST_VALUE.
            if( DssDataType.PER_CUM.equals( dataType ) )
            {
                fillOption = DataFillOptions.USE_DEFAULT;
            }
            else
            {
                fillOption = DataFillOptions.USE_NEAREST_VALUE;
            }
        }
    }

    public void save( Element element )
    {
        Element element1 = new Element( ELEMENT_NAME );
        // getFillOption resolves a default first, so an unset option is still written out.
        element1.setAttribute( FILL_OPTION_ATTR, getFillOption().name() );
        element1.setAttribute( FILL_VALUE_ATTR, String.valueOf( getFillValue() ) );
        element.addContent( element1 );
    }

    @Override
    public boolean equals( Object o )
    {
        boolean result = false;
        if( o instanceof DataFillingSettings )
        {
            DataFillingSettings other = (DataFillingSettings)o;
            // Values within 1e-5 count as equal, e.g. 2.0 and 2.000004.
            result = this.getFillOption().equals( other.getFillOption() )
                    && Math.abs( this.getFillValue() - other.getFillValue() ) < 1e-5;
        }

        return result;
    }

    @Override
    public int hashCode()
    {
        int hash = 2;
        hash = 31 * hash + this.getFillOption().hashCode();
        hash = 31 * hash + Double.hashCode( this.getFillValue() );
        return hash;
    }

}
