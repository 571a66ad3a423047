/*
 * Rebuilds the configuration mode's computation point layers each time the data list this listener
 * is registered on reports a change.
 */
package hec.watershed.client;

import hec.event.DataListEvent;
import hec.event.DataListListener;

class ComputationPointLayerDataListListener implements DataListListener
{
    final WatershedConfigMode mode;

    ComputationPointLayerDataListListener(WatershedConfigMode mode)
    {
        this.mode = mode;
    }

    public void dataListChanged(DataListEvent e)
    {
        mode.resetComputationPointLayers();
    }
}
