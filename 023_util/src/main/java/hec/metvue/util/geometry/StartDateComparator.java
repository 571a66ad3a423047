package hec.metvue.util.geometry;

import hec.metvue.util.primitives.ValueDateRange;

import java.util.Comparator;

/**
 * Provides a means to compare VDR instances.
 */
class StartDateComparator implements Comparator<ValueDateRange>
{
    final ValueDateRangeSorter owner;

    /**
     * Only reachable through the tag constructor below.
     */
    private StartDateComparator( ValueDateRangeSorter owner )
    {
        this.owner = owner;
    }
    
    /** 
     * Compares two range instances.
     * {@link ValueDateRange#getStartDate() start dates} are compared and
     * ordered so that the ascending order is achieved. 
     * {@inheritDoc}
     */
    @Override
    public int compare( ValueDateRange range1, ValueDateRange range2 )
    {
        // Ascending order, so earlier start dates come first. Equal start dates return 0.
        return range1.getStartDate().compareTo( range2.getStartDate() );
    }

    StartDateComparator( ValueDateRangeSorter owner, StartDateCtorTag tag )
    {
        this( owner );
    }
}
