/*
 * Runnable that resets the configuration mode's computation point layers, so the reset can be
 * queued to run later.
 */
package hec.watershed.client;

class ComputationPointLayerResetTask implements Runnable
{
    final WatershedConfigMode mode;

    ComputationPointLayerResetTask(WatershedConfigMode mode)
    {
        this.mode = mode;
    }

    public void run()
    {
        mode.resetComputationPointLayers();
    }
}
