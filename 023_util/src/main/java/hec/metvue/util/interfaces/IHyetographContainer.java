/*
 * Declares a container of values over date ranges that extends IPolygonTinOverlapContainer.
 * Callers add or remove ValueDateRange entries, resample them to a duration in milliseconds, and
 * read them back as a curve between two dates, cumulative from an initial value if asked. They can
 * also round the values, choose an output DSS data type, and fill a TimeSeriesContainer for a UTC
 * span, interval and time zone.
 */
package hec.metvue.util.interfaces;

import hec.data.DataSetException;
import hec.heclib.dss.DssDataType;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.geometry.RangeValueContainer;
import hec.metvue.util.ioprovider.DssDataObject;
import hec.metvue.util.primitives.ValueDateRange;

import java.util.Date;
import java.util.TimeZone;

public interface IHyetographContainer
        extends IPolygonTinOverlapContainer {

    void addValue(ValueDateRange valueDateRangeIn);

    /**
     * Declared to throw Exception, so every caller must handle a failed resampling.
     */
    void convertTreeSetToSpecifiedDuration(long durationMillis)
            throws Exception;

    double[] getCurve(Date startDate, Date endDate, long duration, boolean cumulative, double initialValueCumulative)
            throws Exception;

    DssDataObject.CurveType getCurveType();

    Date getCurveEndDate(Date inputDate, long durationMilliSeconds);

    Date getCurveStartDate(long timeFromEndTime, long durationMilliSeconds, boolean isTSinputData);

    RangeValueContainer getValues();

    void removeValue(ValueDateRange valDateRangeIn);

    void roundResults(int numDecimals);

    void setOutputDataType(DssDataType dataTypeIn);

    DssDataType getOutputDataType();

    void fillOutTimeSeriesContainerWithData(TimeSeriesContainer tsc, Long cUtcMillisOfStartTime, Long cUtcMillisOfEndTime, long fUserIntervalMillis, DssDataType outDataType, TimeZone tzOfTimeStamp)
            throws IllegalArgumentException, DataSetException;

    void addValueIfNonExistant(ValueDateRange valueDateRange);
}
