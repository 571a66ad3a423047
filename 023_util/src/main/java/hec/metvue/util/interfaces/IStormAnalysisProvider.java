package hec.metvue.util.interfaces;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProvider;

/**
 * A TIN provider that can also analyse storms on a grid.
 */
public interface IStormAnalysisProvider extends ITINProvider {

    /** True when this provider can analyse the given storm grid. */
    boolean canSupport(ITINGrid stormGrid) throws Exception;
}
