/*
 * Ties each stored image type to a GridInfo grid-type constant, which getImageId returns.
 */
package hec.metvue.util.interfaces.tin;

import hec.heclib.grid.GridInfo;

/**
 * The kinds of stored TIN images.
 */
public interface ITinIo {

    /**
     * Image types with the id stored for them (for DSS grids the DSS grid type).
     */
    enum ImageType {
        DSS_HRAP(GridInfo.HRAP), DSS_SHG(GridInfo.ALBERS), DSS_SPECIFIED(GridInfo.SPECIFIED_GRID_TYPE);

        private final int imageId;

        ImageType(int imageId) {
            this.imageId = imageId;
        }

        public int getImageId() {
            return imageId;
        }
    }
}
