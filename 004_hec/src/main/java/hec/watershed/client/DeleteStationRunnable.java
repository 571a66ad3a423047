/*
 * Runnable that deletes the station held by the delete action, passing the action's owner, so the
 * deletion can run later.
 */
package hec.watershed.client;

class DeleteStationRunnable implements Runnable
{
    final WatershedConfigMode$DeleteStationAction action;

    DeleteStationRunnable(WatershedConfigMode$DeleteStationAction action)
    {
        this.action = action;
    }

    public void run()
    {
        WatershedConfigMode.deleteStation(action.owner,
                WatershedConfigMode$DeleteStationAction.getStation(action));
    }
}
