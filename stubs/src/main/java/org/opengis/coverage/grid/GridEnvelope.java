// Stand-in for OpenGIS's GridEnvelope (GeoAPI coverage, not in the served GeoAPI 3.0): a range of grid cells.
package org.opengis.coverage.grid;

/**
 * The cells of a grid, as the lowest and highest index along each dimension (both included).
 */
public interface GridEnvelope {

    /** The number of dimensions. */
    int getDimension();

    /** The lowest index along the dimension. */
    int getLow(int dimension);

    /** The highest index along the dimension, included. */
    int getHigh(int dimension);

    /** The number of cells along the dimension. */
    int getSpan(int dimension);
}
