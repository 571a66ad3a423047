/*
 * Maps each data type to how coincident TIN points are combined. Implementations answer by
 * data-type string. The static getBaseActionMap serves one map, built once when the holder class
 * is first touched.
 */
package hec.metvue.util.interfaces.prefs;

import hec.heclib.dss.DssDataType;
import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.util.DataType;

import java.util.EnumMap;
import java.util.Map;

/**
 * How the values of coincident points are combined for each kind of data.
 */
public interface IAggregationOptions {

    /** The action for data named by the string. */
    ITINGrid.COINCIDENTPOINTACTION getAggregationOptionForData(String dataTypeString);

    /**
     * The shared action of each data type: cumulative data (period cumulative by default) is
     * aggregated, the rest averaged.
     */
    static Map<DataType, ITINGrid.COINCIDENTPOINTACTION> getBaseActionMap() {
        // Every call returns the same EnumMap instance, so a put through it changes the map all
        // callers see.
        return BaseActionMap.ACTIONS;
    }

    /** Holds the shared map. */
    final class BaseActionMap {
        static final Map<DataType, ITINGrid.COINCIDENTPOINTACTION> ACTIONS = new EnumMap<>(DataType.class);

        static {
            for (DataType t : DataType.values()) {
                // PER_CUM's string is the receiver of equals, so a null default parameter type
                // maps to Average rather than throwing.
                ACTIONS.put(t, DssDataType.PER_CUM.toString().equals(DataType.getDefaultParameterType(t))
                        ? ITINGrid.COINCIDENTPOINTACTION.Aggregate : ITINGrid.COINCIDENTPOINTACTION.Average);
            }
        }

        private BaseActionMap() {
        }
    }
}
