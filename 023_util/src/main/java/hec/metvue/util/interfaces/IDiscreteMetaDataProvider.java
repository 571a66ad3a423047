/*
 * Each image index i passed to the start and end getters picks one of the getDiscreteImageCount
 * images.
 */
package hec.metvue.util.interfaces;

import java.util.Date;

/**
 * The metadata of a TIN of sub-interval images: their count and the span of each.
 */
public interface IDiscreteMetaDataProvider {

    int getDiscreteImageCount();

    Date getStartTimeOfImage(int i);

    Date getEndTimeOfImage(int i);
}
