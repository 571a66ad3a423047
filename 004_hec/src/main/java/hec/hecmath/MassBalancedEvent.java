package hec.hecmath;

import hec.hecmath.computation.ComputationException;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import rma.util.RMAConst;

/** Class used to extract duration data from an event.
 */

public class MassBalancedEvent
{
    /**
     * The time series regular time series data values
     */
    private double[] values;

    /**
     * The associated date/times corresponding to the time series regular time series data values
     */
    private long[] times;

    /**
     * The duration balanced values
     */
    private double[] balancedValues;

    /**
     * The time series/event time step corresponding to the times/values
     */
    private long timeStepMillis = 3600000L; //default time step of 1hr

    /**
     * The duration values to be balanced against
     */
    private double[] targetValues;

    /**
     * The durations corresponding to the balancing target values
     */
    private long[] durations;

    /**
     * The primary duration must exist in the durations list
     */
    private long primaryDuration;

    private DataType dataType; //per aver, per cum, (inst)

    private boolean balanceEntireEvent = false;
    private boolean forceCoincidentEvents = false;

    /** The starting and ending time windows for each balancing duration. The key is the
     * balancing duration. The value is an long array of size 1 X 2. The 0 element is the
     * start time from which the duration is computed. The ending time is the 1 element.
     * The times moment in ms since epoch with UTC base.
     */
    private NavigableMap<Long, long[]> timeWindowMap = new TreeMap<>();

    private Map<Long, AverageData> averageDataMap = new HashMap<Long, AverageData>();

    /** The number of passes performed to balance the event.*/
    private int iterations = 0;
    /**
     * Default constructor
     */
    public MassBalancedEvent(){}

    /**
     * @param tc a time series containing regular time series values. In general the event duration in the
     *           instantiation of this class.
     * @param eventTimeStep The time step for the event.
     * @param durationValues the values to be balanced against. 1 - 1 correspondence with the durations parameter
     *                       The duration specified in this list correspond to a maximum time window size. This maximum
     *                       window may be constrained by the event attributes
     * @param durations the length of time to be considered for the integrity (balancing) check. The values must
     *                  correspond to 1 - 1 correspondence with the durationValues parameter.
     * @param dataType the type corresponding to the provided event data.
     */
    public MassBalancedEvent(TimeSeriesContainer tc, long eventTimeStep, double[] durationValues, long[] durations, DataType dataType)
    {
        setData(tc, eventTimeStep, durationValues, durations, dataType);
    }

    /**
     *
     * @param tc a time series containing regular time series values. In general the event duration in the
     *           instantiation of this class. Times supplied by the time series container are in minutes
     *           since epoch with UTC base.
     * @param eventTimeStep The time step for the event. Time step supplied to the method is always
     *                      in milliseconds.
     * @param durationValues the values to be balanced against. 1 - 1 correspondence with the durations parameter.
     *                       The duration specified in this list correspond to a maximum time window size. This maximum
     *                       window may be constrained by the event attributes
     * @param durations the length of time to be considered for the integrity (balancing) check. The values must
     *                  correspond to 1 - 1 correspondence with the durationValues parameter. The durations time units
     *                  are expected to be in milliseconds.
     * @param dataType the type corresponding to the provided event data.
     */
    public void setData(TimeSeriesContainer tc, long eventTimeStep, double[] durationValues, long[] durations, DataType dataType)
    {
        values = tc.values;
        times = new long[tc.times.length];

        for(int i = 0; i < times.length; ++i)
        {
            // Container times are minutes and become milliseconds. For example, 1440 becomes
            // 86,400,000.
            times[i] = tc.times[i] * 60000L;
        }

        timeStepMillis = eventTimeStep;
        this.targetValues = durationValues;
        this.durations = durations;
        this.dataType = dataType;

        validateInputs();

        // The shortest duration is the primary one until setPrimaryDuration changes it.
        primaryDuration = this.durations[0];
        initAverages();
    }

    /**
     *
     * @return a Map containing the duration key and the associated magnitude.
     */
    public Map<Long, Double> getDurationMagnitudeMap()
    {
        Map<Long, Double> map = new HashMap<Long, Double>();
        for(Long durationLength : averageDataMap.keySet())
        {
            double value = averageDataMap.get(durationLength).getMaximumAverage();

            if(DataType.PerCum.equals(dataType))
            {
                // A cumulative magnitude is the per-step average times the number of steps. For
                // example, an average of 2.0 over 6 h at a 1 h step gives 12.0.
                value *= durationLength / ((double) timeStepMillis);
            }

            map.put(durationLength, value);
        }
        return map;
    }

    /**
     *
     * @param evds a time series containing regular time series values. In general the event duration in the
     *           instantiation of this class.
     * @param evdTimes the times of the values in minutes since epoch with UTC base.
     * @param eventDefinitionTimeStepMillis the time step associated with the event. Time step should be provide in
     *                                      millis.
     * @param targetValues the values to be balanced against. 1 - 1 correspondence with the durations parameter.
     *                       The duration specified in this list correspond to a maximum time window size. This maximum
     *                       window may be constrained by the event attributes
     * @param durations the duration length in milliseconds to be considered for the integrity (balancing) check. The values must
     *                  correspond to 1 - 1 correspondence with the durationValues parameter.
     * @param dataType the type corresponding to the provided event data.
     */
    public void setData(double[] evds, int[] evdTimes, long eventDefinitionTimeStepMillis, double[] targetValues, long[] durations, DataType dataType)
    {
        values = evds;
        times = new long[evdTimes.length];

        for(int i = 0; i < times.length; ++i)
        {
            // The long literal makes this a long multiplication. With int arithmetic, minute
            // values above 35,791 would overflow.
            times[i] = evdTimes[i] * 60000L;
        }

        timeStepMillis = eventDefinitionTimeStepMillis;
        this.targetValues = targetValues;
        this.durations = durations;
        this.dataType = dataType;

        validateInputs();

        primaryDuration = this.durations[0];
        initAverages();
    }

    /**
     *
     * @param evds a time series containing regular time series values. In general the event duration in the
     *           instantiation of this class.
     * @param times - 64 bit UTC time in millis since epoch.
     * @param timeStepMillis the time step associated with the event. Time step should be provide in
     *                                      millis.
     * @param targetValues the values to be balanced against. 1 - 1 correspondence with the durations parameter.
     *                       The duration specified in this list correspond to a maximum time window size. This maximum
     *                       window may be constrained by the event attributes
     * @param durations the length of time in milliseconds to be considered for the integrity (balancing) check. The values must
     *                  correspond to 1 - 1 correspondence with the durationValues parameter.
     * @param dataType the type corresponding to the provided event data.
     */
    public MassBalancedEvent(double[] evds, long[] times, long timeStepMillis, double[] targetValues, long[] durations, DataType dataType)
    {
        values = evds;
        this.times = times;
        this.timeStepMillis = timeStepMillis;
        this.targetValues = targetValues;
        this.durations = durations;
        this.dataType = dataType;

        validateInputs();

        primaryDuration = this.durations[0];
        initAverages();
    }

    /**
     *
     * @param aTimeSelectionMap a NavigableMap containing the start (element 0) and end (element 1) for
     *                                 each duration. The start and end times are 64 bit long moment in ms since epoch
     *                                 with UTC base.
     */
    public void setTimeWindowMap(NavigableMap<Long, long[]> aTimeSelectionMap)
    {
        //keys must match the unique list of durations
        int count = 0;
        // Every duration must be a key. Extra keys are accepted and copied too.
        for(long duration : durations)
        {
            if(aTimeSelectionMap.containsKey(duration))
            {
                ++count;
            }
        }
        if(count != durations.length)
        {
            throw new IllegalArgumentException("Time window map inconsistent with target durations.");
        }

        timeWindowMap.clear();
        // The given long[] arrays are stored as they are, not copied.
        timeWindowMap.putAll(aTimeSelectionMap);
    }

    /**
     *
     * @return A NavigableMap containing the start (element 0) and end (element 1) time associated with each
     * duration. The start and end times are 64 bit long moment time in ms since epoch with UTC base.
     */
    public NavigableMap<Long, long[]> getTimeWindowMap()
    {
        NavigableMap<Long, long[]> map = new TreeMap<Long, long[]>();
        for(Long durationLength : averageDataMap.keySet())
        {
            // This is built from the current search results, not from timeWindowMap.
            map.put(durationLength, new long[]{averageDataMap.get(durationLength).getStartTime(), averageDataMap.get(durationLength).getEndTime()});
        }
        return map;
    }


    /**
     *
     * @param primaryDurationLength duration length to be considered the primary duration anchor upon which
     *                              non-primary durations are constrained on.
     */
    public void setPrimaryDuration(long primaryDurationLength)
    {
        if(!averageDataMap.containsKey(primaryDurationLength))
        {
            throw new IllegalArgumentException("Primary duration: " + primaryDurationLength + " does not exist. " + "Check inputs");
        }
        primaryDuration = primaryDurationLength;
    }

    private void initAverages()
    {
        for(int i = 0; i < durations.length; ++i)
        {
            AverageData ad = new AverageData();
            ad.setDuration(durations[i]);
            ad.setTargetValue(targetValues[i]);
            averageDataMap.put(durations[i], ad);
        }
    }

    private void validateInputs()
    {
        // Empty arrays are reported with the same exception as null ones.
        if(values == null || durations == null || durations.length < 1 || targetValues == null || targetValues.length < 1)
        {
            throw new NullPointerException("Values improperly initialized in MassBalanceEvent");
        }

        if(durations.length != targetValues.length)
        {
            throw new IllegalArgumentException("Durations and target values must have the same size.");
        }

        // Strictly increasing means duplicates are rejected, durations[0] is the shortest and the
        // last is the longest.
        if(!isIncreasingTimes(durations))
        {
            throw new IllegalArgumentException("Durations must be monotonically increasing");
        }

        // The series must span the longest duration, which is the last one because durations
        // increase. For example, 24 hourly values cover 86,400,000 ms.
        if(values.length * timeStepMillis < durations[durations.length - 1])
        {
            throw new IllegalArgumentException("Largest duration is longer than the data time window. Cannot scale " +
                "data.");
        }

        if(!durationsAlignedToStep())
        {
            throw new IllegalArgumentException("Largest duration is longer than the data time window. Cannot scale " +
                "data.");
        }

        if(!hasValidValues())
        {
            throw new IllegalArgumentException("Invalid data in the data values or target values.");
        }
    }

    private boolean hasValidValues()
    {
        for(int i = 0; i < values.length; ++i)
        {
            if(!RMAConst.isValidValue(values[i]))
            {
                return false;
            }
        }

        for(int i = 0; i < targetValues.length; ++i)
        {
            if(!RMAConst.isValidValue(targetValues[i]))
            {
                return false;
            }
        }
        return true;
    }

    private boolean durationsAlignedToStep()
    {
        if(!RMAConst.isValidValue(timeStepMillis) ||  (timeStepMillis <= 0))
        {
            return false;
        }

        for(int i = 0; i < durations.length; ++i)
        {
            // A zero duration is accepted. It can only be the first entry, and it selects the
            // single maximum value in the Inst search.
            if(durations[i] == 0)
            {
                continue;
            }

            // Durations must be whole multiples of the step so duration / timeStepMillis counts
            // steps exactly.
            if(!RMAConst.isValidValue(durations[i]) || (durations[i] <= 0) || (durations[i] % timeStepMillis != 0L))
            {
                return false;
            }
        }

        return true;
    }

    /*
     * Individual double[] values must be strictly increasing.
     */
    private boolean isIncreasing(double[] darray)
    {
        if(!RMAConst.isValidValue(darray[0]))
        {
            return false;
        }

        for(int i = 1; i < darray.length; ++i)
        {
            if(!RMAConst.isValidValue(darray[i]) || darray[i - 1] >= darray[i])
            {
                return false;
            }
        }

        return true;
    }

    private boolean isIncreasingTimes(long[] darray)
    {
        if(!RMAConst.isValidValue(darray[0]))
        {
            return false;
        }

        for(int i = 1; i < darray.length; ++i)
        {
            if(!RMAConst.isValidValue(darray[i]) || darray[i - 1] >= darray[i])
            {
                return false;
            }
        }

        return true;
    }

    /*
     * Returns the index of the primary duration in the target durations
     * array. A runtime exception is thrown if the primary duration does not belong to the given list
     */
    private int primaryDurationIndex()
    {
        // With one duration its index is returned without comparing it to primaryDuration.
        if(durations.length == 1)
        {
            return 0;
        }

        for(int i = 0; i < durations.length; ++i)
        {
            if(durations[i] == primaryDuration)
            {
                return i;
            }
        }
        throw new IllegalArgumentException("Primary duration does not exist in target duration list.");
    }

    public void computePeakDurationTimeWindowInformation() throws ComputationException
    {
        AverageData nextLagAverageData = null;

        // Windows are searched only when none were supplied or stored. After a search,
        // storeTimeWindows fills the map, so later calls reuse those windows.
        if(timeWindowMap == null || timeWindowMap.isEmpty())
        {
            //find the background solution by starting with the primary index, and selecting the peak value
            int peakIndex = primaryDurationIndex();

            // The primary and longer durations are searched over the whole series. With
            // forceCoincidentEvents, each found window becomes the frame for the next longer
            // duration.
            for(int i = peakIndex; i < durations.length; ++i)
            {
                AverageData currAd = averageDataMap.get(durations[i]);
                nextLagAverageData = null;
                if(i < (durations.length - 1) && forceCoincidentEvents)
                {
                    nextLagAverageData = averageDataMap.get(durations[i + 1]);
                }
                findPeakAverageData(currAd, this.values, this.times, true, nextLagAverageData);
            }

            // Durations shorter than the primary are searched only inside the primary window.
            double[] vals = Arrays.copyOfRange(values,
                    averageDataMap.get(durations[peakIndex]).getStartIndex(),
                    averageDataMap.get(durations[peakIndex]).getEndIndex() + 1);

            long[] newTimes = null;
            if(times != null)
            {
                newTimes = Arrays.copyOfRange(times,
                        averageDataMap.get(durations[peakIndex]).getStartIndex(),
                        averageDataMap.get(durations[peakIndex]).getEndIndex() + 1);
            }

            for(int i = 0; i < peakIndex; ++i)
            {
                AverageData currAd = averageDataMap.get(durations[i]);
                nextLagAverageData = null;
                if(i < (durations.length - 1) && forceCoincidentEvents)
                {
                    nextLagAverageData = averageDataMap.get(durations[i + 1]);
                }

                findPeakAverageData(currAd, vals, newTimes, true, nextLagAverageData);
                // Indices found in the sub-array are relative to it. Matching the found times
                // against the full series gives indices into values.
                currAd.setStartIndex(indexOfTime(times, currAd.getStartTime()));
                currAd.setEndIndex(indexOfTime(times, currAd.getEndTime()));
            }

            storeTimeWindows();
        }
        else
         {
            //use the time window range stored in the time selection map
            for(int i = 0; i < durations.length; ++i)
            {
                AverageData currAd = averageDataMap.get(durations[i]);

                long[] timeSelection = timeWindowMap.get(durations[i]);

                // Window bounds must equal sample times exactly. Otherwise the index is -1 and the
                // computation fails.
                int idxStartTime = indexOfTime(times, timeSelection[0]);
                int idxEndTime = indexOfTime(times, timeSelection[1]);

                if(idxStartTime < 0 || idxEndTime < 0)
                {
                    throw new ComputationException("Failed to identify proper time window for scaling.");
                }

                // The end index is inclusive, so copyOfRange uses idxEndTime + 1.
                findPeakAverageData(currAd,
                                Arrays.copyOfRange(values, idxStartTime, idxEndTime + 1),
                                Arrays.copyOfRange(times, idxStartTime, idxEndTime + 1),
                                true, null);

                // These replace the sub-array indices that findPeakAverageData stored.
                currAd.setStartIndex(idxStartTime);
                currAd.setEndIndex(idxEndTime);
            }
        }
    }

    private void storeTimeWindows()
    {
        for(Long durationLength : averageDataMap.keySet())
        {
            long[] startEndTimes = new long[]{averageDataMap.get(durationLength).getStartTime(), averageDataMap.get(durationLength).getEndTime()};
            timeWindowMap.put(durationLength,startEndTimes);
        }
    }

    /**
     * This is a linear scan that returns the first match, or -1 if there is none.
     */
    private int indexOfTime(long[] times, long targetTime)
    {
        for(int i = 0; i < times.length; ++i)
        {
            if(times[i] == targetTime)
            {
                return i;
            }
        }

        return -1;
    }

    public void balanceEvent() throws ComputationException
    {
        if(DataType.PerCum.equals(dataType))
        {
            for(Map.Entry<Long, AverageData> ad : averageDataMap.entrySet())
            {
                AverageData ad_ = ad.getValue();
                // Cumulative targets become per-step averages so they compare with averageOver.
                // For example, 12.0 over a 6 h duration at a 1 h step gives 2.0. The loop at the
                // end multiplies them back.
                double value = (ad_.getTargetValue() / (ad.getKey() / ((double) timeStepMillis)));
                ad.getValue().setTargetValue(value);
            }
        }

        int loopCnt = 0;
        initBalancedValues();
        boolean done = false;

        AverageData currAd;

        //repeat until neither step modifies the values or the pass limit is reached
        while(true)
        {
            ++loopCnt;
            done = !applyBalanceStep(loopCnt);
            // adjustBalance is called before the && so it runs on every pass. The loop ends only
            // when neither step changed anything, or after 100 passes.
            done = !adjustBalance() && done;

            if(done || loopCnt >= 100)
            {
                break;
            }
        }

        setIterations(loopCnt);

        int k0, k1;
        for(long i : durations)
        {
            currAd = averageDataMap.get(i);
            k0 = currAd.getStartIndex();
            k1 = currAd.getEndIndex();
            // The final averages are taken from the unscaled values, over the windows found by the
            // search.
            currAd.setMaximumAverage(averageOver(k0, k1, values));
        }

        if(DataType.PerCum.equals(dataType))
        {
            for(Map.Entry<Long, AverageData> ad : averageDataMap.entrySet())
            {
                AverageData ad_ = ad.getValue();
                double value = (ad_.getTargetValue() * (ad.getKey() / ((double) timeStepMillis)));
                ad.getValue().setTargetValue(value);
            }
        }
    }

    private void setIterations(int iterations)
    {
        this.iterations = iterations;
    }

    private boolean adjustBalance() throws ComputationException
    {
        boolean modified = false;
        final double eps = 1.0E-5;
        int primaryStartIndex = 0, primaryEndIndex = balancedValues.length - 1;
        double origLeftEndPerturbation = 1.0e10, origRightEndPerturbation = 1.0e10;
        double secondaryOffset = 0, priorAvg = 0;
        double scaleFactor = 1.0;

        for(int i = 0; i < durations.length; ++i)
        {
            long duration = durations[i];
            AverageData activeAd = averageDataMap.get(durations[i]);
            int startIndex = activeAd.getLeftStartIndex();
            int endIndex = activeAd.getRightEndIndex();

            double avg = averageOver(startIndex, endIndex, balancedValues);

            double offset = secondaryOffset * priorAvg;
            // secondaryOffset is never changed from 0, so offset is 0 and both branches give
            // target / avg. For example, target 2.0 over average 2.5 gives 0.8.
            double requiredTotal = activeAd.getTargetValue() * duration - offset;
            double currentTotal = avg * duration - offset;

            if(requiredTotal > 0.0 && currentTotal > 0.0)
            {
                scaleFactor = requiredTotal / currentTotal;
            }
            else
            {
                scaleFactor = activeAd.getTargetValue() / avg;
            }

            //check for precision - significant adjustment
            if(Math.abs(scaleFactor - 1.0) > eps)
            {
                //minimum condition keeps values at most the left end value of the prior duration
                for(int m = activeAd.getLeftStartIndex(); m <= activeAd.getLeftEndIndex(); ++m)
                {
                    double scaled = balancedValues[m];
                    if(!RMAConst.isUndefinedValue(balancedValues[m]))
                    {
                        scaled = balancedValues[m] * scaleFactor;
                    }
                    // Scaled values are capped at the start value of the previous, shorter window.
                    // The first duration's cap of 1e10 does not limit it.
                    balancedValues[m] = Math.min(scaled, origLeftEndPerturbation);
                }

                //now do right side, but only if a right side perturbation exists
                if(activeAd.getRightStartIndex() > activeAd.getLeftEndIndex())
                {
                    for(int m = activeAd.getRightStartIndex(); m <= activeAd.getRightEndIndex(); ++m)
                    {
                        double scaled = balancedValues[m];
                        if(!RMAConst.isUndefinedValue(balancedValues[m]))
                        {
                            scaled = balancedValues[m] * scaleFactor;
                        }
                        balancedValues[m] = Math.min(scaled, origRightEndPerturbation);
                    }
                }

                //adjusted, we need the average from here on out
                avg = averageOver(startIndex, endIndex, balancedValues);
                modified = true;
            }

            activeAd.setBalancedAverage(avg);

            //find new left and right ends
            origLeftEndPerturbation = balancedValues[startIndex];
            origRightEndPerturbation = balancedValues[endIndex];
            priorAvg = avg;
            primaryStartIndex = activeAd.getLeftStartIndex();
            primaryEndIndex = activeAd.getRightEndIndex();
        }

        // Only the scale factor of the last, longest duration is applied outside the outermost
        // window. The same edge caps still apply.
        if(balanceEntireEvent && Math.abs(scaleFactor - 1.0) > eps)
        {
            //scale the left from index 0 to primary index
            for(int m = 0; m < primaryStartIndex; ++m)
            {
                double scaled = balancedValues[m];
                if(!RMAConst.isUndefinedValue(balancedValues[m]))
                {
                    scaled = balancedValues[m] * scaleFactor;
                }
                balancedValues[m] = Math.min(scaled, origLeftEndPerturbation);
            }

            for(int m = primaryEndIndex + 1; m < balancedValues.length; ++m)
            {
                double scaled = balancedValues[m];
                if(!RMAConst.isUndefinedValue(balancedValues[m]))
                {
                    scaled = balancedValues[m] * scaleFactor;
                }
                balancedValues[m] = Math.min(scaled, origRightEndPerturbation);
            }
        }

        return modified;
    }

    private boolean applyBalanceStep(int cnt)
    {
        boolean modified = false;

        for(long idx : durations)
        {
            AverageData ad = averageDataMap.get(idx);

            int k0 = ad.getLeftStartIndex();
            int k1 = ad.getRightEndIndex();

            // A duration is reshaped only while its balanced average exceeds its target.
            if(ad.getBalancedAverage() <= ad.getTargetValue())
            {
                //average is acceptable. no balancing needed
                continue;
            }

            int k2;
            double dk3;

            double vk0 = balancedValues[k0];

            if(k0 > 0 && balancedValues[k0 - 1] > vk0)
            {
                //process left
                k2 = k0 - 1;
                while(k2 >= 0 && balancedValues[k2] > vk0)
                {
                    --k2;
                }

                // This moves k2 back toward the window (to the right) past undefined values.
                while(k2 >= 0 && RMAConst.isUndefinedValue(balancedValues[k2]))
                {
                    ++k2;
                }

                //new k2 has been found, interpolate
                if(k2 >= 0 && balancedValues[k2] < vk0)
                {
                    dk3 = (balancedValues[k2] - vk0) / (k2 - k0);
                    for(int i = k2; i < k0; ++i)
                    {
                        // This draws a straight line from balancedValues[k2] up to vk0 over the
                        // values that rose above the window edge. For example, vk0 = 5 at k0 = 10
                        // and 2 at k2 = 7 give dk3 = 1 and values 3 and 4 at 8 and 9.
                        balancedValues[i] = vk0 + ((i - k0) * dk3);
                    }
                }
                else
                {
                    //no lower k2 point on the left found, scale the left side
                    dk3 = (vk0 - 1.0) / balancedValues[k0 - 1];
                    for(int i = 0; i < k0; ++i)
                    {
                        if(RMAConst.isValidValue(balancedValues[i]))
                        {
                            balancedValues[i] = dk3 * balancedValues[i];
                        }
                    }
                }

                modified = true;
            }

            double vk1 = balancedValues[k1];

            if(k1 < balancedValues.length - 1 && balancedValues[k1 + 1] > vk1)
            {
                k2 = k1 + 1;
                while(k2 < balancedValues.length && balancedValues[k2] > vk1)
                {
                    // progress to the right
                    ++k2;
                }

                //step back over undefined values
                while(k2 < balancedValues.length && RMAConst.isUndefinedValue(balancedValues[k2]))
                {
                    // This moves k2 back toward the window (to the left) past undefined values.
                    --k2;
                }

                // The run of higher values reaches the series end, so everything right of the
                // window is scaled. The neighbour of k1 becomes vk1 - 1.
                if(k2 >= balancedValues.length)
                {
                    dk3 = (vk1 - 1.0) / balancedValues[k1 + 1];
                    for(int i = k1 + 1; i < balancedValues.length; ++i)
                    {
                        if(RMAConst.isValidValue(balancedValues[i]))
                        {
                            balancedValues[i] = dk3 * balancedValues[i];
                        }
                    }
                }
                else if(balancedValues[k2] < vk1)
                {
                    dk3 = (balancedValues[k2] - vk1) / (k2 - k1);
                    for(int i = k1 + 1; i < k2; ++i)
                    {
                        balancedValues[i] = vk1 + ((i - k1) * dk3);
                    }
                }
                else
                {
                    dk3 = (vk1 - 1.0) / balancedValues[k1 + 1];
                    for(int i = k1 + 1; i < k2; ++i)
                    {
                        if(RMAConst.isValidValue(balancedValues[i]))
                        {
                            balancedValues[i] = dk3 * balancedValues[i];
                        }
                    }
                }
                modified = true;
            }
        }

        return modified;
    }

    /**
     * k0 and k1 are inclusive. Period data use the plain mean of k1 - k0 + 1 values. Other data
     * use the trapezoid mean over k1 - k0 intervals. For example, 2, 4, 8 gives 4.667 as a plain
     * mean and 4.5 as a trapezoid mean.
     */
    private double averageOver(int k0, int k1, double[] vals)
    {
        //must compute per cum compatible averages over cum values
        if(DataType.PerAvg.equals(dataType) || DataType.PerCum.equals(dataType))
        {
            double av = 0;
            for(int i = k0; i <= k1; ++i)
            {
                av += vals[i];
            }

            av = av / ((double) (k1 - k0 + 1));

            return av;
        }

        //per max
        if(k0 == k1)
        {
            return vals[k1];
        }

        double av = 0;
        for(int i = k0; i < k1; ++i)
        {
            av += 0.5 * (vals[i] + vals[i + 1]);
        }
        av /= ((double) (k1 - k0));
        return av;
    }

    /**
     * Finds the window with the maximum average for the duration of the given average data and stores its
     * indices and, where times are available, its start and end times.
     *
     * @param ad the average data of the duration
     * @param vals the values to search
     * @param times the times of the values, may be null
     * @param store whether the maximum average is stored in the average data
     * @param nextAd average data whose encompassing window is set to the found window, may be null
     */
    public void findPeakAverageData(AverageData ad, double[] vals, long[] times, boolean store, AverageData nextAd)
    {
        //now we find peak average data
        int adTimeStep = (int) (ad.getDuration() / timeStepMillis);
        int[] startIndex = {0};
        //must cover forward in range
        if(ad.getEncompassedStartIndex() > 0)
        {
            // The start is pulled back one window length from the frame end so that windows ending
            // inside the frame are reachable. It is clamped at 0.
            startIndex[0] = Math.max(0, ad.getEncompassedEndIndex() - adTimeStep);
        }

        //skip leading undefined values
        while(startIndex[0] < vals.length && RMAConst.isUndefinedValue(vals[startIndex[0]]))
        {
            ++startIndex[0];
        }

        int[] endIndex = new int[1];

        double maxValue = computeMaximumAverageValue(ad.getEncompassedStartIndex(), vals, adTimeStep,
                startIndex, endIndex, dataType);

        if(store)
        {
            ad.setMaximumAverage(maxValue);
        }
        ad.setStartIndex(startIndex[0]);
        ad.setEndIndex(endIndex[0]);

        // Without times covering the end index, only indices are stored and the start and end
        // times keep their earlier values.
        if(times == null || times.length <= endIndex[0])
        {
            if(nextAd != null)
            {
                nextAd.setEncompassedStartIndex(startIndex[0]);
                nextAd.setEncompassedEndIndex(endIndex[0]);
            }
            return;
        }

        ad.setStartTime(times[startIndex[0]]);
        ad.setEndTime(times[endIndex[0]]);

        if(nextAd != null)
        {
            nextAd.setEncompassedStartIndex(startIndex[0]);
            nextAd.setEncompassedEndIndex(endIndex[0]);
        }
    }

    /**
     *
     * @param ck0 start index of the encompassing frame for the search, negative if there is none
     * @param vals values to be searched
     * @param step window length in time steps
     * @param ck0delta in: index from which the search starts; out: start index of the maximum window
     * @param ck1 out: end index of the maximum window
     * @param adt data type
     * @return the maximum window average
     */
    public static double computeMaximumAverageValue(int ck0, double[] vals, int step, int[] ck0delta,
                                                    int[] ck1, DataType adt)
    {
        // Starting at 0 means that when every value is non-positive, the zero-step case returns 0
        // at index 0.
        double maxAvg = 0d;
        double adjSum;
        if(!(DataType.PerAvg.equals(adt) || DataType.PerCum.equals(adt)))
        {
            if(step == 0)
            {
                //zero length window: use the maximum value
                ck1[0] = 0;
                for(int i = 0; i < vals.length; ++i)
                {
                    if(vals[i] > maxAvg)
                    {
                        maxAvg = vals[i];
                        ck1[0] = i;
                    }
                }

                ck0delta[0] = ck1[0];
                return maxAvg;
            }

            // A window of step intervals spans step + 1 samples. For example, step 6 uses 7
            // samples and divides by 6.
            int endPos = Math.min(step + 1, vals.length);
            double runTot = 0;
            for(int i = ck0delta[0] + 1; i < ck0delta[0] + endPos && i < vals.length; ++i)
            {
                runTot += 0.5 * (vals[i - 1] + vals[i]);
            }

            ck1[0] = ck0delta[0] + endPos - 1;
            maxAvg = runTot;

            int ck1max = vals.length;

            if(ck0 >= 0)
            {
                // Window ends stay below ck0 + step, clamped to the array length, so the window
                // stays within the frame.
                ck1max = ck0 + step;
                if(ck1max > vals.length)
                {
                    ck1max = vals.length;
                }
            }

            for(int i = ck1[0] + 1; i < ck1max; ++i)
            {
                runTot += 0.5 * (vals[i - 1] + vals[i]);
                // The trapezoid sum slides by one interval: the newest interval is added and the
                // oldest is dropped.
                runTot -= 0.5 * (vals[i - endPos] + vals[i - endPos + 1]);
                if(runTot > maxAvg)
                {
                    maxAvg = runTot;
                    ck1[0] = i;
                }
            }

            maxAvg /= (endPos - 1);
            // The start index is derived from the best end index.
            ck0delta[0] = ck1[0] - endPos + 1;
        }
        else
        {
            //period average or cumulative
            //evaluate window sum
            int endPos = Math.min(step, vals.length);

            adjSum = 0;

            for(int i = ck0delta[0]; i < ck0delta[0] + endPos && i < vals.length; ++i)
            {
                adjSum += vals[i];
            }

            ck1[0] = ck0delta[0] + endPos - 1;
            maxAvg = adjSum;

            int ck1max = vals.length;

            if(ck0 >= 0)
            {
                ck1max = ck0 + step;
                if(ck1max > vals.length)
                {
                    ck1max = vals.length;
                }
            }

            for(int i = ck1[0] + 1; i < ck1max; ++i)
            {
                adjSum += vals[i];
                adjSum -= vals[i - endPos];
                if(adjSum > maxAvg)
                {
                    maxAvg = adjSum;
                    ck1[0] = i;
                }
            }

            // With fewer values than step, the window shrinks to the series length.
            maxAvg /= (double)endPos;
            ck0delta[0] = ck1[0] - endPos + 1;
        }

        return maxAvg;
    }

    private void initBalancedValues()
    {
        // Balancing works on a copy, so values stays the input series.
        balancedValues = new double[values.length];
        System.arraycopy(values, 0, balancedValues, 0, balancedValues.length);
        double ratio, ratio0;
        AverageData mx;
        int k0, k1;

        int primaryStartIndex, primaryEndIndex, secondaryStartIndex = 0, secondaryEndIndex = 0;

        int intervalIdx = 0;
        mx = averageDataMap.get(durations[intervalIdx]);
        primaryStartIndex = mx.getLeftStartIndex();
        primaryEndIndex = mx.getRightEndIndex();
        // The first duration's left part spans its whole window and its right part is empty, so
        // the window is scaled exactly once below.
        mx.setLeftEndIndex(primaryEndIndex);
        mx.setRightStartIndex(primaryStartIndex);

        secondaryStartIndex = primaryStartIndex;
        secondaryEndIndex = primaryEndIndex;
        // This is the primary ratio. For example, a target of 3.0 over a maximum average of 4.0
        // gives 0.75.
        ratio0 = mx.getTargetValue() / mx.getMaximumAverage();
        //adjust primary - only valid values are scaled

        for(int k = primaryStartIndex; k <= primaryEndIndex; ++k)
        {
            // Only valid values are scaled. Undefined markers stay as they are.
            if(RMAConst.isValidValue(balancedValues[k]))
            {
                balancedValues[k] = balancedValues[k] * ratio0;
            }
        }

        if(durations.length == 1)
        {
            secondaryStartIndex = primaryStartIndex;
            secondaryEndIndex = primaryEndIndex;
        }

        ratio = ratio0;

        //skip primary duration for loop
        for(int i = 1; i < durations.length; ++i)
        {
            mx = averageDataMap.get(durations[i]);
            // Each longer duration's left part ends just before the previous window and its right
            // part starts just after it, so only the outer fringes are scaled and inner values are
            // not scaled twice.
            mx.setLeftEndIndex(secondaryStartIndex - 1);
            mx.setRightStartIndex(secondaryEndIndex + 1);

            //ratio shall not rise from the prior ratio
            ratio = Math.min(mx.getTargetValue() / mx.getMaximumAverage(), ratio0);

            k0 = mx.getLeftStartIndex();
            k1 = mx.getLeftEndIndex();

            for(int k = k0; k <= k1; ++k)
            {
                if(RMAConst.isValidValue(balancedValues[k]))
                {
                    balancedValues[k] = balancedValues[k] * ratio;
                }
            }

            //perturbation on the right hand side
            k0 = mx.getRightStartIndex();
            k1 = mx.getRightEndIndex();

            for(int k = k0; k <= k1; ++k)
            {
                if(RMAConst.isValidValue(balancedValues[k]))
                {
                    balancedValues[k] = balancedValues[k] * ratio;
                }
            }

            secondaryStartIndex = mx.getLeftStartIndex();
            secondaryEndIndex = mx.getRightEndIndex();
            ratio0 = ratio;

            // This tracks the outermost window, so balanceEntireEvent scales only outside it, with
            // the last ratio.
            primaryStartIndex = mx.getLeftStartIndex();
            primaryEndIndex = mx.getRightEndIndex();
        }

        if(balanceEntireEvent)
        {
            //have not yet applied this ratio to regions on the left and right
            //of the primary event, apply here
            for(int j = 0; j < primaryStartIndex; ++j)
            {
                if(RMAConst.isValidValue(balancedValues[j]))
                {
                    balancedValues[j] = balancedValues[j] * ratio;
                }
            }

            for(int j = primaryEndIndex + 1; j < balancedValues.length; ++j)
            {
                if(RMAConst.isValidValue(balancedValues[j]))
                {
                    balancedValues[j] = balancedValues[j] * ratio;
                }
            }
        }
    }

    /**
     * @param forceCoincidentEvents - if true the search window of each following duration is anchored to the
     * window found for the preceding duration.
     */
    public void setForceCoincidentEvents(boolean forceCoincidentEvents)
    {
        this.forceCoincidentEvents = forceCoincidentEvents;
    }

    public double[] getBalancedValues()
    {
        // This is the internal array and is null until balanceEvent has run.
        return balancedValues;
    }

    /**
     *
     * @param balanceEntireEvent - whether to scale the portion of the event that does not
     * contribute to the peak magnitude etc. Default is false.
     */
    public void setBalanceEntireEvent(boolean balanceEntireEvent)
    {
        this.balanceEntireEvent = balanceEntireEvent;
    }

    /**
     *
     * @param dt DataType of the provided event to be mass balanced.
     */
    public void setDataType(DataType dt)
    {
        this.dataType = dt;
    }

    public boolean isInst()
    {
        return DataType.Inst.equals(this.dataType);
    }
}
