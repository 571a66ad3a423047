/*
 * Runnable that opens the station held by the edit action for editing, passing the action's owner,
 * so the edit can run later.
 */
package hec.watershed.client;

class EditStationRunnable implements Runnable
{
    final WatershedConfigMode$EditStationAction action;

    EditStationRunnable(WatershedConfigMode$EditStationAction action)
    {
        this.action = action;
    }

    public void run()
    {
        WatershedConfigMode.editStation(action.owner,
                WatershedConfigMode$EditStationAction.getStation(action));
    }

}
