/*
 * Wraps a rating record in a DataContainer so that code handling containers can carry it; the
 * record is held as given and returned unchanged.
 */
package hec.data.cwmsRating.io;

import hec.io.DataContainer;

/** A rating carried as a data container, so that it is written like other records. */
public class AbstractRatingContainerWrapper extends DataContainer
{
	private final AbstractRatingContainer _rating;

	public AbstractRatingContainerWrapper(AbstractRatingContainer rating)
	{
		_rating = rating;
	}

	public AbstractRatingContainer getAbstractRatingContainer()
	{
		return _rating;
	}
}
