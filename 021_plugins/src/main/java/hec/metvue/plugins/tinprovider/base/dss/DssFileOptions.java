package hec.metvue.plugins.tinprovider.base.dss;

import hec.io.GridContainer;
import hec.metvue.util.interfaces.prefs.ICommonWorkspaceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * A simple class holding the grid containers and the DSS file version to create.
 * 
 */
class DssFileOptions {
    /**
     * Starts with an empty container list and V6 as the DSS version to create; the constructor is
     * private, so instances come only from inside this class.
     */
    private List<GridContainer> gridContainers;
    private ICommonWorkspaceSettings.DSSFileCreateVersion dssVersion;

    private DssFileOptions() {
        gridContainers = new ArrayList<GridContainer>();
        dssVersion = ICommonWorkspaceSettings.DSSFileCreateVersion.V6;
    }
}
