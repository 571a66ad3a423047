package hec.metvue.base.tin.spatialUtil;

import hec.metvue.util.interfaces.prefs.IAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.util.DataType;

/**
 * Aggregation options backed by the base action map.
 */
public class DefaultAggregationOptions implements IAggregationOptions {

    public ITINGrid.COINCIDENTPOINTACTION getAggregationOptionForDataType(DataType type)
    {
        return IAggregationOptions.getBaseActionMap().get(type);
    }

    public void setAggregationOptionForDataType(DataType type, ITINGrid.COINCIDENTPOINTACTION value)
    {
        IAggregationOptions.getBaseActionMap().put(type, value);
    }

    @Override
    public ITINGrid.COINCIDENTPOINTACTION getAggregationOptionForData(String dataTypeString)
    {
        // An exact name match is tried first, then a name-contains match.
        DataType dt = DataType.getDataTypeFromName(dataTypeString);
        if ( dt == null )  {
            dt = DataType.getDataTypeFromNameIfContains(dataTypeString);
        }
        
        if ( dt != null  ) {
            return IAggregationOptions.getBaseActionMap().get(dt);
        } else {
            // Names that match no data type fall back to Aggregate.
            return ITINGrid.COINCIDENTPOINTACTION.Aggregate;
        }
    }

    /**
     * Returns the coincident point behavior per data type
     * @param dataTypeString name of the data type
     * @return the coincident point action for the data type
     */
    public static ITINGrid.COINCIDENTPOINTACTION getCoincidentPointAction(String dataTypeString) 
    {    
        // A new instance is created per call; the lookup goes through getBaseActionMap.
        IAggregationOptions ao = new DefaultAggregationOptions();
        return ao.getAggregationOptionForData(dataTypeString);
    }
    
}
