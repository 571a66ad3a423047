package hec.metvue.util.edit;

import hec.metvue.util.interfaces.tin.ITINGrid;

/**
 * An operation applied to each TIN a computation reads, before the computation uses it.
 */
public interface TinOperation {

    /** Applies the operation to the grid, in place. */
    void apply(ITINGrid grid);
}
