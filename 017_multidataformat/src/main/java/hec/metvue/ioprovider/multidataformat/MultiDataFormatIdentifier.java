/*
 * Carries what a reader needs to find one grid: the file path and time span held by TinFileObject,
 * plus the variable definition and the zero-based time-step index within the file. The provider
 * creates one per time step and reads them back when it loads metadata and grids.
 */
package hec.metvue.ioprovider.multidataformat;

import hec.metvue.util.ioprovider.TinFileObject;
import hec.metvue.util.util.DateRange;

/**
 * A NetCDF or GRIB file, the definition of the variable to read from it and the index of the
 * time step to read.
 */
public class MultiDataFormatIdentifier extends TinFileObject {

    private final DataFormatDefinition _variableDefinition;
    private final int _timeIndex;

    public MultiDataFormatIdentifier(String filePath, DataFormatDefinition variableDefinition, int timeIndex, DateRange timespan) {
        super(filePath, timespan);
        _variableDefinition = variableDefinition;
        _timeIndex = timeIndex;
    }

    /**
     * The copy shares the same definition object rather than duplicating it.
     */
    public MultiDataFormatIdentifier(MultiDataFormatIdentifier copy) {
        super(copy);
        _variableDefinition = copy._variableDefinition;
        _timeIndex = copy._timeIndex;
    }

    public DataFormatDefinition getVariableDefinition() {
        return _variableDefinition;
    }

    public int getTimeIndex() {
        return _timeIndex;
    }

    /** A copy of the identifier, of its own class. */
    public static TinFileObject copyIdentifier(TinFileObject identifier) {
        // Keeping the subclass matters because a plain TinFileObject copy loses the time index and
        // the definition. The provider would then read step 0 of the file's first known variable.
        return identifier instanceof MultiDataFormatIdentifier ? new MultiDataFormatIdentifier((MultiDataFormatIdentifier) identifier)
                : new TinFileObject(identifier);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj) && obj instanceof MultiDataFormatIdentifier && ((MultiDataFormatIdentifier) obj)._timeIndex == _timeIndex
                && java.util.Objects.equals(((MultiDataFormatIdentifier) obj)._variableDefinition, _variableDefinition);
    }

    @Override
    public int hashCode() {
        // The definition is left out of the hash, which stays consistent with equals because equal
        // identifiers always share the base fields and the time index.
        return super.hashCode() * 31 + _timeIndex;
    }
}
