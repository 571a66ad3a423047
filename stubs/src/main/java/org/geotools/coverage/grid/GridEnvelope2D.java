// Stand-in for GeoTools' GridEnvelope2D (gt-coverage): the cells of a two-dimensional grid.
package org.geotools.coverage.grid;

import java.awt.Rectangle;

import org.opengis.coverage.grid.GridEnvelope;

/**
 * The columns (dimension 0) and rows (dimension 1) of a grid.
 */
public class GridEnvelope2D extends Rectangle implements GridEnvelope {

    public GridEnvelope2D(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public int getDimension() {
        return 2;
    }

    @Override
    public int getLow(int dimension) {
        // Dimensions other than 0 and 1 give rows here; GeoTools throws IndexOutOfBoundsException
        // for them.
        return dimension == 0 ? x : y;
    }

    @Override
    public int getHigh(int dimension) {
        return getLow(dimension) + getSpan(dimension) - 1;
    }

    @Override
    public int getSpan(int dimension) {
        return dimension == 0 ? width : height;
    }
}
