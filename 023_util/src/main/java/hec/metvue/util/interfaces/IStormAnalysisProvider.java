package hec.metvue.util.interfaces;

import hec.metvue.util.interfaces.tin.ITINGrid;
import hec.metvue.util.interfaces.tin.ITINProvider;

import java.awt.Component;

import javax.swing.AbstractButton;

/**
 * A TIN provider that can also analyse storms on a grid.
 */
public interface IStormAnalysisProvider extends ITINProvider {

    /** True when this provider can analyse the given storm grid. */
    boolean canSupport(ITINGrid stormGrid) throws Exception;

    /**
     * Opens the provider's storm-analysis dialog over the map window; OK runs the analysis: the
     * storm's TIN (null when the dialog is cancelled).
     */
    ITINGrid createStorm(IMapPanel mapPanel, Component parent) throws Exception;

    /** The map window's control that disaggregates the storm's discrete images. */
    void setDisaggregateControl(AbstractButton control);
}
