/*
 * Wraps a TIN grid as a map key, so grids that are equal, or that Util.isConsistentGrid judges
 * consistent from their metadata, share one cached exclusion set. The owner field plays no part in
 * equality.
 */
package hec.metvue.util.ioconstraints;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.primitives.Util;

class GridKey {

    ITINGrid grid;
    final ExtentsReadConstraint owner;

    GridKey(ExtentsReadConstraint owner, ITINGrid grid) {
        this.owner = owner;
        this.grid = grid;
    }

    @Override
    public boolean equals(Object obj) {
        // Identity is checked first; only a different GridKey instance falls through to the grid
        // comparisons.
        boolean retval = super.equals(obj);
        if (!retval && obj instanceof GridKey){
            GridKey otherKey = (GridKey)obj;
            retval = this.grid.equals(otherKey.grid);
            if (!retval){
                retval = Util.isConsistentGrid(this.grid.getTINMetaData(), otherKey.grid.getTINMetaData());
            }
        }
        return retval;
    }

    @Override
    public int hashCode() {
        // Grids accepted by Util.isConsistentGrid may have different hash codes, so all keys share one.
        return 0;
    }

}
