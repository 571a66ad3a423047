package hec.metvue.util.temporaltransformation;

import hec.heclib.dss.DssDataType;
import hec.metvue.base.tin.spatialUtil.DefaultAggregationOptions;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINIdentifier;
import hec.metvue.util.interfaces.tin.ITINMetaData;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Utilities for resolution relationships between dss data type and TIN run aggregation CoincidentPointAction
 */
public class DataTypeResolver {
    /**
     * Less than
     */
    private static final LongLessThan lessThan = new LongLessThan();
    /**
     * Greater than
     */
    private static final LongGreaterThan greaterThan = new LongGreaterThan();
    
    /**
     * Retrieves DssDataType corresponding to the specified TIN data CoincidentPointAction
     * @param action the specified TIN data CoincidentPointAction
     * @return DssDataType corresponding to the specified TIN data CoincidentPointAction
     */
    public static DssDataType getDataTypeFromCoincidentPointAction(ITINGrid.COINCIDENTPOINTACTION action) {
        // A null action, Aggregate and any unlisted action all give PER_CUM.
        DssDataType type = DssDataType.PER_CUM;
        if (null != action) {
            switch(action) {
                // Both averaging actions map to PER_AVER, and the reverse mapping gives Average,
                // so AverageButIgnoreZero does not survive a round trip.
                case Average: 
                case AverageButIgnoreZero:
                    type = DssDataType.PER_AVER;
                    break;
                case UseMin:
                    type = DssDataType.PER_MIN;
                    break;
                case UseMax:
                    type = DssDataType.PER_MAX;
                    break;
                case Aggregate:
                    default:
                    break;
            }
        }
        return type;
    }
    
    /**
     * Retrieves ITINGrid.COINCIDENTPOINTACTION corresponding to the specified DssDataType
     * @param type the specified DssDataType
     * @return ITINGrid.COINCIDENTPOINTACTION corresponding to the specified DssDataType
     */
    public static ITINGrid.COINCIDENTPOINTACTION getCoincidentPointAction(DssDataType type) {
        ITINGrid.COINCIDENTPOINTACTION action;
        
        if (DssDataType.PER_AVER.equals(type)) {
            action = ITINGrid.COINCIDENTPOINTACTION.Average;
        }
        else if (DssDataType.PER_MAX.equals(type)) {
            action = ITINGrid.COINCIDENTPOINTACTION.UseMax;
        }
        else if (DssDataType.PER_MIN.equals(type)) {
            action = ITINGrid.COINCIDENTPOINTACTION.UseMin;
        }
        else {
            // A null type and every type not listed above, such as INST_VAL or PER_CUM, give
            // Aggregate.
            action = ITINGrid.COINCIDENTPOINTACTION.Aggregate;
        }
        
        return action;
    }
    
    /**
     * Retrieves default DssDataType for the specified TIN metadata
     * @param data the specified TIN metadata
     * @return default DssDataType for the specified TIN metadata
     */
    public static DssDataType getDefaultDataType(ITINMetaData data) {
        // Null metadata gives PER_CUM; a type stored on the metadata wins; otherwise the type
        // comes from the default aggregation option for the data type.
        DssDataType type = DssDataType.PER_CUM;
        if (data != null) {
            type = data.getDssDataType();
            if (type == null) {
                DefaultAggregationOptions options = new DefaultAggregationOptions();
                ITINGrid.COINCIDENTPOINTACTION action = options.getAggregationOptionForData(data.getDataType());
                if (ITINGrid.COINCIDENTPOINTACTION.Aggregate.equals(action)) {
                    type = DssDataType.PER_CUM;
                }
                else {
                    type = DssDataType.PER_AVER;
                }
            }
        }
        
        return type;
    }
    
    /**
     * Retrieves possible DssDataTypes for the specified set of identifiers and data type.
     * 
     * The specified data type is always returned, except for PER_MAX/PER_MIN data when the time step
     * exceeds the given threshold.
     * For PER_AVER/INST_VAL data, return PER_AVER/INST_VAL (based on which is specified)
     * For PER_AVER/INST_VAL data, if the time step is below a given threshold, return PER_MAX and PER_MIN also
     * 
     * @param identifiers the specified set of identifiers
     * @param dataType the specified data type
     * @param minThreshold the minumim threshold
     * @return possible DssDataTypes for the specified set of identifiers and data type
     */
    public static List<DssDataType> getPossibleDataTypes(List<ITINIdentifier> identifiers, DssDataType dataType, long minThreshold) {
        // The list is empty when dataType is null, or when it is PER_MAX or PER_MIN and the time
        // step is above minThreshold.
        List<DssDataType> possibleTypes = new ArrayList<>();
        
        // greaterThan keeps the largest gap, so one coarse step decides; e.g. starts at 0 h, 1 h
        // and 3 h give gaps of 1 h and 2 h, and 2 h is used.
        long timeStep = chooseTimeStep(identifiers, greaterThan);
        boolean tooFine = false;
        
        if (dataType != null) {
            if (timeStep > minThreshold) {
                if (DssDataType.PER_MAX.equals(dataType) ||
                    DssDataType.PER_MIN.equals(dataType)) {
                    tooFine = true;
                }
            }
            
            if (!tooFine) {
                boolean needDefaults = false;
                
                // A time step equal to minThreshold sets neither flag, so only the type and its
                // PER_AVER/INST_VAL partner are returned. An empty identifier list gives -1, which
                // is below any non-negative threshold, so max and min are offered.
                if (timeStep < minThreshold) {
                    needDefaults = true;
                }

                // The current type is always the first entry.
                possibleTypes.add(dataType); // always return the current type

                if (DssDataType.PER_AVER.equals(dataType)) {
                    possibleTypes.add(DssDataType.INST_VAL);
                }
                else if (DssDataType.INST_VAL.equals(dataType)) {
                    possibleTypes.add(DssDataType.PER_AVER);
                }

                // fine enough to get max/min?
                if (needDefaults &&
                   (DssDataType.PER_AVER.equals(dataType) || DssDataType.INST_VAL.equals(dataType))) {
                    possibleTypes.add(DssDataType.PER_MAX);
                    possibleTypes.add(DssDataType.PER_MIN);
                }
            }
        }
        
        return possibleTypes;
    }
    
    /**
     * Selects a time step from the specified set of identifiers based on the given comparison function
     * @param identifiers the specified set of identifiers
     * @param compareFunction the given comparison function
     * @return selected time step from the specified set of identifiers based on the given comparison function
     */
    private static long chooseTimeStep(List<ITINIdentifier> identifiers, BiFunction<Long,Long,Boolean> compareFunction) {
        long timeStep = -1L;
        // With one identifier there is no gap to measure, so its own time span is used.
        if (identifiers.size() == 1) {// not enough data for time-step
            timeStep = identifiers.get(0).getTinTimespan().getTimeSpanInMs();
        } 
        else if (identifiers.size() > 1) {
            // Gaps are differences of consecutive start times in list order, so the identifiers
            // are expected to be sorted by start time.
            timeStep = identifiers.get(1).getTinTimespan().getStartDate().getTime() 
               - identifiers.get(0).getTinTimespan().getStartDate().getTime(); //compute first time-step, then select by the compare function
            for(int i = 2; i < identifiers.size();i++) {
                long aTest = identifiers.get(i).getTinTimespan().getStartDate().getTime() 
                        - identifiers.get(i - 1).getTinTimespan().getStartDate().getTime();
                if (compareFunction.apply(aTest, timeStep)) {
                    timeStep = aTest;
                }
            }
        }
        
        return timeStep;
    }
}
