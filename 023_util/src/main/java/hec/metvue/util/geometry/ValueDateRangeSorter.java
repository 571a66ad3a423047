package hec.metvue.util.geometry;

import hec.metvue.util.primitives.ValueDateRange;

import java.util.Comparator;

/**
 * Orders value date ranges by their start dates.
 */
class ValueDateRangeSorter {
    /** Ascending by start date. */
    final Comparator<ValueDateRange> byStartDate = new StartDateComparator(this, new StartDateCtorTag());
}
