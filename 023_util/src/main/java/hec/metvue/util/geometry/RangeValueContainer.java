package hec.metvue.util.geometry;

import hec.data.DataSetException;
import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecTime;
import hec.io.TimeSeriesContainer;
import hec.metvue.util.primitives.ValueDateRange;
import hec.metvue.util.util.DateRange;

import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

/**
 * Sorted set of ValueDateRange entries in the entries' own ordering; add and addAll reject any
 * entry overlapping an existing one by more than a 0.01 fraction.
 */
public class RangeValueContainer extends TreeSet<ValueDateRange>
{
	public RangeValueContainer()
	{
	}
	
	/**
	 * Adds a new ValueDateRange built from each entry instead of sharing the entries with rvc.
	 */
	public RangeValueContainer(RangeValueContainer rvc)
	{
		for (ValueDateRange vdr : rvc)
		{
			add(new ValueDateRange(vdr));
		}
	}
	
	/**
	 * Null start or end falls back to the first start or last end, so an empty container throws
	 * NoSuchElementException. Each stored time is an entry's end date.
	 */
	public void fillTimeSeriesContainerWithValues(TimeZone timeZone, Long optionalStartDate, Long optionalEndDate, long intervalInMs, TimeSeriesContainer timeSeriesContainer, DssDataType dssDataType) throws IllegalArgumentException, DataSetException
	{
		GregorianCalendar aCalendar = new GregorianCalendar(timeZone);
		// Built in the default time zone, unlike aCalendar, and only used as the earliest start
		// accepted.
		GregorianCalendar timeLimit = new GregorianCalendar(100, 0, 4);

		Date startDate = resolveStartDate(optionalStartDate);
		Date endDate = resolveEndDate(optionalEndDate);
		
		// When intervalInMs is zero or negative this is the container itself, unresampled.
		RangeValueContainer rvc = getTransformedRangeValueContainer(intervalInMs,startDate,endDate,dssDataType);
		
		if(rvc.first().getStartDate().before(timeLimit.getTime()))
		{
			throw new IllegalArgumentException("Error. The timespan of data stored in DSS cannot start before approx " + timeLimit.getTime().toString() + ". The data given starts at " + rvc.first().getStartDate().toString());				
		}
		
		// Milliseconds to minutes, e.g. 3,600,000 gives 60; getInterval returns 0 when spacing is
		// uneven.
		timeSeriesContainer.interval = (int) (rvc.getInterval() / 60000);
		timeSeriesContainer.quality = null;
		
		//convert the start time
		aCalendar.setTime(startDate);
		timeSeriesContainer.startTime = new HecTime(aCalendar).value();
		
		//convert the end time
		aCalendar.setTime(endDate);
		timeSeriesContainer.endTime = new HecTime(aCalendar).value();
		
		//allocate the container size
		timeSeriesContainer.values = new double[rvc.size()];
		timeSeriesContainer.times = new int[rvc.size()];
		timeSeriesContainer.numberValues = rvc.size();
		
		//convert all the values and times
		int i=0;
		for (ValueDateRange vdr : rvc)
		{
			aCalendar.setTime(vdr.getEndDate());
			timeSeriesContainer.times[i] = new HecTime(aCalendar).value();
			
			timeSeriesContainer.values[i] = vdr.getValue();
			
			i++;
		}
	}
	
	private Date resolveEndDate(Long optionalEndDate)
	{
		Date endDate; 
		if(optionalEndDate!=null)
			endDate = new Date(optionalEndDate);
		else
			endDate = this.last().getEndDate();
		return endDate;
	}
	
	private Date resolveStartDate(Long optionalStartDate)
	{
		Date startDate;
		if(optionalStartDate!=null)
			startDate = new Date(optionalStartDate);
		else
			startDate = this.first().getStartDate();
		return startDate;
	}

	/**
	 * Transforms the RangeValueContainer into another RVC that satisfies a given interval spacing. The new container will have no gaps in time.
	 * @param interval The time interval (in ms) to convert the data to.
	 * @param startAfter the date to start the rvc no sooner than
	 * @param endBefore the date to end the rvc no later than
	 * @param dataType the data type of the RangeValueContainer
	 * @return The transformed RangeValueContainer
	 */
	public RangeValueContainer getTransformedRangeValueContainer(long interval, Date startAfter, Date endBefore, DssDataType dataType)
	{
		// Returns this, not a copy, so callers writing to the result change this container.
		if(interval<=0)
		{			
			return this;
		}
		if(startAfter==null)
		{
			startAfter = this.first().getStartDate();
		}
		if(endBefore==null)
		{
			endBefore = this.last().getEndDate();
		}
		
		RangeValueContainer result = createEmptyIntervals(interval, startAfter, endBefore, DssDataType.INST_VAL.equals(dataType));
		
		applyTransform(result, dataType);
		
		return result;
	}
	
	/**
	 * Builds NaN slots from startAfter, each starting one interval after the previous start, until
	 * one ends at or after endBefore, so the last may run past it. Interval 10 from 0 to 25 gives
	 * periods [0,10],[10,20],[20,30], or instants 0,10,20,30. Needs a positive interval or the
	 * loop never ends.
	 */
	private RangeValueContainer createEmptyIntervals(long interval, Date startAfter, Date endBefore, boolean isInst)
	{
		RangeValueContainer result = new RangeValueContainer();
		
		if(isInst)
		{
			result.add(new ValueDateRange(Double.NaN,startAfter,startAfter));
		}
		else
		{
			result.add(new ValueDateRange(Double.NaN,startAfter,new Date(startAfter.getTime()+interval)));
		}
		
		while(result.last().getEndDate().before(endBefore))
		{
			Date newest = new Date(result.last().getStartDate().getTime()+interval);
			
			if(isInst)
			{
				result.add(new ValueDateRange(Double.NaN,newest,newest));
			}
			else
			{
				result.add(new ValueDateRange(Double.NaN,newest,new Date(newest.getTime()+interval)));
			}
		}
		
		return result;
	}
	
	/**
	 * Subset the full series of interally-consistent RangeValues [subset] to match the time length
	 * of a specific external RangeValue [target]. The full series can be one or more RangeValue AND
	 * of either instantaneous or per-aver.
	 */
	public void recomputeRangeValueSubset(DssDataType dataType, RangeValueContainer subset, ValueDateRange target)
	{
		RangeValueContainer filteredRVC = subRangeValueContainer(subset,target);
		subset.applyTransform(filteredRVC, dataType);
	}
	
		
	/**
	 * Filters the RangeValueContainer to just the subset that applies to the target RangeValue
	 * @param subset the container whose neighbours of the target bound an instantaneous target's range
	 * @param target the RangeValue whose range is used for filtering
	 * @return the entries of this container within the computed range
	 */
	public RangeValueContainer subRangeValueContainer(RangeValueContainer subset, ValueDateRange target)
	{
		DateRange range;
		if(target.isInst())
		{
			ValueDateRange vdrStart = subset.lower(target);
			if(vdrStart==null)
			{
				vdrStart = this.lower(target);
				if(vdrStart==null)
				{
					vdrStart = target;
				}
				else
				{
					vdrStart = this.first();
				}
			}
			
			ValueDateRange vdrFinish = subset.higher(target);
			if(vdrFinish==null)
			{
				vdrFinish = this.higher(target);
				if(vdrFinish==null)
				{
					vdrFinish = target;
				}
				else
				{
					vdrFinish = this.last();
				}
			}
			
			range = new DateRange(vdrStart.getStartDate(),vdrFinish.getEndDate());
		}
		else
		{
			range = new DateRange(target.getStartDate(),target.getEndDate());
		}
		
		return filterByRange(range, target.isInst());
	}
	
		
	/**
	 * Matching entries are added as they are, not copied. Instant entries against an instant
	 * target must fall strictly inside the range.
	 */
	private RangeValueContainer filterByRange(DateRange range, boolean boundedByTargetInst)
	{
		RangeValueContainer result = new RangeValueContainer();
		for(ValueDateRange vdr : this)
		{			
			if(vdr.isInst() && boundedByTargetInst)
			{
				if(range.isInRangeExclusive(vdr.getStartDate()) || range.isInRangeExclusive(vdr.getEndDate()))
				{
					result.add(vdr);
				}
			}
			else
			{
				if(vdr.intersects(range))
				{
					result.add(vdr);
				}
			}
		}
		return result;
	}
	
	/**
	 * Returns the first entry containing the date, or null. Descending gives the later entry where
	 * two share a boundary.
	 */
	public ValueDateRange getRangeValueForDate(Date date, boolean descending)
	{
		Set<ValueDateRange> vdrs = this;
		if(descending)
		{
			vdrs = this.descendingSet();
		}
		for(ValueDateRange vdr : vdrs)
		{
			if(vdr.isInRange(date))
			{
				return vdr;
			}
		}
		return null;
	}
	
	/**
	 * This method takes the data values in the source container and applies the appropriate transformations
	 * to them based on the DssDataType being input.
	 * @param source - contains all the data in the series
	 * @param dataType - the DataType such as per-aver, inst-val, etc
	 */
	private void applyTransform(RangeValueContainer source, DssDataType dataType)
	{
		for(ValueDateRange vdr : source)
		{
			computeRangeValueTransform(dataType, vdr);
		}
	}

	/**
	 * Computes the interpolated or recomputed value for a particular value date range 
	 * from the full list based on the dss data type
	 * @param dataType The data type determined which algorithm to use
	 * @param intervalVDR the ValueDateRange to transform
	 */
	public void computeRangeValueTransform(DssDataType dataType, ValueDateRange intervalVDR)
	{
		if(DssDataType.INST_VAL.equals(dataType))
		{
			interpolateValue(intervalVDR);
		}
		else if(DssDataType.PER_AVER.equals(dataType))
		{
			findPerAverRangeValueForTime(intervalVDR);
		}
		else if(DssDataType.PER_MAX.equals(dataType))
		{
			findPerMaxRangeValueForTime(intervalVDR);
		}
		else if(DssDataType.PER_MIN.equals(dataType))
		{
			findPerMinRangeValueForTime(intervalVDR);
		}
		else
		{
			// Any type other than the four above is treated as PER_CUM, which throws for
			// instantaneous data.
			findPerCumRangeValueForTime(intervalVDR);
		}
	}

	/**
	 * Interpolates a new value for the input test value date range based on the surrounding
	 * points in the data set.
	 * @param vdrToTest the ValueDateRange that needs to have a new value interpolated
	 */
	private void interpolateValue(ValueDateRange vdrToTest)
	{
		// -Float.MAX_VALUE is left as the value when no neighbour exists.
		double value = -Float.MAX_VALUE;
		ValueDateRange lower = this.floor(vdrToTest);
		ValueDateRange higher = this.ceiling(vdrToTest);
		// Averages two period entries that both contain the time, as when it sits on their shared
		// boundary.
		if(lower != null && lower.isInRange(vdrToTest.getStartDate()) && higher != null && higher.isInRange(vdrToTest.getStartDate())
				&& lower.getTimeSpanInMs()>0 && higher.getTimeSpanInMs()>0)
		{
			value = (lower.getValue() + higher.getValue())/2.0;
		}
		else if(lower != null && lower.isInRange(vdrToTest.getStartDate()))
		{
			value = lower.getValue();
		}
		else if(higher != null && higher.isInRange(vdrToTest.getStartDate()))
		{
			value = higher.getValue();
		}
		else if(lower!=null && higher!=null)
		{
			// Between a lower entry ending at 0 with 2 and a higher one starting at 10 with 6,
			// time 5 gives 4.
			value = linearInterpolate(lower.getEndDate().getTime(),lower.getValue(),higher.getStartDate().getTime(),higher.getValue(),vdrToTest.getStartDate().getTime());
		}
		
		vdrToTest.setValue(value);
	}
	
	private double linearInterpolate(long x0,double y0,long x1,double y1,long x)
	{
		// y1-y0 is a double, so the division is not truncated to a long.
		return y0 + ((y1-y0)/(x1-x0))*(x-x0);
	}
	
	/**
	 * Computes the average value of the target RangeValue recalculated from the data contained in the
	 * container array. Contributions from the different source RangeValues will only be from their overlap
	 * with the target RangeValue. No division by zero.
	 * @param target a ValueDateRange whose value is to be computed
	 */
	public double findPerAverRangeValueForTime(ValueDateRange target)
	{
		double sum = 0.0;
		double dt_weights = 0.0f;
		Set<ValueDateRange> intervalSet = buildIntervalSet(target.getTimeSpanInMs());
		for (ValueDateRange vdr : intervalSet)
		{
			double w = target.getFractionOfRangeValueWithinInterval(vdr);
			sum = sum + w * vdr.getValue();
			dt_weights = dt_weights + w;		
		}
		
		double val;
		// Total weight under 0.00001 means no overlap; the sentinel is set instead of dividing.
		if(dt_weights<0.00001) 
		{
			val = -Float.MAX_VALUE;
		}
		else
		{
			val = sum/dt_weights;
		}
		
		target.setValue(val);
		return target.getValue();
	}

	/**
	 * Period data is used as is. Instantaneous points become periods: a gap of at most interval
	 * gives one period spanning it with the mean of both ends. A wider gap is filled with
	 * interval-wide periods centred at lower+interval/2, lower+3*interval/2 and so on, valued by
	 * linear interpolation. Points 0 (value 0) and 30 (value 30), interval 10, give [0,10]=5,
	 * [10,20]=15, [20,30]=25.
	 */
	private Set<ValueDateRange> buildIntervalSet(long interval)
	{
		Set<ValueDateRange> intervalSet = this;
		if(isInstantaneous())
		{
			intervalSet = new TreeSet<ValueDateRange>();
			for(ValueDateRange vdr: this)
			{
				ValueDateRange lower = this.lower(vdr);
				if(lower != null)
				{
					if(vdr.getStartDate().getTime()-lower.getStartDate().getTime()>interval)
					{
						//needs to be filled
						Date newStart = new Date(lower.getStartDate().getTime()+interval/2);
						while(newStart.before(vdr.getStartDate()))
						{
							ValueDateRange newImputedVdr = new ValueDateRange(linearInterpolate(lower.getStartDate().getTime(),lower.getValue(),vdr.getStartDate().getTime(),vdr.getValue(),newStart.getTime())
									,new Date(newStart.getTime()-interval/2)
									,new Date(newStart.getTime()+interval/2));
							intervalSet.add(newImputedVdr);
							newStart = new Date(newStart.getTime()+interval);
						}
					}
					else
					{
						//is a good interval we can add
						double value = (vdr.getValue()+lower.getValue())/2.0;
						ValueDateRange intervalVdr = new ValueDateRange(value,lower.getStartDate(),vdr.getStartDate());
						intervalSet.add(intervalVdr);
					}
				}				
			}
		}		
		return intervalSet;
	}
	
	/**
	 * Computes the minimum value of the target RangeValue recalculated from the data contained in the
	 * container array. Contributions from the different source RangeValues will only be from their overlap
	 * with the target RangeValue. No division by zero.
	 * @param target a ValueDateRange whose value is to be computed
	 */
	public double findPerMinRangeValueForTime(ValueDateRange target)
	{
		double minVal= Double.POSITIVE_INFINITY;
		for (ValueDateRange vdr: this)
		{
			// Counts an entry when instantaneous data has its time inside the target, or when any
			// part of it overlaps the target.
			if( ( isInstantaneous() && target.isInRange(vdr.getStartDate()) ) || ( target.getFractionOfRangeValueWithinInterval(vdr) > 0.0 ) )
			{
				if ( vdr.getValue() < minVal ) 
				{
					minVal = vdr.getValue();
				}
			}
		}
		
		// No contributing entry leaves infinity, replaced by the -Float.MAX_VALUE sentinel.
		if(Double.isInfinite(minVal))
			minVal = -Float.MAX_VALUE;
		
		target.setValue(minVal);
		return target.getValue();
	}

	/**
	 * Computes the maximum value of the target RangeValue recalculated from the data contained in the
	 * container array. Contributions from the different source RangeValues will only be from their overlap
	 * with the target RangeValue. No division by zero.
	 * @param target a ValueDateRange whose value is to be computed
	 */
	public double findPerMaxRangeValueForTime(ValueDateRange target)
	{
		double maxVal= Double.NEGATIVE_INFINITY;
		for (ValueDateRange vdr : this)
		{
			if( ( isInstantaneous() && target.isInRange(vdr.getStartDate()) ) || ( target.getFractionOfRangeValueWithinInterval(vdr) > 0.0 ) )
			{
				if ( vdr.getValue() > maxVal ) 
				{
					maxVal = vdr.getValue();
				}
			}
		}
		
		if(Double.isInfinite(maxVal))
			maxVal = -Float.MAX_VALUE;
		
		target.setValue(maxVal);
		return target.getValue();
	}
	
	/**
	 * Computes the cumulative value of the target RangeValue recalculated from the data contained in the
	 * container array. Contributions from the different source RangeValues will only be their overlap 
	 * with the target RangeValue. No division by zero.
	 * @param target a ValueDateRange whose value is to be computed
	 */
	public double findPerCumRangeValueForTime(ValueDateRange target)
	{
		if(isInstantaneous()) throw new IllegalArgumentException("Cannot compute the PER-CUM from INST-VAL data!");
		double cum = 0.0;
		double dt_weights = 0.0;
		for (ValueDateRange vdr : this)
		{
			// Weight is the fraction taken with the entry as receiver, the reverse of the weight
			// summed below, which only detects an empty overlap.
			double w = vdr.getFractionOfRangeValueWithinInterval(target);
			cum = cum + w * vdr.getValue();
			dt_weights = dt_weights + target.getFractionOfRangeValueWithinInterval(vdr);		
		}
		
		double val = cum;
		// No overlap yields 0.0, not the sentinel the other aggregates use.
		if(dt_weights < 0.00001) val = 0.0;
		
		target.setValue(val);
		return target.getValue();
	}
	
	

	/**
	 * Judged only by the first entry having zero span; empty gives false.
	 */
	private boolean isInstantaneous()
	{
		boolean result = false;
		if(!isEmpty())
			result = this.first().getEndDate().getTime() == this.first().getStartDate().getTime();
		return result;
	}
	
	@Override
	public boolean add(ValueDateRange newVDR)
	{
		checkOverlapWith(newVDR);
		
		return super.add(newVDR);
	}

	/**
	 * Checks if the input new ValueDateRange overlaps the DateRange of any current entry in the RangeValueContainer
	 * @param newVDR The ValueDateRange to be added to the RangeValueContainer
	 */
	private void checkOverlapWith(ValueDateRange newVDR)throws IllegalArgumentException
	{		
		for(ValueDateRange vdr : this)
		{
			// The 0.01 threshold lets touching or barely overlapping ranges through.
			if(vdr.getFractionOfRangeValueWithinInterval(newVDR)>0.01)
			{
				throw new IllegalArgumentException("Trying to add "+newVDR+" to list that already contains "+vdr+ "Cannot have overlapping date ranges");
			}
		}
	}
	
	/**
	 * Checks the collection against itself and against existing entries before inserting, so a
	 * rejected collection adds nothing.
	 */
	@Override
	public boolean addAll(Collection<? extends ValueDateRange> collection)
	{		
		checkNoOverlaps(collection);
		for(ValueDateRange vdr : collection)
		{
			checkOverlapWith(vdr);
		}
		return super.addAll(collection);
	}

	private void checkNoOverlaps(Collection<? extends ValueDateRange> collection) throws IllegalArgumentException
	{
		for(ValueDateRange vdr1 : collection)
		{
			for(ValueDateRange vdr2 : collection)
			{
				// Skips equal entries, which the set then keeps only once.
				if(!vdr1.equals(vdr2))
				{
					if(vdr1.getFractionOfRangeValueWithinInterval(vdr2)>0.01)
					{
						throw new IllegalArgumentException("Cannot have overlapping date ranges");
					}
				}
			}
		}
	}

	/**
	 * One entry gives its span, 0 for a single instant. Otherwise the step between the first two
	 * starts, or 0 if any step differs: starts 0, 60000, 120000 give 60000.
	 */
	public long getInterval()
	{
		long interval = 0;
		
		if(this.size()==1)
		{
			interval = this.first().getTimeSpanInMs();
		}
		else if(this.size()>1)
		{
			interval = higher(this.first()).getStartDate().getTime()-this.first().getStartDate().getTime();
			for(ValueDateRange vdr : this)
			{
				if(!vdr.equals(this.first()))
				{
					if(vdr.getStartDate().getTime()-this.lower(vdr).getStartDate().getTime() != interval)
					{
						return 0;						
					}
				}
			}
		}
		
		return interval;
	}
}
