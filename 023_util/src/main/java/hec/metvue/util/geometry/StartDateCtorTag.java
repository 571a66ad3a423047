package hec.metvue.util.geometry;

/**
 * An empty type used to tag the package-private constructor
 * of {@link StartDateComparator}.
 */
class StartDateCtorTag
{
}
