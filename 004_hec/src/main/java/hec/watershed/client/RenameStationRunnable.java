/*
 * Runnable that renames the station held by the rename action, passing the action's owner, so the
 * rename can run later.
 */
package hec.watershed.client;

class RenameStationRunnable implements Runnable
{
    final WatershedConfigMode$RenameStationAction action;

    RenameStationRunnable(WatershedConfigMode$RenameStationAction action)
    {
        this.action = action;
    }

    public void run()
    {
        WatershedConfigMode.renameStation(action.owner,
                WatershedConfigMode$RenameStationAction.getStation(action));
    }

}
