/*
 * Base of serializable rating records, carrying the rating identifier, units text and effective
 * time in milliseconds.
 */
package hec.data.cwmsRating.io;

import java.io.Serializable;

/** The stored form of a rating: its identifier, units and effective time. */
public abstract class AbstractRatingContainer implements Serializable
{
	public String ratingSpecId;
	public String unitsId;
	public long effectiveDateMillis;
}
