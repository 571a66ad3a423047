package hec.watershed.map;

/**
 * Queued runnable that passes the glyph and the action's station to StationSetGlyph.deleteStation.
 */
class DeleteStationTask implements Runnable
{
  final StationSetGlyph$DeleteStationAction action;

  DeleteStationTask(StationSetGlyph$DeleteStationAction delete)
  {
    this.action = delete;
  }

  public void run()
  {
    StationSetGlyph.deleteStation(action.stationSetGlyph, StationSetGlyph$DeleteStationAction.getStation(action));
  }
}
