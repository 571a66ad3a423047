/*
 * Answers chart queries for one data id from a ChartSnapshotsMap. Every value lookup first moves
 * the requested date to the nearest date held in the map and then reads that snapshot, while units
 * come from the earliest snapshot. Item ids come back as a fresh list sorted by a comparator that
 * puts nulls last unless a caller replaces it.
 */
package hec.gfx2d.swing.charts.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public final class DefaultChartModel implements ChartModel
{
	private final RmaDataId dataId;
	private final ChartSnapshotsMap snapshots;
	private Comparator<RmaDataId> comparator;

	public DefaultChartModel( final RmaDataId dataId, final ChartSnapshotsMap snapshots )
	{
		this.dataId = dataId;
		this.snapshots = snapshots;
		// Default order is natural RmaDataId order, with null ids placed after all others.
		this.comparator = ( first, second ) ->
		{
			final int result;
			if( first == null && second == null )
			{
				result = 0;
			}
			else if( first == null )
			{
				result = 1;
			}
			else if( second == null )
			{
				result = -1;
			}
			else
			{
				result = first.compareTo( second );
			}
			return result;
		};
	}

	@Override
	public RmaDataId getId( )
	{
		return dataId;
	}

	@Override
	public double getValue( final RmaDataId id, final Date dateModified )
	{
		// The date is moved to the nearest snapshot date first, so a date between snapshots reads
		// the closest one.
		return snapshots.find( id, getClosestDate( dateModified ) ).getValue( );
	}

	@Override
	public double getMinValue( final RmaDataId id, final Date dateModified )
	{
		return snapshots.find( id, getClosestDate( dateModified ) ).getMinValue( );
	}

	@Override
	public double getMaxValue( final RmaDataId id, final Date dateModified )
	{
		return snapshots.find( id, getClosestDate( dateModified ) ).getMaxValue( );
	}

	@Override
	public int getQuality( final RmaDataId id, final Date dateModified )
	{
		return snapshots.find( id, getClosestDate( dateModified ) ).getQuality( );
	}

	@Override
	public String getUnits( final RmaDataId id )
	{
		// Units are read from the earliest snapshot only.
		return snapshots.find( id, getEarliestDate( ) ).getUnits( );
	}

	@Override
	public Date getEarliestDate( )
	{
		final List<Date> dateList = new ArrayList<>( );
		dateList.addAll( snapshots.dateSet( ) );

		if( dateList.isEmpty( ) )
		{
			// With no snapshots, each of the three date queries returns time 0.
			return new Date( 0L );
		}

		Date earliestDate = dateList.get( 0 );
		for( final Date date : dateList )
		{
			if( date.before( earliestDate ) )
			{
				earliestDate = date;
			}
		}

		return earliestDate;
	}

	@Override
	public Date getLatestDate( )
	{
		final List<Date> dateList = new ArrayList<>( );
		dateList.addAll( snapshots.dateSet( ) );

		if( dateList.isEmpty( ) )
		{
			return new Date( 0L );
		}

		Date latestDate = dateList.get( 0 );
		for( final Date date : dateList )
		{
			if( date.after( latestDate ) )
			{
				latestDate = date;
			}
		}

		return latestDate;
	}

	@Override
	public Date getClosestDate( final Date dateModified )
	{
		final List<Date> dateList = new ArrayList<>( );
		dateList.addAll( snapshots.dateSet( ) );

		if( dateList.isEmpty( ) )
		{
			return new Date( 0L );
		}

		Date resultDate = dateList.get( 0 );
		for( final Date date : dateList )
		{
			// Strict < keeps the first-found date on ties. Example: with dates at 0 and 100 ms, a
			// request at 60 gives 100 (distance 40 versus 60); a request at 50 keeps whichever
			// date dateSet listed first.
			if( Math.abs( dateModified.getTime( ) - date.getTime( ) ) < Math.abs( dateModified.getTime( ) - resultDate.getTime( ) ) )
			{
				resultDate = date;
			}
		}

		return resultDate;
	}

	@Override
	public void setComparator( final Comparator<RmaDataId> comparator )
	{
		this.comparator = comparator;
	}

	@Override
	public List<RmaDataId> getItemIds( )
	{
		// A new list on each call, so sorting never reorders the map's id set.
		final List<RmaDataId> ids = new ArrayList<>( );
		ids.addAll( snapshots.idSet( ) );
		ids.sort( comparator );
		return ids;
	}
}
