package hec.watershed.map;

/**
 * Queued runnable that passes the glyph and the action's station to StationSetGlyph.editStation.
 */
class EditStationTask implements Runnable
{
  final StationSetGlyph$EditStationAction action;

  EditStationTask(StationSetGlyph$EditStationAction edit)
  {
    this.action = edit;
  }

  public void run()
  {
    StationSetGlyph.editStation(action.stationSetGlyph, StationSetGlyph$EditStationAction.getStation(action));
  }
}
